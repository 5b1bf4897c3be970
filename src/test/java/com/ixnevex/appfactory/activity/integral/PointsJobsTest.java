/*
 * Robolectric tests of the points screen and the daily sign-in. Control runs from the user
 * center's function list to MyIntegralActivty, whose intagral_list has four task rows, then to a
 * DayIntegralActivty for a task. There the sign-in button's outcome is read from the latest
 * AlertDialog through ShadowAlertDialog. A sign-in is kept by the app across screens: after one,
 * the points total, the task screen and the user center's sign-in icon all report it. Putting the
 * token "stale" in the logged-in data drives the failure path.
 */
package com.ixnevex.appfactory.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.AccountTestBase;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.ixnevex.model.news.ArticleItem;

public class PointsJobsTest extends AccountTestBase {

	/** The user center's "my points" row opens the total and the four tasks with their scores; a task row tells how to earn it; the mall button opens its page. */
	@Test
	public void myPointsAndTasks() throws Exception {
		// A freshly registered user starts at 0 points, which the "0" among the shown texts
		// checks.
		logIn(register(newMobile(), "secret123"));
		Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		// The lambda yields null until the adapter has rows, so await hands back the list only
		// once it has been filled.
		ListView links = await(() -> {
			ListView l = (ListView) center.findViewById(R.id.otherFunctionList);
			return l.getAdapter() != null && l.getAdapter().getCount() > 0 ? l : null;
		});
		// A position equal to the header count is the first item after any headers; no row view is
		// passed.
		links.performItemClick(null, links.getHeaderViewsCount(), 0); // 我的积分
		MyIntegralActivty points = (MyIntegralActivty) openStarted();
		// The index-based clicks and the text checks need all four task rows laid out.
		await(() -> points.intagral_list.getChildCount() == 4);
		List<String> shown = texts(points.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("我的积分", "当前积分", "0", "每日签到", "+5", "阅读新闻", "+2",
				"发表评论", "+3", "分享内容", "积分商城")));
		// Child 2 is the third task; position and id are both 2.
		points.intagral_list.performItemClick(points.intagral_list.getChildAt(2), 2, 2);
		DayIntegralActivty comment = (DayIntegralActivty) openStarted();
		await(() -> texts(comment.getWindow().getDecorView()).containsAll(Arrays.asList("发表评论", "+3", "1. 在新闻详情页发表评论")));
		assertFalse(comment.findViewById(R.id.inyergal_submitbtn).isShown()); // only the sign-in task has a button
		points.findViewById(R.id.jinrujifenshangcheng).performClick();
		// The mall is opened with an ArticleItem under the "data" extra, and that item carries the
		// page URL.
		ArticleItem mall = shadowOf(app).getNextStartedActivity().getParcelableExtra("data");
		assertEquals(server.baseUrl() + "web/page/mall.html", mall.getUrl());
	}

	/** The sign-in task signs in once: success dialog, new total on return; then the task shows signed and the user center says already signed. */
	@Test
	public void signInOnceADay() throws Exception {
		logIn(register(newMobile(), "secret123"));
		MyIntegralActivty points = launch(MyIntegralActivty.class, new Intent());
		await(() -> points.intagral_list.getChildCount() == 4);
		// Child 0 is the sign-in task, the only one whose screen shows the submit button.
		points.intagral_list.performItemClick(points.intagral_list.getChildAt(0), 0, 0);
		DayIntegralActivty day = (DayIntegralActivty) openStarted();
		await(() -> texts(day.getWindow().getDecorView()).containsAll(Arrays.asList("今日还没拿到积分", "快去赚积分哦~·", "+5")));
		day.findViewById(R.id.inyergal_submitbtn).performClick();
		AlertDialog done = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("签到成功", shadowOf(done).getTitle().toString());
		// The numbers fit a first sign-in: a 1-day streak, the same 5 points the task row lists,
		// and 6 offered for the next day.
		assertEquals("已连续签到1天，本次获得5积分，明天签到可得6积分", shadowOf(done).getMessage().toString());
		// The negative button closes the dialog; the day screen is then expected to finish.
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(day::isFinishing);
		// onResume is called by hand to mimic coming back to the points screen, after which the
		// total should read 5.
		points.onResume(); // back on the points screen
		await(() -> "5".equals(((TextView) points.findViewById(R.id.integral_text)).getText().toString()));

		// The position extra is the string "0"; it chooses the sign-in task when the screen is
		// launched directly.
		Intent again = new Intent(app, DayIntegralActivty.class).putExtra("position", "0");
		DayIntegralActivty signed = launch(DayIntegralActivty.class, again);
		await(() -> "已签到".equals(((TextView) signed.findViewById(R.id.inyergal_submitbtn)).getText().toString()));
		assertTrue(texts(signed.getWindow().getDecorView()).contains("今日任务已完成，获得5积分,"));

		Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		center.findViewById(R.id.icon_signLayout).performClick();
		// While the latest dialog is still the earlier success one, the lambda returns null, so
		// await waits for a newer dialog.
		AlertDialog already = await(() -> ShadowAlertDialog.getLatestAlertDialog() != done ? (AlertDialog) ShadowAlertDialog.getLatestAlertDialog() : null);
		assertEquals("今天已签到", shadowOf(already).getTitle().toString());
		assertEquals("今日签到获得5积分，明天签到可得6积分", shadowOf(already).getMessage().toString());
	}

	/** A sign-in the server refuses (the session is no longer valid) shows the failure dialog; logged out, the user center asks for a login. */
	@Test
	public void signInRefused() throws Exception {
		// Registered but not logged in yet, so tapping the sign-in icon is refused and the login
		// screen is started.
		JSONObject user = register(newMobile(), "secret123");
		Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		center.findViewById(R.id.icon_signLayout).performClick();
		assertEquals("请先登录", toast());
		assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// JSONObject.put returns the same object, so the user is logged in with the real id but a
		// token the server rejects.
		logIn(user.put("token", "stale"));
		DayIntegralActivty day = launch(DayIntegralActivty.class, new Intent().putExtra("position", "0"));
		day.findViewById(R.id.inyergal_submitbtn).performClick();
		AlertDialog failed = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("签到失败", shadowOf(failed).getTitle().toString());
	}
}
