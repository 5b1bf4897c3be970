package com.ixnevex.newsmodule.fragment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.appfactory.activity.sign.LoginActivity;
import com.ixnevex.interact.activity.MoreInteractActivity;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.activity.ActivityDetailPage;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.fragment.NewsJobsBase;

/** The activity list and an activity's page, which asks to log in first. */
public class ActivityJobsTest extends NewsJobsBase {

	/** Home's 活动 cell: an activity's page asks to log in; once the user has, it shows the page signed for the user. */
	@Test
	public void activityPageAsksToLogInThenOpens() throws Exception {
		UserInfo.loginOut(app); // a guest
		HomeTableActivity home = openHome();
		// Catalog "1" on home holds the 活动 cell, which starts a NavigateActivity.
		press(await(() -> catalogFragment(home, "1").getView()), "活动");
		// The screen that tap started is launched here; catalog "9" is the activity list.
		View list = await(() -> catalogFragment(launch(NavigateActivity.class, started()), "9").getView());
		await(() -> find(list, "摄影大赛征稿"));
		press(list, "摄影大赛征稿");
		// Kept as a controller so the lifecycle can be driven by hand around the login.
		ActivityController<ActivityDetailPage> page = Robolectric.buildActivity(ActivityDetailPage.class, started()).setup();
		View root = page.get().getWindow().getDecorView();
		await(() -> find(root, "请先登录"));
		WebView web = first(root, WebView.class);
		// As a guest the page loads nothing until the user logs in.
		assertNull(shadowOf(web).getLastLoadedUrl());
		try {
			press(root, "确定");
			// The login screen is started for a result from the page.
			Intent toLogin = shadowOf(page.get()).getNextStartedActivityForResult().intent;
			page.pause().stop(); // the login screen covers the page
			logIn(toLogin);
			// Back from login, the page loads itself signed for the user.
			page.restart().resume();
			String url = await(() -> shadowOf(web).getLastLoadedUrl());
			assertTrue(url, url.contains("web/page/activity902.html?"));
			// The uid is the logged-in user's id and is followed by more parameters.
			assertTrue(url, url.contains("uid=" + UserInfo.getUserInfo(app).getUserid() + "&"));
			assertTrue(url, url.contains("&SourceToken="));
		} finally {
			// Whether or not the asserts pass, no user is left logged in.
			UserInfo.loginOut(app);
		}
	}

	/** The list as MoreInteractActivity hosts it: a tap opens the activity's page (login needed), Cancel closes it; a logged-in user goes straight in, and its share grid has no comment or collect entry. */
	@Test
	public void activityListCancelAndLoggedIn() throws Exception {
		UserInfo.loginOut(app); // a guest
		CatalogItem activities = new CatalogItem();
		activities.setCatid("9");
		activities.setCatalog_type("7");
		View root = launch(MoreInteractActivity.class, new Intent(app, MoreInteractActivity.class).putExtra("catalog", activities))
				.getWindow().getDecorView();
		await(() -> find(root, "春季亲子徒步报名"));
		assertEquals("更多活动", texts(root).get(0));
		// Each activity's title is followed by its summary, in list order.
		assertEquals(Arrays.asList("春季亲子徒步报名", "报名截止三月底。", "摄影大赛征稿", "主题：我的城市。"), from(texts(root), "春季亲子徒步报名", 4));
		press(root, "春季亲子徒步报名");
		Intent open = started();
		assertEquals(ActivityDetailPage.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getStringExtra("url").endsWith("web/page/activity901.html")); // its htmlUrl
		// The page is opened with tag 1 and its htmlUrl.
		assertEquals(1, open.getIntExtra("tag", 0));
		Activity page = launch(ActivityDetailPage.class, open);
		press(page.getWindow().getDecorView(), "取消");
		// Cancel on the login prompt closes the page.
		assertTrue(page.isFinishing());

		try {
			logIn(new Intent(app, LoginActivity.class));
			// The same intent is used again, now with a user logged in.
			Activity signedIn = launch(ActivityDetailPage.class, open);
			View in = signedIn.getWindow().getDecorView();
			// A logged-in user gets the page at once, with parameters after "?".
			String url = await(() -> shadowOf(first(in, WebView.class)).getLastLoadedUrl());
			assertTrue(url, url.contains("web/page/activity901.html?"));
			assertNull(find(in, "请先登录"));
			MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
			signedIn.findViewById(R.id.mTitlebar_MoreContainer).dispatchTouchEvent(up); // the title bar's share button
			idle(100);
			// The share grid is in the latest popup; each cell's texts are read from a freshly
			// built view.
			GridView cells = first(shadowOf(app).getLatestPopupWindow().getContentView(), GridView.class);
			List<String> grid = new ArrayList<String>();
			for (int i = 0; i < cells.getAdapter().getCount(); i++) {
				grid.addAll(texts(cells.getAdapter().getView(i, null, cells)));
			}
			assertTrue(grid.toString(), grid.contains("微信好友") && !grid.contains("评论") && !grid.contains("收藏"));
		} finally {
			UserInfo.loginOut(app);
		}
	}

	/** The user logs in on the login screen the page started. */
	private void logIn(Intent toLogin) throws Exception {
		Activity login = launch(LoginActivity.class, toLogin);
		((EditText) login.findViewById(R.id.phoneNum)).setText("13800138000");
		((EditText) login.findViewById(R.id.password)).setText("12345678");
		// Logging in is done once the login screen finishes itself.
		login.findViewById(R.id.submitbtn).performClick();
		await(login::isFinishing);
	}
}
