/*
 * Runs on its own, apart from ShellTestBase, so it carries its own small launch, permission, guide
 * and text helpers. Each round of the loop moves the app clock on by 100 ms and gives 10 ms of
 * real time to background threads. It then answers any new permission request, presses the guide's
 * enter button if the guide shows, and launches the next explicitly started screen. The static
 * field answered keeps the last request already answered, so a request stays pending across rounds
 * but is answered once.
 */
package com.ixnevex.appfactory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import cmsserver.CmsServer;
import com.ixnevex.appfactory.activity.home.GuideActivity;

/**
 * The start: runs the CMS stand-in at the apihost address, launches the launcher activity (or the one the
 * property start.activity names), grants what it asks for, runs the looper and clock through the screens it
 * opens, then prints the last screen's visible texts and saves it as target/start/screen.png.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server listens on the port of the apihost resource, so the address built into the
		// app reaches it.
		CmsServer server = CmsServer.start(Uri.parse(app.getString(R.string.apihost)).getPort());
		try {
			String first = System.getProperty("start.activity",
					"com.ixnevex.appfactory.activity.home.SplashAcvity");
			Activity current = launch(Class.forName(first), new Intent());
			// Ten rounds of 100 ms of app time make one second, so the default of 20 gives 200
			// rounds.
			long seconds = Long.getLong("start.seconds", 20);
			for (long t = 0; t < seconds * 10; t++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10); // lets the HTTP and image threads answer
				grantAsked(current);
				passGuide(current);
				Intent next = shadowOf(app).getNextStartedActivity();
				// Implicit intents have no component and cannot be launched by class, so only
				// explicit starts move on to a new screen.
				if (next != null && next.getComponent() != null) {
					System.out.println("start: " + next.getComponent().getClassName());
					// The earlier screen is left as it is; only the newest one is followed.
					current = launch(Class.forName(next.getComponent().getClassName()), next);
				}
			}
			System.out.println("screen: " + current.getClass().getName());
			for (String text : texts(current.getWindow().getDecorView(), new ArrayList<String>())) {
				System.out.println("  " + text);
			}
			save(current.getWindow().getDecorView(), new File("target/start/screen.png"));
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Class<?> type, Intent intent) {
		// setup takes the activity through create, start, resume and becoming visible.
		return Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
	}

	private static ShadowActivity.PermissionsRequest answered;

	/** The user taps "allow" on the permission dialog the activity opened. */
	private static void grantAsked(Activity activity) {
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		// The shadow returns the same request object each round until the activity asks again, so
		// comparing identity skips one that is already answered.
		if (asked == null || asked == answered) {
			return;
		}
		answered = asked;
		// Granting at application level makes later permission checks pass, matching the result
		// passed to the callback.
		shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
		int[] results = new int[asked.requestedPermissions.length];
		java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
		activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
	}

	/** The user leaves the guide pages with their enter button. */
	private static void passGuide(Activity activity) {
		View enter = activity.findViewById(R.id.mashangtiyan);
		// Skipping a finishing guide stops later rounds from pressing enter again while it closes.
		if (activity instanceof GuideActivity && enter != null && !activity.isFinishing()) {
			enter.performClick();
		}
	}

	private static List<String> texts(View view, List<String> out) {
		// INVISIBLE and GONE subtrees are skipped, so only visible texts are collected, in
		// depth-first order.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static void save(View view, File file) throws Exception {
		file.getParentFile().mkdirs();
		// The view must already be laid out: createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Native graphics mode, set on the class, makes the drawn pixels real.
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved: " + file.getAbsolutePath());
	}
}
