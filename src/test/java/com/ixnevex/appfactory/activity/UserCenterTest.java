package com.ixnevex.appfactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.collection.UserCollectionListActivity;
import com.ixnevex.appfactory.activity.collection.UserCommentListActivity;
import com.ixnevex.appfactory.activity.home.HomeLeftMenuActivity;
import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.appfactory.activity.sign.LoginActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.model.UserCommentitem;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class UserCenterTest extends AccountTestBase {

	/**
	 * Order matters: loggedOutUserCenter taps row 0 and row 3, and waits for exactly this many
	 * rows.
	 */
	private static final List<String> ENTRIES = Arrays.asList("我的积分", "观看历史", "分享应用", "便民服务");

	/** The home screen's "mine" tab shows the user's name, points, comment and collection counts, and the entries. */
	@Test
	public void userCenterTab() throws Exception {
		JSONObject meta = logIn(register(newMobile(), "abcd1234"));
		String uid = meta.getString("userid");
		// Taken from the sign-in reply, so the tab has to show the server's own total.
		final String points = "积分：" + post("api/integral/sign", "user_id", uid, "token", meta.getString("token"), "action", "1")
				.getString("member_integral");
		// One comment and one collection below, so both counts must read "1".
		post("api/comment", "uid", uid, "id", "101", "content", "好");
		ArticleItem item = new ArticleItem();
		item.setId(102);
		CollectionUtils.addCollectionNewsItem(app, uid, item);
		// Read before the home screen starts, because the home screen builds its tabs from the
		// config.
		loadConfig();
		final Activity home = launch(HomeTableActivity.class, new Intent());
		find(home.getWindow().getDecorView(), "我的").performClick();
		// The points come later than the rest, so the other checks wait until they show.
		await(() -> texts(home.getWindow().getDecorView()).contains(points));
		List<String> shown = texts(home.findViewById(R.id.headerViewLayout).getRootView());
		assertTrue(shown.toString(), shown.contains(meta.getString("nickname")) && shown.containsAll(ENTRIES));
		assertEquals("1", ((TextView) home.findViewById(R.id.commentCount)).getText().toString());
		assertEquals("1", ((TextView) home.findViewById(R.id.collectionCount)).getText().toString());

		// the screen left before the points come back: they arrive without harm
		ActivityController<HomeTableActivity> left = Robolectric.buildActivity(HomeTableActivity.class, new Intent()).setup();
		find(left.get().getWindow().getDecorView(), "我的").performClick();
		left.pause().stop().destroy();
		// Gives the reply time to land on the destroyed screen.
		idle(2000);
		loadConfig(); // the home screen added its "mine" entry to the shared navigates
	}

	/** Frame 2 shows the user center as the side menu (menu button), frame 6 as its own screen with its own top bar. */
	@Test
	public void sideMenuAndOwnScreen() throws Exception {
		JSONObject meta = logIn(register(newMobile(), "abcd1234"));
		try {
			// The finally block resets the frame, so later tests get the default layout.
			server.setConfig("content_style.frame", "2");
			loadConfig();
			final Activity home = launch(HomeLeftMenuActivity.class, new Intent());
			home.findViewById(R.id.menuBtnContainer).performClick();
			await(() -> home.findViewById(R.id.userName).isShown());
			assertEquals(meta.getString("nickname"), ((TextView) home.findViewById(R.id.userName)).getText().toString());
			assertTrue(home.findViewById(R.id.searchEntrance).isShown());
			server.setConfig("content_style.frame", "6");
			loadConfig();
			// Started with frame 6 loaded, so it has its own top bar and back button.
			Activity center = launch(UserCeneterHomeActivity.class, new Intent());
			assertTrue(center.findViewById(R.id.topSignBtn).isShown());
			assertFalse(center.findViewById(R.id.searchEntrance).isShown());
			center.findViewById(R.id.backContainer).performClick();
			assertTrue(center.isFinishing());
		} finally {
			server.resetConfig();
			loadConfig();
		}
	}

	/** Logged out, the user center asks to log in; "my points" and the comments block open the login, a link entry its page, collections open. */
	@Test
	public void loggedOutUserCenter() throws Exception {
		// Nothing is logged in, because signedOut cleared the user.
		Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		final ListView list = (ListView) center.findViewById(R.id.otherFunctionList);
		// The rows fill in later; wait for all of ENTRIES before tapping.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == ENTRIES.size());
		assertEquals("点击登录", ((TextView) center.findViewById(R.id.userName)).getText().toString());
		assertFalse(center.findViewById(R.id.userScore).isShown());
		assertEquals(LoginActivity.class.getName(), tap(list, 0));
		assertEquals(WebViewPageActivity.class.getName(), tap(list, 3));
		assertEquals(LoginActivity.class.getName(), tap(center.findViewById(R.id.commentGroup)));
		assertEquals(UserCollectionListActivity.class.getName(), tap(center.findViewById(R.id.collectionGroup)));
	}

	/** The comments block opens "my comments": the user's comments with their articles' titles under his name, ten a page. */
	@Test
	public void myComments() throws Exception {
		JSONObject meta = logIn(register(newMobile(), "abcd1234"));
		// Twelve comments is more than one page of ten, so there is a second page to load.
		for (int i = 1; i <= 12; i++) {
			post("api/comment", "uid", meta.getString("userid"), "id", "101", "content", "评论" + i);
		}
		final Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		await(() -> "12".equals(((TextView) center.findViewById(R.id.commentCount)).getText().toString()));
		center.findViewById(R.id.commentGroup).performClick();
		Activity comments = openStarted();
		final ListView list = (ListView) comments.findViewById(R.id.mCommentListView);
		// Counts only comment rows, so header and footer rows don't count toward 10.
		await(() -> comments(list) == 10);
		List<String> shown = texts(list);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("评论12", meta.getString("nickname"), "城市新建十座口袋公园 市民家门口添绿")));
		// Tapping the adapter's last row loads the next page, giving 10 + 2 = 12.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		await(() -> comments(list) == 12);
	}

	/** A list the stand-in refuses (a user it does not know) shows the empty view. */
	@Test
	public void commentsRefused() throws Exception {
		// No token, and a userid the server doesn't know, so the server refuses the list.
		logIn(new JSONObject().put("userid", "99999999").put("nickname", "无名"));
		Activity comments = launch(UserCommentListActivity.class, new Intent());
		final View empty = comments.findViewById(R.id.mEmptyContent);
		await(empty::isShown);
		assertEquals("暂无评论", ((TextView) comments.findViewById(R.id.emptyTipsText)).getText().toString());
	}

	/** Takes the stand-in's config as the splash does. */
	private void loadConfig() throws Exception {
		AppFactoryGlobalConfig.initServerConfig(post("api/configuration").getJSONObject("data"), false, app);
	}

	/** Taps a view or list row (after the double-tap guard's pause) and names the screen it started. */
	private String tap(Object target, int... row) throws Exception {
		// 900 ms between taps keeps a tap from being dropped as a double tap. A ListView target
		// needs a row index, or this throws.
		idle(900);
		if (target instanceof ListView) {
			shadowOf((ListView) target).performItemClick(row[0]);
		} else {
			((View) target).performClick();
		}
		// Takes the started intent off the queue. If nothing was started this throws.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Counts only UserCommentitem rows.
	 */
	private static int comments(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getCount(); i++) {
			n += list.getItemAtPosition(i) instanceof UserCommentitem ? 1 : 0;
		}
		return n;
	}
}
