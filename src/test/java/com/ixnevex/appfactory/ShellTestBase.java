package com.ixnevex.appfactory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;

import com.ixnevex.AppTestBase;
import com.ixnevex.appfactory.activity.home.SplashAcvity;
import com.ixnevex.appfactory.utils.AppfactoryPermissionUtils;

/** What the app-wide job tests share: starting the app from its launcher and following the screens it opens. */
abstract class ShellTestBase extends AppTestBase {

	/** Tests change the stand-in's config, so they need it in this JVM: waits while another run holds its port. */
	@Before
	public void ownServer() throws Exception {
		for (int i = 0; server == null && i < 600; i++) {
			Thread.sleep(1000);
			startServer();
		}
	}

	@After
	public void resetConfig() {
		server.resetConfig();
	}

	/** The launcher screen, with the permissions the user granted at an earlier start. */
	protected SplashAcvity splash() {
		shadowOf(app).grantPermissions(AppfactoryPermissionUtils.getNeedGrantPermissions(app));
		return launch(SplashAcvity.class, new Intent());
	}

	/** Runs looper and clock until the app starts a screen, then opens that screen. */
	protected Activity next() throws Exception {
		for (int i = 0; i < 600; i++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		throw new AssertionError("no screen was started");
	}

	/** From the launcher to home, through the guide when it shows. */
	protected Activity startHome() throws Exception {
		splash();
		Activity a = next();
		if (a.findViewById(R.id.mashangtiyan) != null) {
			a.findViewById(R.id.mashangtiyan).performClick();
			a = next();
		}
		return a;
	}

	protected static boolean shown(View v) {
		return v != null && v.isShown();
	}

	/** Runs the code and tells whether it ended the process (System.exit); the JVM goes on. */
	protected static boolean exits(Runnable code) {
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
		} catch (SecurityException e) {
			return "exit".equals(e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
	}
}
