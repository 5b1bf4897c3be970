/*
 * Checks app-wide behaviour of the running shell: leaving home with the back key, turning a push
 * message into a notification, reporting statistics to the server and the offline dialog. Each
 * test sets server config keys, starts the app through the helpers of ShellTestBase, then runs the
 * main looper with until or idle while it checks toasts, notifications, started intents or the
 * records the server received. Robolectric only records the services the app starts, so the
 * statistics test runs them itself with runServices. It also reads the private click buffer of
 * StatisticUtil through reflection.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnevex.newsmodule.activity.NormalNewsDetailActivity;
import com.ixnevex.reslib.model.StatisticItem;
import com.ixnevex.reslib.service.statistic.StatisticService;
import com.ixnevex.reslib.util.StatisticUtil;
import com.sobeymsgpush.jiguang.JingGuangPush;

/** Leaving the app, push messages, statistics and the offline dialog. */
public class AppShellJobsTest extends ShellTestBase {

	/**
	 * Sets the home frame, turns the start ad off and gives an empty guide image list, so the
	 * start has no ad or guide images to show on the way to home.
	 */
	private Activity home(String frame) throws Exception {
		config("content_style.frame", frame, "collocation.is_ad", 0, "collocation.guide_img", new JSONArray());
		return startHome();
	}

