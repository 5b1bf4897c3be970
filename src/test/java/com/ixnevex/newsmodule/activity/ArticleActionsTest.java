/*
 * Exercises the action entries on article 107's detail screen: collecting and uncollecting,
 * checked against the collection list; copying the link and sharing to each platform; and the
 * daily points tasks the server reports through tasks. open107 opens the article from catalog 1's
 * list and waits for its title. share opens the title bar's panel and taps an entry by its label.
 */
package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.appfactory.activity.collection.UserCollectionListActivity;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.util.HomePageEntrance;

/** Collecting, sharing, points for reading and commenting; liking an article is offered nowhere. */
public class ArticleActionsTest extends ArticleJobsBase {

	static final String TITLE = "全民阅读月启动 百场活动进社区";

	NormalNewsDetailActivity open107() throws Exception {
		final NormalNewsDetailActivity a = (NormalNewsDetailActivity) openFromList("1", 107);
		await(() -> texts(a.getWindow().getDecorView()).contains(TITLE));
		return a;
	}

	/** Opens the share panel from the title bar's more button and taps the entry. */
	static void share(NormalNewsDetailActivity a, String label) throws Exception {
		a.findViewById(R.id.mTitlebar_MoreContainer).performClick();
		tapShare(a.sharePopWindow, label);
	}

	List<String> collections() throws Exception {
		// A new collection screen is launched on each call, so it shows the latest state, and
		// every text on it is returned.
		Activity c = launch(UserCollectionListActivity.class, new Intent(app, UserCollectionListActivity.class));
		idle(100);
		return texts(c.getWindow().getDecorView());
	}

	@Test
	public void collectArticle() throws Exception {
		NormalNewsDetailActivity a = open107();
		share(a, "收藏");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(collections().contains(TITLE));
		share(a, "取消收藏");
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(collections().contains("还没有收藏内容"));
	}

	@Test
	public void shareArticle() throws Exception {
		// the home screen, as the app opens it, is what grants points for a completed share
		Intent home = HomePageEntrance.getHomeActivity(app);
		// The home screen class comes from the intent HomePageEntrance builds, so whichever home
		// the app is set up with gets launched.
		launch(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home);
		UserInfo reader = signIn();
		NormalNewsDetailActivity a = open107();
		share(a, "复制链接");
		assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
		assertTrue(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().endsWith("web/article/107.html"));
		for (String platform : List.of("微信好友", "朋友圈", "新浪微博", "QQ", "QQ空间")) {
			// The toast is reset before each platform, so the await sees this share's success and
			// not the one before.
			ShadowToast.reset();
			share(a, platform);
			await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		}
		// tasks reads sign, read, comment, share in that order; a final 1 means the share task is
		// done today.
		await(() -> tasks(reader).endsWith("1"));
	}

	@Test
	public void pointsForReadingAndCommenting() throws Exception {
		UserInfo reader = signIn();
		NormalNewsDetailActivity a = open107();
		// Opening the article marks reading done but not signing, so the string starts with "01";
		// after the comment it starts with "011".
		await(() -> tasks(reader).startsWith("01"));
		tap(a.getWindow().getDecorView(), "写评论…");
		first(a.findViewById(R.id.commentInputView), EditText.class).setText("读过了");
		tap(a.getWindow().getDecorView(), "发送");
		await(() -> tasks(reader).startsWith("011"));
		// a reader whose points for reading were already given today asks for none
		UserInfo read = signIn();
		// The saved user is rewritten with integral_status_read set to 1, so the app believes
		// reading points were already given today.
		JSONObject saved = JSONObject.parseObject(read.toString());
		saved.put("integral_status_read", 1);
		UserInfo.saveUserInfo(saved.toJSONString(), app);
		open107();
		// The pause gives any reading-points request time to land before the check that all four
		// tasks are still 0.
		idle(1000);
		assertEquals("0000", tasks(read));
	}
}
