package com.ixnevex.newsmodule.fragment.navigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;

import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.NewsJobsBase;
import com.ixnevex.newsmodule.fragment.component.ComponentListFragment;
import com.ixnevex.reslib.util.DataInvokeUtil;

/** Sub-catalog tabs and second-level navigation; the component page and taps on its components. */
public class NavigateJobsTest extends NewsJobsBase {

	/** Home's 新闻 tabs switch lists; its 首页 grid cell opens a second-level screen whose tabs come from the server. */
	@Test
	public void subCatalogTabsAndSecondLevelNavigation() throws Exception {
		HomeTableActivity home = openHome();
		assertEquals(Arrays.asList("新闻", "专题", "图集", "综合", "爆料"), await(() -> tabs(home)));
		press(await(() -> catalogFragment(home, "1").getView()), "首页"); // the 栏目导航 grid in the list's header
		Intent second = started();
		// The flag is true only when the second level shows a tab strip.
		assertTrue(second.getBooleanExtra("showSecondTag", false));
		assertEquals("首页", second.getStringExtra("title"));
		tab(home, "图集");
		BaseNewsListFragment photos = catalogFragment(home, "4");
		await(() -> find(photos.getView(), "图说：春日花海")); // the first of its banner

		NavigateActivity nav = launch(NavigateActivity.class, second);
		assertEquals(Arrays.asList("首页", "新闻", "视频"), await(() -> tabs(nav))); // the parent, then api/navigate/children
		// The parent tab, catalog "11", is shown as a component page and not as an article list.
		assertTrue(catalogFragment(nav, "11") instanceof ComponentListFragment);
		tab(nav, "视频");
		BaseNewsListFragment videos = catalogFragment(nav, "2");
		await(() -> rows(videos.mCatalogContentItemListView).contains("全景：古镇夜游")); // its first three make the banner
	}

	/** A catalog without children opens alone (no tab strip); when the children cannot be had the parent shows alone (its page retries on a tap); a page without components is empty. */
	@Test
	public void singleCatalogAndFailedChildren() throws Exception {
		HomeTableActivity home = openHome();
		press(await(() -> catalogFragment(home, "1").getView()), "专辑");
		Intent albums = started();
		// A default of true makes this fail unless the extra is present and false.
		assertFalse(albums.getBooleanExtra("showSecondTag", true));
		NavigateActivity nav = launch(NavigateActivity.class, albums);
		catalogFragment(nav, "8");
		// With no tab strip, tabs() gives null.
		assertNull(tabs(nav));
		// The title bar's text comes first, and it is the catalog's own name.
		assertEquals("专辑", texts(nav.getWindow().getDecorView()).get(0));

		press(await(() -> catalogFragment(home, "1").getView()), "首页");
		Intent second = started();
		// ServerURL is static and every screen reads it, so it is saved and always put back in
		// finally, or a failed assertion would leave later tests with a dead address.
		String api = DataInvokeUtil.ServerURL;
		ComponentListFragment page;
		try {
			// A loopback address where the request fails, so the children cannot be had.
			DataInvokeUtil.ServerURL = "http://127.0.0.1:9/";
			NavigateActivity alone = launch(NavigateActivity.class, second);
			page = catalogFragment(alone, "11");
			assertNull(tabs(alone));
			await(() -> page.mEmptyContent.getVisibility() == View.VISIBLE);
		} finally {
			DataInvokeUtil.ServerURL = api;
		}
		// The address is back by now, so this retry reaches the server.
		page.mEmptyContent.performClick(); // the user taps the empty view to try again
		await(() -> find(page.getView(), "今日要闻"));
		assertEquals(View.GONE, page.mEmptyContent.getVisibility());

		CatalogItem bare = new CatalogItem(); // a portal page with articles but no components: nothing to show
		bare.setCatid("9");
		bare.setCatalog_type("15");
		ComponentListFragment none = catalogFragment(launch(NavigateActivity.class,
				new Intent(app, NavigateActivity.class).putExtra("catalogs", bare)), "9");
		await(() -> none.mEmptyContent.getVisibility() == View.VISIBLE);
	}

	/** The 首页 component page (reached from home) shows its components; an essence item opens its article. */
	@Test
	public void componentPageOpensItsArticles() throws Exception {
		View page = componentPage();
		assertTrue(texts(page).containsAll(Arrays.asList("今日要闻", "地铁三号线二期开通试运营", "非遗传承人的一天")));
		press(page, "非遗传承人的一天");
		Intent opened = started();
		assertTrue(opened.getComponent().getClassName().endsWith(".VideoVodDetailActivity"));
		assertEquals(202, ((ArticleItem) opened.getParcelableExtra("data")).getId());
	}

	/** A title's 更多 and an essence's 更多 open their catalogs; a ticker link opens its page once per second. */
	@Test
	public void componentTapTargets() throws Exception {
		View page = componentPage();
		// The first 更多 on the page belongs to 今日要闻, the second to 视频精选.
		press(page, "更多", 0); // 今日要闻: its first element links the 新闻 catalog, with its children
		Intent news = started();
		assertEquals("1", ((CatalogItem) news.getParcelableExtra("catalogs")).getCatid());
		assertTrue(news.getBooleanExtra("showSecondTag", false));
		assertEquals("新闻", news.getStringExtra("title"));

		press(page, "更多", 1); // 视频精选: the component's own catalog, alone
		Intent videos = started();
		assertEquals("2", ((CatalogItem) videos.getParcelableExtra("catalogs")).getCatid());
		assertFalse(videos.getBooleanExtra("showSecondTag", true));

		press(page, "政务服务网上办事指南"); // a link in the ticker
		Intent link = started();
		assertTrue(link.getComponent().getClassName().endsWith(".WebViewPageActivity"));
		assertTrue(link.getStringExtra("url").endsWith("web/page/guide104.html"));
		assertEquals(0, link.getIntExtra("tag", -1));
		assertTrue(link.getBooleanExtra("share", false) && link.getBooleanExtra("collection", false));
		View again = find(page, "政务服务网上办事指南");
		// The text sits inside the view that takes the click, so the loop climbs to the first
		// clickable ancestor.
		while (!again.isClickable()) {
			again = (View) again.getParent();
		}
		again.performClick(); // within a second of the last: dropped
		assertNull(started());
	}

	private View componentPage() throws Exception {
		HomeTableActivity home = openHome();
		press(await(() -> catalogFragment(home, "1").getView()), "首页");
		ComponentListFragment page = catalogFragment(launch(NavigateActivity.class, started()), "11");
		// The page's view is given back only once 今日要闻 is on it, so await keeps waiting until the
		// components are drawn.
		return await(() -> find(page.getView(), "今日要闻") != null ? page.getView() : null);
	}
}