	/**
	 * Sends a full press, down then up, as a hardware key delivers it, so handlers on either event
	 * see it.
	 */
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceOnHomeLeavesTheApp() throws Exception {
		Activity home = home("2");
		View menu = home.findViewById(R.id.menu_frame_left);
		home.findViewById(R.id.menuBtnContainer).performClick();
		// The side menu opens through the looper, so the test must run it until the menu shows.
		until(menu::isShown);
		back(home); // closes the open menu first
		until(() -> !menu.isShown());
		// No toast yet: closing the menu used the first press, so it did not count towards leaving
		// the app.
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		back(home);
		assertEquals(app.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// The third press calls System.exit, which exits catches; the activity is also finishing
		// when control returns.
		assertTrue(exits(() -> back(home)));
		assertTrue(home.isFinishing());
	}

	@Test
	public void pushMessageBecomesANotificationThatOpensItsArticle() throws Exception {
		String extras = "{\"article_id\":\"102\",\"type\":1,\"unique_key\":\"push-102\",\"navigate_id\":\"1\",\"category\":\"1\"}";
		JingGuangPush.onMessage("地铁三号线二期开通试运营", "全线设站十二座", extras);
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("地铁三号线二期开通试运营", shadowOf(shown.get(0)).getContentTitle());

		// Sending the PendingIntent only records the start, and next then launches the recorded
		// screen.
		shown.get(0).contentIntent.send();
		Activity article = next();
		assertTrue(article instanceof NormalNewsDetailActivity);
		until(() -> texts(article.getWindow().getDecorView()).contains("演示交通台"));

		// The same message, with the same unique_key, comes a second time; the count stays one, so
		// a repeat adds no second notification.
		JingGuangPush.onMessage("地铁三号线二期开通试运营", "全线设站十二座", extras);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
	}

	/**
	 * Gives the records after index from in the server's growing list, as a view; from must not
	 * exceed the size. For example, with 7 records and from 5 it returns the last 2.
	 */
	private List<JSONObject> statistics(int from) {
		List<JSONObject> all = server.statistics();
		return all.subList(from, all.size());
	}

	/** The user taps the text: the first clickable view or list row holding it takes the tap. */
	private static boolean tapText(View v, String text) {
		// Only a shown TextView whose whole text equals the wanted text matches.
		if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			// Walks up from the text view until the root, whose parent is not a View. The first
			// clickable ancestor gets the click. A view whose parent is an AdapterView is a row,
			// so it gets an item click at its position. If no ancestor qualifies, the search goes
			// on below.
			for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
				if (row.isClickable()) {
					return row.performClick();
				} else if (row.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) row.getParent();
					return list.performItemClick(row, list.getPositionForView(row), 0);
				}
			}
		}
		// Depth-first over the children in order; the first successful tap ends the search, and
		// false means no shown match took it.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tapText(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Starts the app with its services running, until the statistics sent reach the given count; the home screen. */
	private Activity startCounting(int from, int count) throws Exception {
		splash();
		// A one-slot array lets the lambda store the intent it found.
		Intent[] home = new Intent[1];
		until(() -> {
			// Services started during the splash must run too, because until only runs the looper.
			runServices();
			return (home[0] = shadowOf(app).getNextStartedActivity()) != null;
		});
		Activity a = launch(Class.forName(home[0].getComponent().getClassName()).asSubclass(Activity.class), home[0]);
		// Keeps running services until at least count new records have reached the server after
		// index from.
		until(() -> {
			runServices();
			return statistics(from).size() >= count;
		});
		return a;
	}

	@Test
	public void startFirstOpenAndClickStatisticsReachTheServer() throws Exception {
		config("collocation.is_ad", 0, "collocation.guide_img", new JSONArray());
		// The server keeps records across tests, so only those after this baseline are counted.
		int from = server.statistics().size();
		startCounting(from, 2).finish();
		// Sorting makes the check independent of the order in which the two records arrive.
		assertEquals("[1, 2]", statistics(from).stream().map(s -> s.getString("type")).sorted().collect(Collectors.toList()).toString());

		// Destroys the services, so the second start creates them again, as in a new process.
		stopServices();
		from = server.statistics().size();
		Activity home = startCounting(from, 1);
		// Leaves time for any extra record to arrive before the count is checked.
		idle(500);
		assertEquals("1", statistics(from).get(0).getString("type")); // the first open is sent once
		assertEquals(1, statistics(from).size());

		until(() -> texts(home.getWindow().getDecorView()).contains("全景：古镇夜游"));
		assertTrue(tapText(home.getWindow().getDecorView(), "全景：古镇夜游"));
		// The buffer is the live static list, which the app empties when it sends the service
		// intent, so a copy is taken first.
		ArrayList<StatisticItem> carried = new ArrayList<>(buffered());
		// ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is what the system sends when Home is
		// pressed; the app answers by starting StatisticService with type 3.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		Intent[] sent = new Intent[1];
		until(() -> (sent[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(StatisticService.class.getName(), sent[0].getComponent().getClassName());
		assertEquals(3, sent[0].getIntExtra("type", 0));
		assertTrue(buffered().isEmpty());
		// A device hands the service a copy of the broadcast made when it was sent, before the app emptied its buffer.
		sent[0].putParcelableArrayListExtra("data", carried);
		// The intent was already taken from the started-service queue, so the service is built and
		// started here instead of through runServices.
		Robolectric.buildService(StatisticService.class, sent[0]).create().startCommand(0, 1);
		// Index from holds this start's first-open record, so the click record comes after it.
		int clicks = from + 1;
		until(() -> statistics(clicks).size() == 1);
		assertEquals("3", statistics(clicks).get(0).getString("type"));
		// The click record carries the tapped article's id.
		assertTrue(statistics(clicks).get(0).getString("data").contains("\"article_id\":\"204\""));
	}

	@SuppressWarnings("unchecked")
	private static List<StatisticItem> buffered() throws Exception {
		// Reads the static field clickedBuffer, so get takes null for its instance.
		Field buffer = StatisticUtil.class.getDeclaredField("clickedBuffer");
		buffer.setAccessible(true);
		return (List<StatisticItem>) buffer.get(null);
	}

	@Test
	public void offlineDialogOffersTheNetworkSettings() throws Exception {
		home("1");
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		// A null active network makes the device look offline to the app.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(100);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.home_tishi), shadowOf(dialog).getTitle());
		assertEquals(app.getString(R.string.network_checktips), shadowOf(dialog).getMessage());
		// The positive button should open the system's wireless settings.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		// Another change while still offline shows a new dialog instance, not the old one again.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(100);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != dialog && again.isShowing());
		// A connected Wi-Fi network followed by a broadcast makes the app dismiss the dialog.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(100);
		assertFalse(again.isShowing());
	}
}
