package com.ixnevex.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.AccountTestBase;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.ixnevex.model.user.UserInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginJobsTest extends AccountTestBase {

	/** The user center's avatar opens the login screen; after the login the user is kept and the user center shows him. */
	@Test
	public void logInFromUserCenter() throws Exception {
		String mobile = newMobile();
		// Registered only; the kept user is still logged out.
		register(mobile, "secret123");
		Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		center.findViewById(R.id.userIcon).performClick();
		LoginActivity login = (LoginActivity) openStarted();
		type(login, R.id.phoneNum, mobile);
		type(login, R.id.password, "secret123");
		login.findViewById(R.id.submitbtn).performClick();
		await(login::isFinishing);
		assertEquals("登录成功", toast());
		UserInfo user = UserInfo.getUserInfo(app);
		assertEquals(mobile, user.getMobile());
		// A phone login is kept with platform "android".
		assertEquals("android", user.getPlatform());
		center = launch(UserCeneterHomeActivity.class, new Intent());
		// The default name is 用户 plus substring(7): for an 11-digit number, the last four, e.g.
		// 13800138000 gives 用户8000.
		assertEquals("用户" + mobile.substring(7), ((TextView) center.findViewById(R.id.userName)).getText().toString());
	}

	/** An empty field keeps the button off (a tap on it says so); a malformed number and a wrong password show their messages. */
	@Test
	public void loginRefusals() throws Exception {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		View submit = login.findViewById(R.id.submitbtn);
		type(login, R.id.phoneNum, "13800138000");
		// Only the phone is filled, so the button stays disabled.
		assertFalse(submit.isEnabled());
		// performClick reaches the listener even on a disabled view, so the message still shows.
		submit.performClick();
		assertEquals("请输入手机号和密码", toast());
		// Eleven digits, yet refused by the app's number check before any request.
		type(login, R.id.phoneNum, "12345678901");
		type(login, R.id.password, "12345678");
		assertTrue(submit.isEnabled());
		submit.performClick();
		assertEquals("请输入正确的手机号", toast());
		// This number must already be registered on the server, so the wrong password is what gets
		// refused.
		type(login, R.id.phoneNum, "13800138000");
		type(login, R.id.password, "wrong-one");
		submit.performClick();
		await(() -> "密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertFalse(UserInfo.isLogin(app));
		login.finish();
	}

	/** A social button signs in on the platform, then at the stand-in (outward-login); a platform that does not answer changes nothing. */
	@Test
	public void socialLogin() throws Exception {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.socialWeiXinLogin).performClick();
		// No WeiXin test user is set, so nothing answers and the screen stays open.
		idle(500);
		assertFalse(login.isFinishing());
		Map<String, String> profile = new HashMap<String, String>();
		profile.put("uid", "qq" + newMobile());
		profile.put("openid", profile.get("uid"));
		profile.put("screen_name", "QQ友");
		profile.put("profile_image_url", server.baseUrl() + "media/avatar_qq.png");
		// The QQ button gets this profile back; it is cleared in finally so later tests meet no QQ
		// answer.
		UMShareAPI.setTestUser(SHARE_MEDIA.QQ, profile);
		try {
			login.findViewById(R.id.socialQQLogin).performClick();
			await(login::isFinishing);
		} finally {
			UMShareAPI.setTestUser(SHARE_MEDIA.QQ, null);
		}
		UserInfo user = UserInfo.getUserInfo(app);
		assertEquals("QQ友", user.getNickname());
		// A social login is kept as appfactory_QQ.
		assertEquals("appfactory_QQ", user.getPlatform());
		assertEquals(profile.get("profile_image_url"), user.getAvatar());
	}
}
