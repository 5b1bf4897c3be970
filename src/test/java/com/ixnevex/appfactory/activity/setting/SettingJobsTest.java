/*
 * Robolectric tests of SettingHomeActivity and of the home screen's "more" tab. They cover the
 * declaration page in a WebView, the about dialog, feedback with a radio-group category, logout
 * with its "SignOut" broadcast, clearing the cache folder, and the autoplay switch kept in
 * AppConfig. Two pieces of static state are changed: DataInvokeUtil.ServerURL, pointed at an
 * unreachable address for the failure paths, and the config's is_member, set through reflection.
 * Each is restored in a finally block so later tests see the original values.
 */
package com.ixnevex.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.AccountTestBase;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.ixnevex.appfactory.activity.collection.UserCollectionListActivity;
import com.ixnevex.appfactory.activity.search.SearchActivity;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HomePageEntrance;

public class SettingJobsTest extends AccountTestBase {

	/** The user center's settings: the declaration from the server and back, about, feedback sent with its category, and logging out. */
	@Test
	public void settingsFromUserCenter() throws Exception {
		// Logged in so the logout row is present; the last step checks it disappears.
		logIn(register(newMobile(), "secret123"));
		Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		center.findViewById(R.id.settingLayout).performClick();
		SettingHomeActivity settings = (SettingHomeActivity) openStarted();
		View root = settings.getWindow().getDecorView();

		tap(root, "免责声明");
		// find returns null until the declaration WebView has been put into the fragment
		// container.
		WebView page = await(() -> find(settings.settingFragmentContainer, WebView.class));
		await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		// The server's lines arrive joined by <br> in the data passed to loadDataWithBaseURL.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("免责声明<br>本应用所载内容仅供参考。<br>转载请注明出处。"));
		// Back leaves the page and shows the settings list again.
		settings.onBackPressed();
		assertTrue(settings.settingList.isShown());

		tap(root, "关于我们");
		AlertDialog about = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("看演示新闻，知身边事\n\n演示新闻客户端，提供本地新闻、视频、直播与互动服务。", shadowOf(about).getMessage().toString());
		about.dismiss();

		tap(root, "意见反馈");
		// The about dialog is still the latest until the feedback dialog opens, so a null result
		// keeps await waiting.
		AlertDialog feedback = await(() -> ShadowAlertDialog.getLatestAlertDialog() != about ? (AlertDialog) ShadowAlertDialog.getLatestAlertDialog() : null);
		View form = shadowOf(feedback).getView();
		// The RadioGroup's texts are the category labels in their order on screen.
		assertEquals(Arrays.asList("功能建议", "内容纠错", "其他问题"), texts(find(form, RadioGroup.class)));
		tap(form, "内容纠错");
		find(form, EditText.class).setText("第二条新闻标题有错字");
		// The positive button sends the selected category along with the text.
		feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "提交成功，谢谢您的反馈".equals(toast()));

		tap(root, "退出登录");
		assertEquals("已退出登录", toast());
		assertFalse(UserInfo.isLogin(app));
		// Index 0 means the logout broadcast is the first one sent during this test.
		assertEquals("SignOut", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertFalse(settings.settingLogout.isShown());
	}

	/** Clearing the cache empties the app's cache folder and shows its new size; the autoplay switch is kept for the players. */
	@Test
	public void clearCacheAndAutoplay() throws Exception {
		// Writes 4000 zero bytes so the cache folder has something to clear; try-with-resources
		// closes the stream.
		try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.html"))) {
			out.write(new byte[4000]);
		}
		SettingHomeActivity settings = launch(SettingHomeActivity.class, new Intent());
		// Nobody is logged in here, so the logout row is hidden from the start.
		assertFalse(settings.settingLogout.isShown());
		settings.findViewById(R.id.settingClearCache).performClick();
		assertEquals("缓存已清除", toast());
		assertEquals(0, app.getCacheDir().list().length);
		assertEquals("0 B", settings.settingCacheSize.getText().toString());
		// Autoplay starts on; one click turns it off, and a fresh AppConfig reading false shows
		// the change was stored.
		assertTrue(settings.settingAutoplayCheck.isChecked());
		settings.findViewById(R.id.settingAutoplay).performClick();
		assertFalse(settings.settingAutoplayCheck.isChecked());
		assertFalse(new AppConfig(app).isAutoplay());
	}

	/** Feedback without text is not sent; when the server cannot be reached, about and feedback say so. */
	@Test
	public void settingsRefusalsAndFailures() throws Exception {
		SettingHomeActivity settings = launch(SettingHomeActivity.class, new Intent());
		View root = settings.getWindow().getDecorView();
		tap(root, "意见反馈");
		AlertDialog feedback = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Empty text is refused with a toast instead of being sent.
		await(() -> "请输入您的意见或建议".equals(toast()));

		// The real server URL is kept so the finally block can put it back.
		String api = DataInvokeUtil.ServerURL;
		// A loopback address where requests are expected to fail, for the error toasts below.
		DataInvokeUtil.ServerURL = "http://127.0.0.1:9/";
		try {
			tap(root, "关于我们");
			await(() -> "加载失败，请稍后重试".equals(toast()));
			tap(root, "意见反馈");
			// Waits for a feedback dialog newer than the first one.
			AlertDialog offline = await(() -> ShadowAlertDialog.getLatestAlertDialog() != feedback ? (AlertDialog) ShadowAlertDialog.getLatestAlertDialog() : null);
			find(shadowOf(offline).getView(), EditText.class).setText("打不开");
			offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			await(() -> "提交失败".equals(toast()));
		} finally {
			DataInvokeUtil.ServerURL = api;
		}
	}

	/** Without members the home screen's last tab is "more": its grid opens search, the collections and the settings. */
	@Test
	public void moreTabWithoutMembers() throws Exception {
		Object config = AppFactoryGlobalConfig.getAppServerConfigInfo(app);
		// is_member is read and written through reflection; setAccessible lets the test reach the
		// field.
		java.lang.reflect.Field member = config.getClass().getDeclaredField("is_member");
		member.setAccessible(true);
		int before = member.getInt(config);
		member.setInt(config, 0); // as a config with content_style.is_member 0 sets it
		try {
			Intent intent = HomePageEntrance.getHomeActivity(app);
			// The home activity class is taken from the component name of the entrance intent.
			Activity home = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			RadioGroup tabs = (RadioGroup) home.findViewById(R.id.homeTableGuideGroup);
			// With is_member 0 the last tab in the group is the "more" tab.
			tabs.getChildAt(tabs.getChildCount() - 1).performClick();
			GridView grid = await(() -> (GridView) home.findViewById(R.id.settingGrid));
			assertEquals(Arrays.asList("搜索", "我的收藏", "设置"), texts(grid));
			Class<?>[] opened = { SearchActivity.class, UserCollectionListActivity.class, SettingHomeActivity.class };
			for (int i = 0; i < 3; i++) {
				idle(900); // apart from the last tap
				// Position and id are both i; each tap must start the class at the same index in
				// opened.
				grid.performItemClick(grid.getChildAt(i), i, i);
				assertEquals(opened[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			}
		} finally {
			member.setInt(config, before);
		}
	}
}
