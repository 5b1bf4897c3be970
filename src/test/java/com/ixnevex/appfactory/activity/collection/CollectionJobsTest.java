/*
 * Robolectric tests of the collections list, covering both the user center route and a direct
 * launch. Each test first stores articles with CollectionUtils under a key: the logged-in user's
 * id, or the fixed key "UserInfo" when nobody is logged in. It then checks what the list shows,
 * that a row click starts NormalNewsDetailActivity with the article and its catalog, and that a
 * left swipe followed by a tap on the row's menu removes the item from storage and from the
 * adapter. The helpers build articles, render titles and send a swipe gesture.
 */
package com.ixnevex.appfactory.activity.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.AccountTestBase;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.NormalNewsDetailActivity;
import com.ixnevex.newsmodule.utils.CollectionUtils;

public class CollectionJobsTest extends AccountTestBase {

	/** The user center's collections block lists what the user collected; a row opens its article; swiping it away deletes it. */
	@Test
	public void listOpenAndDelete() throws Exception {
		// The userid in the returned JSON keys the stored collections, so items added under it are
		// the ones the logged-in user center and list read.
		JSONObject user = logIn(register(newMobile(), "secret123"));
		CollectionUtils.addCollectionNewsItem(app, user.getString("userid"), article(101, "城市新建十座口袋公园 市民家门口添绿"));
		CollectionUtils.addCollectionNewsItem(app, user.getString("userid"), article(107, "全民阅读月启动 百场活动进社区"));
		// Launched after both adds, so the count view reads 2 as soon as the screen is created.
		Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		assertEquals("2", ((TextView) center.findViewById(R.id.collectionCount)).getText().toString());
		center.findViewById(R.id.collectionGroup).performClick();
		Activity list = openStarted();
		assertTrue(texts(list.getWindow().getDecorView()).toString(),
				texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("我的收藏", "城市新建十座口袋公园 市民家门口添绿", "全民阅读月启动 百场活动进社区")));
		ListView rows = (ListView) list.findViewById(R.id.mCatalogContentItemListView);
		// Row 0 holds article 101, the first one added, as the id check below confirms.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(NormalNewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(101, ((ArticleItem) opened.getParcelableExtra("data")).getId());
		// The catid matches the extendField value "1" that every article() item carries.
		assertEquals("1", ((CatalogItem) opened.getParcelableExtra("catalog")).getCatid()); // the catalog it was collected in

		// Row 1 holds article 107; removing it leaves only 101, which is checked in storage first
		// and then in the adapter.
		swipeLeft(rows, rows.getChildAt(1));
		// The swipe has to come first so the row's menu, with its delete entry, is on screen to be
		// tapped.
		tap(rows.getChildAt(1), "删除");
		assertEquals("已取消收藏", toast());
		// titles() goes through List.toString, hence the brackets.
		assertEquals("[城市新建十座口袋公园 市民家门口添绿]", titles(CollectionUtils.getCollectionNewsList(app, user.getString("userid"))));
		assertEquals(1, rows.getAdapter().getCount());
	}

	/** Logged out, the list is the one kept under "UserInfo", apart from any user's; deleting its last row shows the empty text. */
	@Test
	public void loggedOutListAndEmpty() throws Exception {
		// Nobody logs in during this test, so the list should read only the "UserInfo" key and
		// skip the "1001" item, giving one row.
		CollectionUtils.addCollectionNewsItem(app, "UserInfo", article(106, "本周末气温回升 最高可达二十度"));
		CollectionUtils.addCollectionNewsItem(app, "1001", article(108, "新能源公交车投放三百辆"));
		Activity list = launch(UserCollectionListActivity.class, new Intent());
		ListView rows = (ListView) list.findViewById(R.id.mCatalogContentItemListView);
		assertEquals(1, rows.getAdapter().getCount());
		swipeLeft(rows, rows.getChildAt(0));
		tap(rows.getChildAt(0), "删除");
		assertEquals(0, CollectionUtils.getCollectionNewsList(app, "UserInfo").size());
		// Deleting under "UserInfo" leaves the other key's item untouched.
		assertEquals(1, CollectionUtils.getCollectionNewsList(app, "1001").size());
		assertTrue(texts(list.getWindow().getDecorView()).contains("还没有收藏内容"));
	}

	/**
	 * Only the id and title vary; type 1 and extendField "1", which is a public field set
	 * directly, are the same for every test article.
	 */
	static ArticleItem article(int id, String title) {
		ArticleItem item = new ArticleItem();
		item.setId(id);
		item.setType(1);
		item.setTitle(title);
		item.extendField = "1";
		return item;
	}

	/**
	 * Returns the titles in list order as "[a, b]" through ArrayList.toString; an empty list gives
	 * "[]".
	 */
	static String titles(java.util.List<ArticleItem> items) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (ArticleItem i : items) {
			out.add(i.getTitle());
		}
		return out.toString();
	}

	/** The user drags a row to the left far enough to open its menu. */
	static void swipeLeft(View list, View row) {
		// y is the row's vertical middle in the list's coordinates, since the events go to the
		// list; x starts 10 px inside its right edge.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Event i fires at t + 20·i ms and x − 100·i. With a list 480 px wide, that is down at
			// 470, moves at 370 and 270, and up at 170: 300 px left in 60 ms. All events share
			// down time t, so they form one gesture.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x - i * 100, y, 0);
			list.dispatchTouchEvent(e);
			// Each event goes back to the MotionEvent pool after it is dispatched.
			e.recycle();
		}
	}
}
