/*
 * Drives the tip page built for navigation category 11 inside a bare FragmentActivity, both signed
 * in and signed out, and checks the screen and what the server stored. openPage builds the
 * fragment and waits for its category buttons. logIn and post talk directly to the server at the
 * app's apihost. type, tapCell and the inherited tap and returnResult act for the user and for the
 * picture picker's screens. openPage must run before type, because type looks up views in the page
 * that openPage stores.
 */
package com.ixnevex.baoliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ixnevex.AppTestBase;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.reslib.enums.Navigate;
import com.multi.choosepic.PicActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** News tips from navigation category 11: the tip categories, a tip with pictures sent, the list of sent tips. */
public class BaoliaoJobsTest extends AppTestBase {

	/**
	 * Both are set by openPage; each test call to openPage replaces them with a new screen and
	 * page.
	 */
	FragmentActivity host;
	View page;

	/** The page of navigation category 11 as the home screen makes it (AppModuleUtils), in a screen of its own. */
	void openPage() throws Exception {
		Navigate navigate = new Navigate();
		navigate.setId("12");
		navigate.setCategory("11");
		navigate.setName("爆料");
		// The id "12" given here comes back later as the tip's catalogId on the server.
		Fragment fragment = AppModuleUtils.getNavigateFragment(navigate, 0, app);
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so fragment.getView() on the next line already
		// has the inflated page.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		page = fragment.getView();
		// The tip categories fill the RadioGroup after launch, so the page is treated as ready
		// only once the group has children.
		await(() -> ((RadioGroup) page.findViewById(R.id.broke_columns)).getChildCount() > 0);
	}

	/** A form sent to the server the app talks to (the test's own setup), and its reply. */
	JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.apihost) + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// The "\\A" delimiter makes next() return the whole reply body as one token.
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}

	/** Signs in a user of its own, kept as the app keeps it after a login. */
	String logIn() throws Exception {
		// System.nanoTime makes every openid new, so each call signs in a fresh user with no
		// earlier tips; that is why the list later holds exactly one.
		JSONObject meta = post("api/outward-login", "platform=test&openid=baoliao" + System.nanoTime())
				.getJSONObject("data").getJSONObject("meta");
		UserInfo.saveUserInfo(meta, app);
		return meta.getString("userid");
	}

	void type(int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	static void tapCell(Activity screen, int position) throws Exception {
		// The picker fills its grid after it starts, so both the view and its adapter are awaited;
		// the click then passes the position as the item id too.
		GridView grid = await(() -> (GridView) screen.findViewById(com.multi.choosepic.R.id.gridview));
		await(() -> grid.getAdapter());
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void sendTipWithPicturesThenListed() throws Exception {
		String uid = logIn();
		// Two images are added to MediaStore under DCIM/Camera, so the picker has pictures to
		// offer.
		for (String name : new String[] {"a.jpg", "b.jpg"}) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		openPage();
		assertTrue(texts(page).containsAll(Arrays.asList("身边事", "交通路况", "民生求助")));
		tap(page, "交通路况");
		tap(page, "添加图片");
		Activity picker = openStarted();
		// The page asks the picker for at most 9 pictures.
		assertEquals(9, picker.getIntent().getIntExtra(PicActivity.MaxChooseCount, 0));
		// Cell 0 of the picker opens a second grid screen; cells 0 and 1 there select both
		// pictures, and the OK button confirms them.
		tapCell(picker, 0);
		Activity grid = openStarted();
		tapCell(grid, 0);
		tapCell(grid, 1);
		tap(grid.getWindow().getDecorView(), app.getString(android.R.string.ok));
		// Results go back from the innermost screen outward: the grid to the picker, then the
		// picker to the host holding the page.
		returnResult(picker, grid);
		returnResult(host, picker);
		assertTrue(texts(page).contains("已选 2 张"));
		type(R.id.broke_title, "路口信号灯坏了");
		type(R.id.broke_desp, "人民路口的信号灯一直闪黄灯。");
		tap(page, "提交爆料");
		ListView list = page.findViewById(R.id.broke_list);
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals("爆料已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("路口信号灯坏了", "人民路口的信号灯一直闪黄灯。"), texts(list.getAdapter().getView(0, null, list)));
		// the tip as the server keeps it: the category's id and catalog, and both pictures uploaded
		JSONObject tip = post("APIServiceReceiver?method=getPaikeList", "uid=" + uid).getJSONArray("data").getJSONObject(0);
		assertEquals("2", tip.getString("type"));
		assertEquals("12", tip.getString("catalogId"));
		JSONArray pictures = tip.getJSONArray("resourceList");
		assertEquals(2, pictures.length());
		// The upload path is checked only on the second picture; the count above already covers
		// both.
		assertTrue(pictures.getJSONObject(1).getString("path").contains("/media/upload/baoliao_"));
	}

	@Test
	public void refusedWithoutLoginOrTitle() throws Exception {
		// Saving an empty JSON object leaves no signed-in user, so the submit is refused and the
		// login screen is started.
		UserInfo.saveUserInfo("{}", app);
		openPage();
		tap(page, "提交爆料");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		logIn();
		// openPage builds a new page as the signed-in user; only the description is filled, so the
		// empty title is what gets refused.
		openPage();
		type(R.id.broke_desp, "没有标题");
		tap(page, "提交爆料");
		await(() -> "报料标题不能为空".equals(ShadowToast.getTextOfLatestToast()));
	}
}
