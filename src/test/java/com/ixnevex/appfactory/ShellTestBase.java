package com.ixnevex.appfactory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import com.ixnevex.AppTestBase;
import com.ixnevex.appfactory.activity.home.SplashAcvity;
import com.ixnevex.appfactory.utils.AppfactoryPermissionUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/** What the app-wide job tests share: starting the app from its launcher and following the screens it opens. */
abstract class ShellTestBase extends AppTestBase {

	/** Puts back the stand-in's config, and the app's config as that gives it, for the tests that follow. */
	@After
	public void resetConfig() throws Exception {
		// The app keeps its config in static fields, so without this reload the frame a test
		// picked would carry into the next test.
		server.resetConfig();
		try (InputStream in = new URL(server.baseUrl() + "api/configuration").openStream()) {
			String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			AppFactoryGlobalConfig.initServerConfig(new JSONObject(reply).optJSONObject("data"), false, app);
		}
	}

	/** Sets config keys of the stand-in: key, value, key, value... */
	protected static void config(Object... pairs) {
		// Keys must be Strings, and the array must have an even length, or the last value lookup
		// goes out of bounds.
		for (int i = 0; i < pairs.length; i += 2) {
			server.setConfig((String) pairs[i], pairs[i + 1]);
		}
	}

	/** The launcher screen, with the permissions the user granted at an earlier start. */
	protected SplashAcvity splash() {
		// Granted before the launch, so the splash screen asks nothing.
		shadowOf(app).grantPermissions(AppfactoryPermissionUtils.getNeedGrantPermissions(app));
		return launch(SplashAcvity.class, new Intent());
	}

	private final Map<String, ServiceController<Service>> services = new HashMap<>();

	/** Runs the services the app started, as the system does: each is created once, then gets every start. */
	@SuppressWarnings("unchecked")
	protected void runServices() throws Exception {
		// Drains every queued start. Each class gets one controller, created once, and each intent
		// is delivered through startCommand.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			String name = i.getComponent().getClassName();
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService((Class<Service>) Class.forName(name), i).create());
			}
			services.get(name).withIntent(i).startCommand(0, 1);
		}
	}

	/** Ends the services (as when the app's process ends). */
	protected void stopServices() {
		for (ServiceController<Service> s : services.values()) {
			s.destroy();
		}
		services.clear();
	}

	/** Runs looper and clock (fast) until the condition holds; at most a minute of app time. */
	protected static void until(Callable<Boolean> condition) throws Exception {
		// 600 rounds of 100 ms make 60 s of app time, taking about 6 s of real sleep plus the
		// condition checks.
		for (int i = 0; !condition.call(); i++) {
			if (i == 600) {
				throw new AssertionError("condition not met in time");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			TimeUnit.MILLISECONDS.sleep(10); // real time for the HTTP threads (Thread.sleep is the app clock's here)
		}
	}

	/** Runs looper and clock until the app starts a screen, then opens that screen. */
	protected Activity next() throws Exception {
		Intent[] next = new Intent[1];
		// Intents without a component, such as those to system settings, are taken from the queue
		// and skipped.
		until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null);
		return launch(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
	}

	/** From the launcher to home, through the guide when it shows. */
	protected Activity startHome() throws Exception {
		splash();
		Activity a = next();
		// Only the guide screen has the enter button.
		if (a.findViewById(R.id.mashangtiyan) != null) {
			a = passGuide(a);
		}
		return a;
	}

	/** The user swipes through the guide pages and taps the enter button on the last; the home screen. */
	protected Activity passGuide(Activity guide) throws Exception {
		View pages = guide.findViewById(R.id.guideSwitch), enter = guide.findViewById(R.id.mashangtiyan);
		// The swipe coordinates come from the width, so the wait lasts until layout has given the
		// view one.
		until(() -> pages.getWidth() > 0);
		// At most five swipes. The enter button is clicked even if it never showed.
		for (int i = 0; i < 5 && !enter.isShown(); i++) {
			swipeLeft(pages);
		}
		enter.performClick();
		return next();
	}

	protected static void swipeLeft(View v) throws Exception {
		long t = SystemClock.uptimeMillis();
		// From 90% to 10% of the width at half height. For example, width 480 gives x 432 to 48.
		float y = v.getHeight() / 2f, from = v.getWidth() * 0.9f, to = v.getWidth() * 0.1f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
		// Lets the pager finish its scroll.
		idle(700);
	}

	interface Code {
		void run() throws Exception;
	}

	/** Runs the code and tells whether it ended the process (System.exit); the test JVM goes on. */
	protected static boolean exits(Code code) throws Exception {
		// Every permission is allowed except exit, which throws. The old manager is put back in
		// finally.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			code.run();
			return false;
		} catch (Throwable e) {
			// App code may wrap the exception, so the whole cause chain is searched for it.
			for (Throwable c = e; c != null; c = c.getCause()) {
				if (c instanceof SecurityException && "exit".equals(c.getMessage())) {
					return true;
				}
			}
			// Any other failure is passed on.
			throw e;
		} finally {
			System.setSecurityManager(old);
		}
	}
}
