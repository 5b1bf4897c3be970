/*
 * Robolectric tests of editing the nickname and the avatar. Control goes from the user center to
 * UserProfileActivity, then to ModifyNickNameActivity or, after a picked image,
 * CropUserHeadActivity, each submitted through its mMoreText action. A successful change is stored
 * in the local UserInfo and on the server, and is read back through api/renovation-login or the
 * user center's icon. A token replaced by "stale" drives the refusals. The avatar test puts the
 * real token back partway through, then submits again from the same crop screen.
 */
package com.ixnevex.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.AccountTestBase;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.ixnevex.model.user.UserInfo;

public class AccountEditTest extends AccountTestBase {

	/** User center, profile, nickname: the new name goes to the stand-in, is kept and shown on the profile. */
	@Test
	public void changeNickname() throws Exception {
		JSONObject meta = logIn(register(newMobile(), "abcd1234"));
		Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		center.findViewById(R.id.userIcon).performClick();
		openStarted().findViewById(R.id.profileNicknameRow).performClick();
		ModifyNickNameActivity modify = (ModifyNickNameActivity) openStarted();
		type(modify, R.id.nickName, "Nick2024");
		// mMoreText is the submit action of the title bar.
		modify.findViewById(R.id.mMoreText).performClick();
		await(modify::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("Nick2024", UserInfo.getUserInfo(app).getNickname());
		// Reads the server's copy by posting user_id and token to renovation-login; the nickname
		// sits at data.meta.nickname.
		assertEquals("Nick2024", post("api/renovation-login", "user_id", meta.getString("userid"), "token", meta.getString("token"))
				.getJSONObject("data").getJSONObject("meta").getString("nickname"));
		Activity profile = launch(UserProfileActivity.class, new Intent());
		assertEquals("Nick2024", ((TextView) profile.findViewById(R.id.profileNickname)).getText().toString());
	}

	/** The hint is the current name; a name outside 4-20 characters is refused, other than letters and digits cannot be typed, a stale login is refused. */
	@Test
	public void nicknameRefusals() throws Exception {
		JSONObject meta = register(newMobile(), "abcd1234");
		// The nickname the server gave at registration, which the field must show as its hint.
		String name = meta.getString("nickname");
		logIn(meta.put("token", "stale"));
		ModifyNickNameActivity modify = launch(ModifyNickNameActivity.class, new Intent());
		TextView field = (TextView) modify.findViewById(R.id.nickName);
		assertEquals(name, field.getHint().toString());
		// "abc" has 3 characters, below the 4-character minimum, so it is refused with a toast.
		type(modify, R.id.nickName, "abc");
		modify.findViewById(R.id.mMoreText).performClick();
		assertEquals("昵称长度应为4到20个字符", toast());
		type(modify, R.id.nickName, "ab cd!");
		// The field stays empty after "ab cd!", so the whole input is kept out, not just the space
		// and "!".
		assertEquals("", field.getText().toString());
		// "abcd" meets the 4-character minimum, so this submit gets past the length check and
		// reaches the stale-token refusal.
		type(modify, R.id.nickName, "abcd");
		modify.findViewById(R.id.mMoreText).performClick();
		await(() -> "登录已失效，请重新登录".equals(toast()));
		// After the refusal the screen stays open and the stored name is unchanged.
		assertFalse(modify.isFinishing());
		assertEquals(name, UserInfo.getUserInfo(app).getNickname());
		modify.finish();
	}

	/** Profile, avatar: the picked picture is shown, uploaded on "complete" (a stale login is refused first), then shown in the user center. */
	@Test
	public void changeAvatar() throws Exception {
		JSONObject meta = register(newMobile(), "abcd1234");
		// Keeps the real token so it can be put back after the stale-login refusal.
		String token = meta.getString("token");
		logIn(meta.put("token", "stale"));
		UserProfileActivity profile = launch(UserProfileActivity.class, new Intent());
		profile.findViewById(R.id.profileAvatarRow).performClick();
		// The avatar row starts an ACTION_PICK for a result; the test answers that request itself.
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(app.getCacheDir(), "picked.png");
		// A 400×400 solid blue PNG saved in the cache folder plays the picked picture.
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returning the file URI as RESULT_OK leads the profile to start the crop screen.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		final CropUserHeadActivity crop = (CropUserHeadActivity) openStarted();
		await(() -> crop.headBitmap != null);
		crop.findViewById(R.id.mMoreText).performClick();
		// The first submit, with the stale token, is refused and the crop screen stays open for a
		// retry.
		await(() -> "登录已失效，请重新登录".equals(toast()));
		// The real token goes back in and the user is logged in again before a second submit on
		// the same screen.
		logIn(meta.put("token", token));
		crop.findViewById(R.id.mMoreText).performClick();
		await(crop::isFinishing);
		assertEquals("头像上传成功", toast());
		String avatar = UserInfo.getUserInfo(app).getAvatar();
		// The uploaded avatar is saved under media/upload/avatar_ on the server.
		assertTrue(avatar, avatar.startsWith(server.baseUrl() + "media/upload/avatar_"));
		Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		final ImageView icon = (ImageView) center.findViewById(R.id.userIcon);
		// Pixel (20, 20) lies inside the icon's bitmap; it must read as the picked blue once the
		// image has loaded.
		await(() -> icon.getDrawable() instanceof BitmapDrawable && isBlue(((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(20, 20)));
	}

	/** The picked blue, through JPEG (the default avatar is a lighter blue). */
	private static boolean isBlue(int pixel) {
		// Red and green below 30 with blue above 220 accept pure blue (0, 0, 255) after small JPEG
		// shifts, and reject a lighter blue whose red or green is higher.
		return Color.red(pixel) < 30 && Color.green(pixel) < 30 && Color.blue(pixel) > 220;
	}
}
