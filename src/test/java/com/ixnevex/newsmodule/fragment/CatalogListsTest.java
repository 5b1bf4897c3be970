/*
 * Drives the catalog lists through BrowseJobsBase helpers: each test builds a catalog, opens it in
 * a NavigateActivity, waits for its list or views to load, then checks the rows, the screen it
 * started or the empty view. The private rows helper reads titles straight from the list adapter,
 * keeping only ArticleItem entries. Started screens are read from the shadow application, which
 * hands back each started intent once.
 */
package com.ixnevex.newsmodule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.BrowseJobsBase;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.AudioVodDetailActivity;
import com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.activity.VideoVodDetailActivity;
import com.ixnevex.newsmodule.drama.DramaPlayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CatalogListsTest extends BrowseJobsBase {

	/** Each list shows its catalog's items; a tap opens the screen of the item's type. */
	@Test
	public void listsShowTheirItemsAndOpenThem() throws Exception {
		// Each entry holds the catalog to open, the title of the row to press and the activity
		// class that tap must start; the fourth catalog value is the style that the banner test
		// contrasts as 0 and 1.
		Object[][] lists = {
				{ catalog("14", "19", "推荐", 0), "图说：春日花海", GroupPhotoNewsDetailActivity.class },
				{ catalog("10", "2", "精华", 0), "航拍：城市的清晨", VideoVodDetailActivity.class },
				{ catalog("4", "8", "图集", 1), "图集：城市夜景", GroupPhotoNewsDetailActivity.class },
				{ catalog("2", "5", "视频", 1), "非遗传承人的一天", VideoVodDetailActivity.class },
				{ catalog("5", "14", "音频", 1), "方言故事第一集", AudioVodDetailActivity.class },
				{ catalog("7", "21", "剧集", 1), "剧集：小巷人家", DramaPlayActivity.class } };
		for (Object[] list : lists) {
			NavigateActivity screen = openCatalog((CatalogItem) list[0]);
			pressItem(screen.getWindow().getDecorView(), (String) list[1]);
			// getNextStartedActivity consumes the intent it returns, so each pass checks only the
			// screen its own tap started.
			assertEquals(((Class<?>) list[2]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The titles of the article rows of a catalog's list, once it has loaded. */
	private List<String> rows(CatalogItem catalog) throws Exception {
		ListView list = catalogFragment(openCatalog(catalog), catalog.getCatid()).getView().findViewById(R.id.mCatalogContentItemListView);
		// The adapter count includes header and footer views, so a count above them means at least
		// one real entry has loaded.
		await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Entries that are not ArticleItem objects are skipped, so only the titles of article
			// rows are returned.
			if (list.getAdapter().getItem(i) instanceof ArticleItem) {
				titles.add(((ArticleItem) list.getAdapter().getItem(i)).getTitle());
			}
		}
		return titles;
	}

	/** A list of style 0 puts its first three items (content_list_banner) in the banner; any other style shows all as rows. */
	@Test
	public void bannerTakesFirstItemsOnlyInStyleZero() throws Exception {
		// With style 0 the first three videos go to the banner, leaving only the fourth, the
		// panorama, as a row; style 1 lists all four.
		assertEquals(Arrays.asList("全景：古镇夜游"), rows(catalog("2", "5", "视频", 0)));
		assertEquals(Arrays.asList("航拍：城市的清晨", "非遗传承人的一天", "美食探店：老字号早点", "全景：古镇夜游"),
				rows(catalog("2", "5", "视频", 1)));
	}

	/** An essence group's "more" opens the whole list of that group's catalog. */
	@Test
	public void essenceMoreOpensTheGroupCatalog() throws Exception {
		NavigateActivity essence = openCatalog(catalog("10", "2", "精华", 0));
		await(() -> texts(essence.getWindow().getDecorView()).contains("视频"));
		List<String> texts = texts(essence.getWindow().getDecorView());
		// The group label must be followed directly by its "更多" link in the page's text order.
		assertEquals(Arrays.asList("新闻", "更多"), texts.subList(texts.indexOf("新闻"), texts.indexOf("新闻") + 2));
		ListView groups = essence.findViewById(R.id.mCatalogContentItemListView);
		// Only attached children are scanned, so the video group must be laid out; a group counts
		// as the video one when "视频" is its first text.
		for (int i = 0; i < groups.getChildCount(); i++) {
			if (texts(groups.getChildAt(i)).indexOf("视频") == 0) {
				press(groups.getChildAt(i), "更多");
			}
		}
		Activity more = openStarted();
		assertEquals("2", ((CatalogItem) more.getIntent().getParcelableExtra("catalog")).getCatid());
		await(() -> texts(more.getWindow().getDecorView()).contains("航拍：城市的清晨"));
	}

	/** A catalog the server refuses shows the empty view in every list; tapping it loads again. */
	@Test
	public void refusedCatalogShowsEmptyViewAndRetries() throws Exception {
		for (String category : new String[] { "19", "2", "8", "5", "14", "21" }) {
			NavigateActivity screen = openCatalog(catalog("999", category, "空", 0));
			// The lambda yields null until the empty view shows, then the view itself.
			View empty = await(() -> screen.findViewById(R.id.mEmptyContent).isShown() ? screen.findViewById(R.id.mEmptyContent) : null);
			View loading = screen.findViewById(R.id.mLoadingView);
			empty.performClick();
			// Right after the click the reload has started: loading is shown and the empty view is
			// hidden; the category names the failing list.
			assertTrue(category, loading.isShown() && !empty.isShown());
			// The refused request then ends and the empty view comes back.
			await(() -> !loading.isShown() && empty.isShown());
		}
	}
}
