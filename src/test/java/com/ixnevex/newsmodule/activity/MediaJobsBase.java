package com.ixnevex.newsmodule.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import com.ixnevex.AppTestBase;
import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.cloud.ijkplayersdk.video.PlayerConfig;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;

/**
 * What the media job tests share: a catalog opened as the app opens one (NavigateActivity), taps on its rows and
 * banner pages, and the player's state as the user sees it.
 */
public abstract class MediaJobsBase extends com.ixnevex.newsmodule.fragment.NewsJobsBase {

	/** The app's process starts anew: the player asks about mobile data before its first play. */
	@Before
	public void freshProcess() {
		PlayerConfig.CHECK_WIFI = true;
	}

	/**
	 * Keyed by class name: one running instance per service class, shared by every test and
	 * emptied in leaveApp.
	 */
	private static final Map<String, ServiceController<Service>> services = new HashMap<String, ServiceController<Service>>();

	/**
	 * Runs the services the app started, as the system does: each is created on its first start and gets every
	 * start in order; one that stopped itself is ended, and a later start creates it again.
	 */
	@SuppressWarnings("unchecked")
	protected static void runServices() {
		// Polls until no start is left. Starts made by a service during its own onStartCommand are
		// delivered in the same call.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			String name = i.getComponent().getClassName();
			if (!services.containsKey(name)) {
				try {
					// Built and created only on the first start, so later starts reach the same
					// instance and its player fields survive.
					services.put(name, Robolectric.buildService((Class<Service>) Class.forName(name), i).create());
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
			}
			// Flags 0 and start id 1 for every start.
			services.get(name).withIntent(i).startCommand(0, 1);
			// Checked after each start: a service that stopped itself is destroyed and forgotten.
			// service() then gives null until a later start builds a new one.
			if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
				services.remove(name).destroy();
			}
		}
	}

	/** The running service of this class, or null. */
	@SuppressWarnings("unchecked")
	protected static <S extends Service> S service(Class<S> type) {
		ServiceController<Service> s = services.get(type.getName());
		return s == null ? null : (S) s.get();
	}

	/**
	 * The user leaves the player screens the test left open, then the app's process ends with its services; the
	 * mobile-data question (asked once per run) is put back for the tests that follow.
	 */
	@After
	public void leaveApp() {
		// The screens are cleared before the services run, so any start or stop their clearing
		// queues is still delivered before the services are destroyed.
		VideoAudioActivityRunningTask.clearAllVideoTask();
		VideoAudioActivityRunningTask.clearAllAudioTask();
		runServices();
		try { // the in-process broadcast manager goes with the process (its receivers are the old screens')
			// With the static instance at null, the next getInstance builds a new manager.
			// Otherwise this test's receivers would still get the next test's broadcasts.
			java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			// A changed field name fails at teardown instead of letting old receivers leak
			// silently.
			throw new AssertionError(e);
		}
		for (ServiceController<Service> s : services.values()) {
			s.destroy();
		}
		services.clear();
		// Set here as well as before each test, so a test that turned the check off leaves nothing
		// behind after it.
		PlayerConfig.CHECK_WIFI = true;
	}

	/** Runs the looper, the clock and the started services for the given time. */
	protected static void idle(long millis) throws InterruptedException {
		// The time runs in 50 ms steps, with services run between them. A time that is not a
		// multiple of 50 rounds up: 120 runs three steps, 150 ms. 0 only runs the services.
		for (long t = 0; t < millis; t += 50) {
			runServices();
			AppTestBase.idle(50);
		}
		runServices();
	}

	/** Runs the looper and the started services until the condition holds, at most ten seconds. */
	protected static <T> T await(Callable<T> condition) throws Exception {
		return AppTestBase.await(() -> {
			// Services run before each check, so conditions on service state see starts from the
			// previous looper pass.
			runServices();
			return condition.call();
		});
	}

	/** The user taps the player's picture once (it shows or hides the controls). */
	protected static void tapPlayer(View player) throws Exception {
		long t = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP }) {
			// The centre of the player, with DOWN and UP at the same time, so it counts as a tap
			// and not a long press or a drag.
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, player.getWidth() / 2f, player.getHeight() / 2f, 0);
			player.dispatchTouchEvent(e);
			e.recycle();
		}
		idle(400);
	}

	/** Opens a catalog screen as a component's "more" does. */
	protected NavigateActivity openCatalog(String catid, String category, String name) {
		CatalogItem catalog = new CatalogItem();
		catalog.setCatid(catid);
		catalog.setCatalog_type(category);
		catalog.setCatname(name);
		return launch(NavigateActivity.class, new Intent(app, NavigateActivity.class).putExtra("catalogs", catalog)
				.putExtra("title", name));
	}

	/** The user taps the list row or banner page of the article with this title; returns the screen it opens. */
	protected Activity tapArticle(Activity screen, String title) throws Exception {
		allowTaps();
		View root = screen.getWindow().getDecorView();
		try {
			await(() -> rowOrPage(root, title));
		} catch (AssertionError e) {
			// Rethrown with the screen's texts, so a title that never appeared shows what was
			// there instead.
			throw new AssertionError("no row or page " + title + " in " + texts(root));
		}
		Object target = rowOrPage(root, title);
		// A banner page is a view and is clicked. A list row goes through performItemClick with
		// its real id, as an item-click listener gets it from a touch.
		if (target instanceof View) {
			((View) target).performClick();
		} else {
			Object[] row = (Object[]) target;
			AdapterView<?> list = (AdapterView<?>) row[0];
			int position = (Integer) row[1];
			list.performItemClick(null, position, list.getItemIdAtPosition(position));
		}
		return openStarted();
	}

	/** A {list, position} whose item has this title, or the banner page showing it, or null. */
	private static Object rowOrPage(View view, String title) {
		if (view instanceof NetImageBanner) {
			// with more than one page the items hold a copy of the last page first (and of the first page last)
			List<NetImageBanner.ImageItem> items = ((NetImageBanner) view).getItems();
			// Example with pages A, B, C stored as [C, A, B, C, A]: the scan starts at 1, so C
			// matches its real page at 3, and A matches at 1 before its copy at 4. A single page
			// has no copies and starts at 0.
			for (int i = items.size() > 1 ? 1 : 0; i < items.size(); i++) {
				if (title.equals(items.get(i).title)) {
					ViewPager pager = find(view, ViewPager.class);
					return pager.getAdapter().instantiateItem(pager, i);
				}
			}
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			// A list with no adapter yet is skipped here, and its children are still searched
			// below.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof ArticleItem && title.equals(((ArticleItem) item).getTitle())) {
					return new Object[] { list, i };
				}
			}
		}
		// Depth first in child order: the first banner page or row found wins when a title is in
		// both.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Object found = rowOrPage(((ViewGroup) view).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The user presses Back. The app was written for Androids where Back ends a screen through its finish(), which
	 * these screens override to save and stop playback; this host (SDK 35) ends it without calling finish(), so the
	 * call is made here when Back ended the screen.
	 */
	protected static void back(Activity screen) {
		screen.onBackPressed();
		// A Back the screen used itself, such as leaving full screen or closing a table, leaves it
		// open, and finish() is not called.
		if (screen.isFinishing()) {
			screen.finish();
		}
	}

	/** A field of the app's object that no view shows (e.g. where a service or window keeps its state). */
	protected static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only a class's own fields, so the superclasses are walked. The
		// lowest declaration of the name wins.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The program rows of day {@code day} (0..6, 3 is today) of a program table, once loaded. */
	protected static ListView programDay(android.support.v4.app.Fragment table, int day) throws Exception {
		return await(() -> {
			// null until the fragment has a view, so the wait keeps polling.
			if (table.getView() == null) {
				return null;
			}
			ViewPager days = find(table.getView(), ViewPager.class);
			ListView rows = find(((com.ixnevex.assembly.adapter.CatalogContentFragmentAdapter) days.getAdapter()).getItem(day).getView(), ListView.class);
			// The rows count as loaded only once the day's list has an adapter.
			return rows.getAdapter() == null ? null : rows;
		});
	}

	/** The text of the last toast shown, or null. */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The player of a screen. */
	protected static VideoPlayer player(Activity screen) {
		return find(screen.getWindow().getDecorView(), VideoPlayer.class);
	}

	/** The address the player plays (or is about to), or "" while none is set. */
	protected static String playing(VideoPlayer player) {
		return player.getMediaItem() == null ? "" : player.getMediaItem().getAddress();
	}

	/** Waits for the player to play a stream whose address contains this text. */
	protected static void awaitPlaying(VideoPlayer player, String address) throws Exception {
		await(() -> player.isPlaying() && playing(player).contains(address));
	}

	/** The device is on mobile data: the user taps "继续播放" on the player's tip. */
	protected static void continueOnMobileData(Activity screen) throws Exception {
		View go = screen.findViewById(com.ixnevex.cloud.ijkplayer.R.id.playGoOn_Button);
		await(() -> go.isShown());
		go.performClick();
	}

	/** The user drags a seek bar's thumb to this value and lets go. */
	protected static void drag(SeekBar bar, int to) {
		// The listener is driven by hand with start, change and stop in that order, so the app
		// gets the same sequence as from a finger; the release is where a seek would be made.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(to);
		listener.onStopTrackingTouch(bar);
	}
}
