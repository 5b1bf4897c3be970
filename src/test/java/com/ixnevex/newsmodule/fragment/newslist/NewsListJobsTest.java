package com.ixnevex.newsmodule.fragment.newslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.activity.NormalNewsDetailActivity;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.NewsJobsBase;
import com.ixnevex.reslib.util.DataInvokeUtil;

/** A news list with banner and components, paging, pull-to-refresh, row styles and taps. */
public class NewsListJobsTest extends NewsJobsBase {

	/** Home, first tab: banner of the first three articles, the component grid, the rest as rows; a row opens its detail. */
	@Test
	public void newsListWithBannerOpensArticle() throws Exception {
		HomeTableActivity home = openHome();
		NewsListWidthBannerFragment news = catalogFragment(home, "1");
		await(() -> news.bannerData.size() == 3);
		List<String> banner = new ArrayList<String>();
		for (ArticleItem item : news.bannerData) {
			banner.add(item.getTitle());
		}
		assertEquals(Arrays.asList("城市新建十座口袋公园 市民家门口添绿", "地铁三号线二期开通试运营", "图说：春日花海"), banner);
		assertTrue(texts(news.getView()).containsAll(Arrays.asList("栏目导航", "专辑", "活动", "首页")));
		ListView list = news.mCatalogContentItemListView;
		List<String> rows = rows(list); // 104..109: the banner's three are not repeated
		assertEquals(6, rows.size());
		assertEquals("政务服务网上办事指南", rows.get(0));

		tapRow(list, list.getHeaderViewsCount() + 2); // 106, image-text
		Activity detail = openStarted();
		assertTrue(detail instanceof NormalNewsDetailActivity);
		await(() -> texts(detail.getWindow().getDecorView()).contains("本周末气温回升 最高可达二十度"));

		news.banner.setTitlePosition(1); // the title above the pictures
		news.refreshBanner();
		assertTrue(news.banner.textDesc_top.isShown() && banner.contains(news.banner.textDesc_top.getText().toString()));
	}

	/** The 综合 tab (no banner): each row's style, the screen each type opens, the next page and a pull-down refresh. */
	@Test
	public void rowStylesTapTargetsPagingAndRefresh() throws Exception {
		HomeTableActivity home = openHome();
		tab(home, "综合");
		BaseNewsListFragment all = catalogFragment(home, "15");
		ListView list = all.mCatalogContentItemListView;
		await(() -> rows(list).size() == 15);
		String[][] expect = { // row label shown, screen opened
				{ "演示日报", "NormalNewsDetailActivity" }, { "演示交通台", "NormalNewsDetailActivity" },
				{ "图集", "GroupPhotoNewsDetailActivity" }, { "常用事项一网通办。", "WebViewPageActivity" },
				{ "视频", "VideoVodDetailActivity" }, { "气象台预计周末以晴好天气为主。", "NormalNewsDetailActivity" },
				{ "图书馆、书店联合举办读书分享会。", "NormalNewsDetailActivity" }, { "VR 全景视频。", "Utovrplayer" },
				{ "直播", "VideoLiveDetailActivity" }, { "音频直播", "AudioLiveDetailActivity" },
				{ "图集", "GroupPhotoNewsDetailActivity" }, { "音频", "AudioVodDetailActivity" },
				{ "专题", "WebViewPageActivity" }, { "讲述老街坊的温情故事。", "DramaPlayActivity" },
				{ "音频", "AudioVodDetailActivity" } };
		for (int i = 0; i < expect.length; i++) {
			int position = list.getHeaderViewsCount() + i;
			assertTrue(i + " " + expect[i][0], texts(list.getAdapter().getView(position, null, list)).contains(expect[i][0]));
			tapRow(list, position);
			Intent opened = started();
			assertTrue(i + " " + opened.getComponent(), opened.getComponent().getClassName().endsWith("." + expect[i][1]));
		}
		assertTrue(footer(list).hasOnClickListeners());
		loadMore(list); // page 2 holds the 16th article, and no page follows
		await(() -> rows(list).size() == 16);
		assertEquals("春季亲子徒步报名", rows(list).get(15));
		assertFalse(footer(list).hasOnClickListeners());
		tapRow(list, list.getHeaderViewsCount() + 15); // its htmlUrl makes it an activity
		assertTrue(started().getComponent().getClassName().endsWith(".ActivityDetailPage"));

		pullDown(list); // page 1 again replaces what was shown
		await(() -> rows(list).size() == 15);
		assertTrue(footer(list).hasOnClickListeners());
	}

	/** Server unreachable: empty view, a tap on it retries; a failed next page keeps the rows and is asked again; an unknown catalog is empty. */
	@Test
	public void faultsShowEmptyViewAndRetry() throws Exception {
		HomeTableActivity home = openHome();
		String api = DataInvokeUtil.ServerURL;
		try {
			DataInvokeUtil.ServerURL = "http://127.0.0.1:9/";
			tab(home, "综合");
			BaseNewsListFragment all = catalogFragment(home, "15");
			await(() -> all.mEmptyContent.getVisibility() == View.VISIBLE);
			assertEquals(0, rows(all.mCatalogContentItemListView).size());
			DataInvokeUtil.ServerURL = api;
			all.mEmptyContent.performClick();
			await(() -> rows(all.mCatalogContentItemListView).size() == 15);
			assertEquals(View.GONE, all.mEmptyContent.getVisibility());

			DataInvokeUtil.ServerURL = "http://127.0.0.1:9/";
			loadMore(all.mCatalogContentItemListView);
			await(() -> !loading(all));
			assertEquals(15, rows(all.mCatalogContentItemListView).size());
			assertEquals(View.GONE, all.mEmptyContent.getVisibility());
			DataInvokeUtil.ServerURL = api;
			loadMore(all.mCatalogContentItemListView); // the same page 2 again
			await(() -> rows(all.mCatalogContentItemListView).size() == 16);
		} finally {
			DataInvokeUtil.ServerURL = api;
		}

		CatalogItem gone = new CatalogItem(); // a link to a catalog the server no longer has: state false
		gone.setCatid("999");
		gone.setCatalog_type("20");
		Intent intent = new Intent(app, NavigateActivity.class).putExtra("catalogs", gone);
		BaseNewsListFragment empty = catalogFragment(launch(NavigateActivity.class, intent), "999");
		await(() -> empty.mEmptyContent.getVisibility() == View.VISIBLE);
	}
}
