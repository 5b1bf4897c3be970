package com.ixnevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmsserver.CmsServer;

/**
 * What the job tests share: the CMS stand-in at the apihost address (one per run), screens opened the way
 * the app opens them, and bounded waits that run the main looper while the HTTP threads answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Static, so one server serves every test in the run; the first test to get here starts it.
	 */
	protected static CmsServer server;

	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		if (server == null) {
			try {
				// The port comes from the app's apihost string, so the app's own requests reach
				// this server.
				server = CmsServer.start(Uri.parse(app.getString(com.ixnevex.appfactory.R.string.apihost)).getPort());
			} catch (RuntimeException e) {
				// Only a port already taken is tolerated; server then stays null and the next test
				// tries again. Other failures fail the test.
				if (!(e.getCause() instanceof BindException)) {
					throw e;
				}
			}
		}
	}

	/** The app's double-tap filters keep the last tap's time in statics, while each test's clock starts anew: forget it. */
	@Before
	public void forgetLastTaps() throws Exception {
		for (Class<?> c : new Class<?>[] { com.ixnevex.assembly.clickutils.NoDoubleClickUtils.class,
				com.ixnevex.newsmodule.utils.NewsItemClickUtils.class }) {
			// setLong with a null target works because the field is static; 0 clears the
			// remembered tap.
			java.lang.reflect.Field last = c.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		}
	}

	/** Opens a screen as the app does, with the intent the app builds. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup takes the screen through create, start and resume, so its views are ready.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the screen that the app started last, or fails. */
	protected Activity openStarted() throws Exception {
		// Taken off the queue, so each started screen is opened only once.
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			throw new AssertionError("no activity was started");
		}
		// The class comes from the intent's component, so only explicit intents can be opened.
		return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** Hands the result that the finished child screen set back to the screen that started it for a result. */
	protected static void returnResult(Activity caller, Activity child) {
		// The child's own intent is the request; Robolectric matches it against the caller's
		// startActivityForResult calls to find the request code.
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Taps the visible view under root that shows the given text, or fails. */
	protected static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("no view shows " + text + " in " + texts(root));
		}
		view.performClick();
	}

	/** The visible view showing this text, or null. */
	protected static View find(View root, String text) {
		return find(root, text, 0);
	}

	/** The {@code nth} (from 0) visible view showing this text, or null. */
	protected static View find(View root, String text, int nth) {
		List<View> found = new ArrayList<View>();
		collect(root, text, found);
		return found.size() > nth ? found.get(nth) : null;
	}

	private static void collect(View view, String text, List<View> found) {
		// Hidden branches are skipped whole, so text inside a GONE or INVISIBLE parent is never
		// found.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// The whole text must match exactly.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), text, found);
		}
	}

	/** The first view of this type under view (itself included), or null. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main looper and clock for the given time while background threads work. */
	protected static void idle(long millis) throws InterruptedException {
		// idle(1000) runs 20 steps of 50 ms looper time; the short real sleeps give background
		// threads a chance to answer.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Runs the looper until the condition holds (non-null and not false), at most ten seconds. */
	protected static <T> T await(Callable<T> condition) throws Exception {
		// 400 rounds of 25 ms real sleep plus 25 ms looper time, so ten seconds on both clocks.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			// Any non-null result except Boolean.FALSE ends the wait, so a callable can return the
			// view it found.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		throw new AssertionError("condition not met in time");
	}

	/** The texts of the visible TextViews under a view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
