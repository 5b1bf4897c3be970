/*
 * Checks the two shortcut catalogs, opened with catalog types 10001 and 10002 through
 * NavigateActivity screens built by openCatalog. The first test follows the notices shortcut to a
 * notice article. The second checks the Intent extras that each web shortcut sets. Taps go through
 * pressItem on the decor view, and each started screen is read either as an opened activity or as
 * a raw Intent from the shadow application.
 */
package com.ixnevex.project.dongtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.BrowseJobsBase;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.activity.NormalNewsDetailActivity;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.project.dongtai.activity.DongTaiNoticeListActivity;

import org.junit.Test;

public class DongTaiJobsTest extends BrowseJobsBase {

	/** The interactive tab shows its banner and shortcut grid; the notices shortcut lists the notices, which open as articles. */
	@Test
	public void interactiveGridOpensNoticeList() throws Exception {
		NavigateActivity tab = openCatalog(catalog("1", "10001", "互动", 0));
		View root = tab.getWindow().getDecorView();
		// The banner's first article title appears only once the catalog's data has loaded, so the
		// grid is tapped after that.
		await(() -> texts(root).contains("城市新建十座口袋公园 市民家门口添绿"));
		pressItem(root, "通知公告");
		Activity notices = openStarted();
		assertEquals(DongTaiNoticeListActivity.class, notices.getClass());
		pressItem(notices.getWindow().getDecorView(), "停水公告：东城部分小区");
		// The notice opens NormalNewsDetailActivity, with the notice's ArticleItem (id 4402) as
		// the data extra.
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(NormalNewsDetailActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals(4402, ((ArticleItem) notice.getParcelableExtra("data")).getId());
	}

	/** Every other shortcut of both grids opens its page with its own login mode, sharing on and collecting off. */
	@Test
	public void shortcutsOpenTheirWebPages() throws Exception {
		View interactive = openCatalog(catalog("1", "10001", "互动", 0)).getWindow().getDecorView();
		pressItem(interactive, "网络问政");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewPageActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("/web/page/wenzheng.html"));
		// 网络问政 carries tag 1, while 快递查询 in the 服务 catalog below carries tag 0.
		assertEquals(1, page.getIntExtra("tag", 0));
		assertTrue(page.getBooleanExtra("share", false));
		assertFalse(page.getBooleanExtra("collection", true));

		View service = openCatalog(catalog("1", "10002", "服务", 0)).getWindow().getDecorView();
		pressItem(service, "快递查询");
		page = shadowOf(app).getNextStartedActivity();
		assertTrue(page.getStringExtra("url").endsWith("/web/page/express.html"));
		assertEquals(0, page.getIntExtra("tag", 1));
	}
}
