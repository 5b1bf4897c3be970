package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbetix.view.SharePopGridWindow;
import com.ixnevex.AppTestBase;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** What the article job tests share: articles opened from their lists, the share panel, a signed-in reader, points. */
abstract class ArticleJobsBase extends AppTestBase {

	protected Activity list;

	/** Opens the catalog's news list as its entry does. */
	protected ListView openList(String catid) {
		CatalogItem cat = new CatalogItem();
		cat.setCatid(catid);
		cat.setCatalog_type("1");
		cat.setCatname("新闻");
		list = launch(NewsListActivity.class, new Intent(app, NewsListActivity.class).putExtra("catalog", cat));
		return (ListView) list.findViewById(R.id.mCatalogContentItemListView);
	}

	/** Taps the article's row in its catalog's list and opens the screen the tap starts. */
	protected Activity openFromList(String catid, final int id) throws Exception {
		final ListView lv = openList(catid);
		// Yields null while the article is not yet in the adapter.
		int pos = await(() -> {
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				Object o = lv.getAdapter().getItem(i);
				if (o instanceof ArticleItem && ((ArticleItem) o).getId() == id) {
					return i;
				}
			}
			return null;
		});
		allowTap();
		// pos is an adapter index, headers included, as performItemClick expects.
		lv.performItemClick(null, pos, 0);
		return openStarted();
	}

	/** Taps the list's banner item at the position (the list's first articles) once the banner shows the title. */
	protected Activity openFromBanner(String catid, int position, final String title) throws Exception {
		openList(catid);
		await(() -> texts(list.getWindow().getDecorView()).contains(title));
		allowTap();
		((com.ixnevex.assembly.banner.NetImageBanner.OnItemClickListener) ((android.support.v4.app.FragmentActivity) list)
				.getSupportFragmentManager().getFragments().get(0)).onClick(null, position, null);
		return openStarted();
	}

	/** The app drops taps within 1.5 s of the last one; a test's first tap must not meet an earlier test's. */
	protected static void allowTap() throws Exception {
		Field f = NewsItemClickUtils.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		// Long.MIN_VALUE itself would make "now − last" overflow to a negative number; half of it
		// gives about 4.6e18 ms, far above 1500, with no overflow.
		f.setLong(null, Long.MIN_VALUE / 2);
	}

	/** Taps the share panel entry with the label, as a finger does (the panel routes touches itself). */
	protected static void tapShare(SharePopGridWindow panel, String label) throws Exception {
		idle(100);
		View grid = panel.getContentView().findViewById(com.dalbetix.R.id.shareGrid);
		View item = catalogFragment(grid, label);
		if (item == null) {
			throw new AssertionError("no share entry " + label + " in " + texts(grid));
		}
		// Climbs to the grid's direct child, whose left and top are in the grid's coordinates.
		while (item.getParent() != grid) {
			item = (View) item.getParent();
		}
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, item.getLeft() + 1, item.getTop() + 1, 0));
		}
	}

	/** Signs a new reader in with a social account and saves it as the login screen saves a user. */
	protected UserInfo signIn() throws Exception {
		JSONObject meta = call("api/outward-login", "platform=qq&nickname=reader&openid=r" + System.nanoTime())
				.getJSONObject("data").getJSONObject("meta");
		// The login screen keeps the app's platform string, not the one sent.
		meta.put("platform", app.getString(R.string.platform_appfactory));
		UserInfo.saveUserInfo(meta.toJSONString(), app);
		return UserInfo.getUserInfo(app);
	}

	/** The stand-in's daily task states of the user: [sign, read, comment, share], 1 when done today. */
	protected static String tasks(UserInfo user) throws Exception {
		// One entry per task, in the server's order: sign, read, comment, share.
		JSONArray data = call("api/integral/task", "user_id=" + user.getUserid() + "&token=" + user.getToken()).getJSONArray("data");
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < data.size(); i++) {
			out.append(data.getJSONObject(i).getIntValue("status"));
		}
		return out.toString();
	}

	/** A form POST to the CMS stand-in. */
	protected static JSONObject call(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(DataInvokeUtil.ServerURL + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// "\\A" reads the whole reply as one token.
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return JSON.parseObject(s.useDelimiter("\\A").next());
		}
	}

	/** The first view of the type under v. */
	protected static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			T t = first(((android.view.ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The first visible view under root showing the text. */
	protected static View catalogFragment(View root, String text) {
		// Invisible or gone subtrees are skipped, so hidden entries never match.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			View v = catalogFragment(((android.view.ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}
}
