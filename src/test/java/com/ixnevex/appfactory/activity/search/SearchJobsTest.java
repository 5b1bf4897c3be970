package com.ixnevex.appfactory.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.AccountTestBase;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.activity.NormalNewsDetailActivity;

public class SearchJobsTest extends AccountTestBase {

	/**
	 * The two hits' texts in screen order.
	 */
	static final List<String> HITS = Arrays.asList("城市新建十座口袋公园 市民家门口添绿", "2024-03-18", "图说：春日花海", "图集", "2024-03-16");

	/** A keyword typed and sent lists the server's hits (date, type label); a hit opens its article; the keyword is kept and searched again from the history. */
	@Test
	public void searchAndHistory() throws Exception {
		SearchActivity search = launch(SearchActivity.class, new Intent());
		ListView list = (ListView) search.findViewById(R.id.searchList);
		send(search, "公园");
		await(() -> texts(list).equals(HITS));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(NormalNewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(101, ((ArticleItem) opened.getParcelableExtra("data")).getId());

		((EditText) search.findViewById(R.id.searchText)).setText("");
		await(() -> texts(list).equals(Arrays.asList("公园", "清除搜索记录")));
		list.performItemClick(list.getChildAt(0), 0, 0);
		await(() -> texts(list).equals(HITS));
	}

	/** An empty box sends nothing; a keyword with no hits says so; a repeated keyword is kept once, the last ten are shown, and "clear" empties the history. */
	@Test
	public void historyRulesAndNoHits() throws Exception {
		SearchActivity search = launch(SearchActivity.class, new Intent());
		ListView list = (ListView) search.findViewById(R.id.searchList);
		send(search, "");
		// Reads the stored history directly: the empty keyword was not kept.
		assertEquals(0, new SearchDataInvoker(null).getSearchHistory().size());
		for (int i = 1; i <= 12; i++) {
			// Sends 无此词1 to 无此词11, then 无此词11 again: 11 distinct keywords, so 无此词1 is dropped.
			send(search, "无此词" + Math.min(i, 11)); // the last one again
			await(() -> "没有搜索到相关内容".equals(ShadowToast.getTextOfLatestToast()));
			// Cleared so the next wait sees a new toast, not this one.
			ShadowToast.reset();
		}
		((EditText) search.findViewById(R.id.searchText)).setText("");
		await(() -> list.getAdapter().getCount() == 11); // ten keywords and "clear"
		// The oldest kept keyword is first and the newest is at index 9.
		assertEquals("无此词2", search.searchHistoryAdaptor.getItem(0).getData());
		assertEquals("无此词11", search.searchHistoryAdaptor.getItem(9).getData());
		search.footerView.performClick(); // 清除搜索记录
		assertEquals(0, new SearchDataInvoker(null).getSearchHistory().size());
		await(() -> texts(list).isEmpty());
	}

	/** The user types the keyword and presses the keyboard's search key. */
	static void send(SearchActivity search, String keyword) {
		EditText box = (EditText) search.findViewById(R.id.searchText);
		box.setText(keyword);
		// Goes the same way as the keyboard's search key.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}
}
