package com.ixnevex.appfactory.activity;

import android.app.Activity;
import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import com.ixnevex.AppTestBase;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import cmsserver.CmsServer;

/** What the account and user-center tests share: users made at the stand-in, the user kept as the app keeps it, typing. */
public abstract class AccountTestBase extends AppTestBase {

	/**
	 * Counts up for the whole test run, so two calls in one run never share a mobile number.
	 */
	private static int serial;

	/** Signed out at the start; a private stand-in when another run holds the apihost port (captchas are read from it). */
	@Before
	public void signedOut() {
		// The server is only started and wired in by the first test, and later tests reuse it.
		if (server == null) {
			server = CmsServer.start(0);
			AppFactoryGlobalConfig.getAppServerConfigInfo(app);
			// Set after the config call above, so app requests go to this server's base URL.
			DataInvokeUtil.ServerURL = server.baseUrl();
		}
		// An empty JSON object as the kept user, so every test starts signed out.
		UserInfo.saveUserInfo("{}", app);
	}

	/** A mobile number no other test uses. */
	protected static String newMobile() {
		// Makes 11 digits: "137", the seconds mod 10000, then the serial (at second ...1234,
		// serial 1: "13712340001").
		return String.format("137%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++serial);
	}

	/** Sends a form to the stand-in, for a test's own setup, and returns its reply. */
	protected static JSONObject post(String path, String... keysAndValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// Arguments come in key, value pairs, and an odd count throws. Only values are
		// URL-encoded; keys go as they are.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		// Writing a body makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// A non-2xx reply throws from getInputStream here instead of returning a body.
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// The "\A" delimiter makes the whole reply a single token.
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}

	/** Registers a user at the stand-in with the captcha it "sent"; returns the user's meta (userid, token, ...). */
	protected static JSONObject register(String mobile, String password) throws Exception {
		post("api/mobile-verify", "mobile", mobile, "type", "1");
		// The nickname ends with the number's last four digits, which are the serial from
		// newMobile.
		return post("api/register", "mobile", mobile, "password", password, "nickname", "用户" + mobile.substring(7),
				"verify", server.lastCaptcha(mobile)).getJSONObject("data").getJSONObject("meta");
	}

	/** Keeps the user as the app does after a login. */
	protected JSONObject logIn(JSONObject meta) {
		UserInfo.saveUserInfo(meta, app);
		// Returned so it can wrap register(...) in one expression.
		return meta;
	}

	/**
	 * The id must belong to an EditText, or the cast throws.
	 */
	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
