/*
 * Drives the sign-up and forgotten-password screens by their taps, with real captcha exchanges
 * against the test server. Each test reaches its screen from the login screen or launches it
 * directly. It fills fields with type, taps the captcha and submit buttons, then checks the toast
 * and the user the app keeps. server.lastCaptcha gives the code the server sent, so a wrong code
 * and then the right one can be entered.
 */
package com.ixnevex.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.AccountTestBase;
import com.ixnevex.model.user.UserInfo;

public class SignUpJobsTest extends AccountTestBase {

	/** "register" on the login screen opens sign-up; the SMS captcha is asked for; a wrong one is refused, the right one registers and logs in. */
	@Test
	public void registerWithCaptcha() throws Exception {
		// The login screen stays open behind sign-up, so the test finishes it by hand at the end.
		LoginActivity login = launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.mMoreText).performClick();
		SignUpActivity signUp = (SignUpActivity) openStarted();
		String mobile = newMobile();
		type(signUp, R.id.phoneNum, mobile);
		signUp.findViewById(R.id.getInvalidataNum).performClick();
		await(() -> "验证码已发送".equals(toast()));
		// After a sent captcha the button counts down, so its label ends with the
		// seconds-until-retry text instead of showing its idle label.
		assertTrue(((TextView) signUp.findViewById(R.id.getInvalidataNum)).getText().toString().endsWith("秒后重新获取"));
		type(signUp, R.id.nickName, "新朋友");
		type(signUp, R.id.password, "abcd1234");
		// The wrong code is picked so it can never match the sent one: if the server sent "000000"
		// the test types "111111", otherwise "000000".
		type(signUp, R.id.validatenum, "000000".equals(server.lastCaptcha(mobile)) ? "111111" : "000000");
		signUp.findViewById(R.id.submitbtn).performClick();
		await(() -> "验证码错误".equals(toast()));
		// The same sign-up screen is reused after the refusal; only the captcha field is changed
		// before the second submit.
		type(signUp, R.id.validatenum, server.lastCaptcha(mobile));
		signUp.findViewById(R.id.submitbtn).performClick();
		await(signUp::isFinishing);
		assertEquals("注册成功", toast());
		UserInfo user = UserInfo.getUserInfo(app);
		assertEquals(mobile, user.getMobile());
		assertEquals("新朋友", user.getNickname());
		login.finish();
	}

	/** "forgot password" on the login screen: a wrong captcha fails, the right one sets the new password, which then logs in. */
	@Test
	public void resetForgottenPassword() throws Exception {
		String mobile = newMobile();
		// register creates the account first, so the reset works on a number that already exists.
		register(mobile, "oldpass12");
		LoginActivity login = launch(LoginActivity.class, new Intent());
		login.findViewById(R.id.forgetPsw).performClick();
		FindPswActivity find = (FindPswActivity) openStarted();
		type(find, R.id.phoneNum, mobile);
		find.findViewById(R.id.getInvalidataNum).performClick();
		await(() -> "验证码已发送".equals(toast()));
		type(find, R.id.password, "newpass12");
		type(find, R.id.validatenum, "000000".equals(server.lastCaptcha(mobile)) ? "111111" : "000000");
		find.findViewById(R.id.submitbtn).performClick();
		// The failed reset leaves the find-password screen open, so the right code can be typed
		// into the same field.
		await(() -> "修改失败".equals(toast()));
		type(find, R.id.validatenum, server.lastCaptcha(mobile));
		find.findViewById(R.id.submitbtn).performClick();
		await(find::isFinishing);
		assertEquals("修改成功", toast());
		// The new password is typed into the login screen that opened the reset; a successful
		// login proves the reset took effect.
		type(login, R.id.phoneNum, mobile);
		type(login, R.id.password, "newpass12");
		login.findViewById(R.id.submitbtn).performClick();
		await(login::isFinishing);
		assertEquals(mobile, UserInfo.getUserInfo(app).getMobile());
	}

	/** A captcha the stand-in refuses (registered number for sign-up) resets the counting button at once; a short password is refused. */
	@Test
	public void captchaRefusedAndShortPassword() throws Exception {
		SignUpActivity signUp = launch(SignUpActivity.class, new Intent());
		TextView getCaptcha = (TextView) signUp.findViewById(R.id.getInvalidataNum);
		// This number is also the one the login test rejects with a wrong password, so it already
		// has an account and the server refuses a sign-up captcha for it.
		type(signUp, R.id.phoneNum, "13800138000");
		getCaptcha.performClick();
		await(() -> "获取验证码失败".equals(toast()));
		// After the refusal the button is back to its idle label and takes taps again, with no
		// countdown left running.
		assertEquals("获取验证码", getCaptcha.getText().toString());
		assertTrue(getCaptcha.isClickable());
		type(signUp, R.id.password, "abc123");
		type(signUp, R.id.validatenum, "123456");
		// With a six-character password and no nickname, the submit button is disabled, yet a tap
		// on it still shows the password-length message.
		assertFalse(signUp.findViewById(R.id.submitbtn).isEnabled());
		signUp.findViewById(R.id.submitbtn).performClick();
		assertEquals("密码长度应为8到16位", toast());
		signUp.finish();
	}
}
