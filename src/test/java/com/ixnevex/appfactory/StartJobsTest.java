/*
 * Follows the chain of screens a start opens: the launcher reading its config, the update check,
 * the start ad, the guide and home. Each test sets server config keys, starts the splash screen
 * and, through until and next, asserts which screen comes next. Later starts within a test depend
 * on what earlier ones left behind: the cached config file, the splash image flag and the guide
 * images already seen, so the order of steps matters.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cmsserver.CmsServer;
import com.alibaba.fastjson.JSONArray;
import com.ixnevex.appfactory.activity.home.GuideActivity;
import com.ixnevex.appfactory.activity.home.HomeLeftMenuActivity;
import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.appfactory.activity.home.SplashAcvity;
import com.ixnevex.appfactory.StartAdInfoActivity;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;

/** The start, from the launcher through config, update check, start ad and guide to home. */
public class StartJobsTest extends ShellTestBase {

	@Test
	public void firstStartAsksPermissionsShowsAdAndGuideThenHome() throws Exception {
		// Launched directly, not through splash, so no permission is granted in advance and the
		// screen has to ask.
		SplashAcvity splash = launch(SplashAcvity.class, new Intent());
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		shadowOf(app).grantPermissions(asked.requestedPermissions);
		// A new int array is all zeros, and PERMISSION_GRANTED is 0.
		splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]); // all granted

		// The skip button shows once the start ad is displayed.
		View skip = splash.findViewById(R.id.splash_adv_ship);
		until(skip::isShown);
		skip.performClick();
		Activity guide = next();
		assertTrue(guide instanceof GuideActivity);
		Activity home = passGuide(guide);
		assertTrue(home instanceof HomeTableActivity);
		assertEquals(Arrays.asList("新闻", "视频", "直播", "音频", "我的"), texts(home.findViewById(R.id.homeTableGuideGroup)));
		// A start that reaches the server saves its config to this cache file.
		assertTrue(new File(FileUtil.CACHE + "configuration.json").isFile());
	}

	@Test
	public void configComesFromServerElseCacheElsePackage() throws Exception {
		// Frame "2" makes the start end on HomeLeftMenuActivity.
		config("content_style.frame", "2", "collocation.is_ad", 0, "collocation.guide_img", new JSONArray());
		assertTrue(startHome() instanceof HomeLeftMenuActivity);
		int port = server.port();
		// With the server down, the next start can only use the cached file.
		server.stop();
		try {
			Activity cached = startHome();
			assertTrue(cached instanceof HomeLeftMenuActivity);
			assertTrue(texts(cached.findViewById(R.id.homeTableGuideGroup)).contains("音频"));

			// With the cache removed, the config packaged in the app is used: a table home with
			// four tabs.
			assertTrue(new File(FileUtil.CACHE + "configuration.json").delete());
			Activity packaged = startHome();
			assertTrue(packaged instanceof HomeTableActivity);
			assertEquals(Arrays.asList("新闻", "视频", "直播", "我的"), texts(packaged.findViewById(R.id.homeTableGuideGroup)));

			RuntimeEnvironment.setQualifiers("mcc999"); // a build whose packaged config does not parse
			// until(() -> false) would time out with an AssertionError after a minute of app time.
			// exits returns true only if the splash ends the process first; any other error is
			// thrown on.
			assertTrue(exits(() -> {
				splash();
				until(() -> false);
			}));
			assertEquals(app.getString(R.string.getappconfig_error), ShadowToast.getTextOfLatestToast());
		} finally {
			// Restarts the server on the same port and stores it in the shared field, so the
			// config reset after the test and later tests reach it.
			server = CmsServer.start(port);
		}
	}

	@Test
	public void updateDialogsForceTheDownloadOrLetTheUserGoOn() throws Exception {
		// Setting is_force to 1 makes the update dialog the forced one.
		config("app.is_force", 1, "collocation.is_ad", 0, "collocation.guide_img", new JSONArray());
		splash();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog force = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string._your_version_too_old), shadowOf(force).getTitle());
		assertTrue(exits(() -> {
			// The neutral button opens the download page and then ends the process.
			force.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			idle(100);
		}));
		// The download intent was recorded before the exit.
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.baseUrl() + "web/page/download.html", download.getDataString());

		// Clears recorded dialogs, so the next lookup cannot return the forced one.
		ShadowAlertDialog.reset();
		// A newer version that is not forced brings the optional dialog, whose negative button
		// lets the start go on.
		config("app.is_force", 0, "app.android_update_version", "1.1");
		splash();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string._findnewversion), shadowOf(optional).getTitle());
		optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(next() instanceof HomeTableActivity);
	}

	@Test
	public void startAdCountsDownOrOpensItsPageWhenTapped() throws Exception {
		// The start ad stays on, as the server config gives it; only the guide images are emptied.
		config("collocation.guide_img", new JSONArray());
		SplashAcvity splash = splash();
		View skip = splash.findViewById(R.id.splash_adv_ship);
		until(skip::isShown);
		// After 2.5 seconds of countdown nothing has started yet; next then runs the clock until
		// the countdown ends.
		idle(2500);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(next() instanceof HomeTableActivity); // when the countdown ends

		splash = splash();
		until(splash.findViewById(R.id.splash_adv_ship)::isShown);
		// Tapping the ad image opens its page, with the URL passed as an extra.
		splash.findViewById(R.id.splash_imageView).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(StartAdInfoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl() + "web/page/startad.html", page.getStringExtra("url"));
		// Coming back from the ad page with RESULT_CANCELED lets the splash go on to home.
		shadowOf(splash).receiveResult(page, Activity.RESULT_CANCELED, null);
		assertTrue(next() instanceof HomeTableActivity);
	}

	@Test
	public void splashShowsTheStartingImageDownloadedAtTheLastStart() throws Exception {
		config("collocation.is_ad", 0, "collocation.guide_img", new JSONArray());
		SplashAcvity splash = splash();
		NetImageView image = splash.findViewById(R.id.splash_imageView);
		// At the first start no image has been saved yet, so the view has no URL.
		assertNull(image.imageUrl);
		// Services run in each round because they fetch the image; the first wait ends when the
		// splash moves on.
		until(() -> {
			runServices();
			return shadowOf(app).getNextStartedActivity() != null;
		});
		// Waits until the saved preference marks the image as downloaded.
		until(() -> {
			runServices();
			return Boolean.TRUE.equals(AppSharePreference.getSharedData(NativeDataSaveKey.SplashImage, app).get(NativeDataSaveKey.SplashImage));
		});

		splash = splash();
		// The second start shows the image that the first start downloaded.
		assertEquals(server.baseUrl() + "media/splash.png", ((NetImageView) splash.findViewById(R.id.splash_imageView)).imageUrl);
	}

	@Test
	public void guideShowsOnlyWhenItsImagesAreNew() throws Exception {
		// The default guide images are left in the config, so the first start shows the guide.
		config("collocation.is_ad", 0);
		splash();
		Activity guide = next();
		assertTrue(guide instanceof GuideActivity);
		passGuide(guide).finish();

		// The images are unchanged since the last start, so it goes straight to home.
		splash();
		assertTrue(next() instanceof HomeTableActivity);

		// A new guide image list brings the guide back.
		config("collocation.guide_img", JSONArray.parseArray("[\"" + server.baseUrl() + "media/guide_3.png\"]"));
		splash();
		assertTrue(next() instanceof GuideActivity);
	}
}
