package com.ixnevex.newsmodule;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.fragment.NewsJobsBase;

/**
 * What the catalog-screen job tests share: a catalog opened in the screen the app opens for a catalog
 * link (NavigateActivity), the home screen with the server's config, and the user's taps.
 */
public abstract class BrowseJobsBase extends NewsJobsBase {

	protected static CatalogItem catalog(String id, String category, String name, int style) {
		CatalogItem catalog = new CatalogItem();
		catalog.setCatid(id);
		catalog.setCatalog_type(category);
		catalog.setCatname(name);
		catalog.setCatalogStyle(style);
		return catalog;
	}

	/** Opens a catalog the way a tap on a catalog link does (ComponentClickUtils.openNavigate). */
	protected NavigateActivity openCatalog(CatalogItem catalog) {
		Intent intent = new Intent(app, NavigateActivity.class);
		// The extras openNavigate passes, with no second tag row.
		intent.putExtra("catalogs", catalog);
		intent.putExtra("showSecondTag", false);
		intent.putExtra("title", catalog.getCatname());
		return launch(NavigateActivity.class, intent);
	}

	/** The user taps the list or grid item that shows this text, once it shows. */
	protected static void pressItem(View root, String text) throws Exception {
		View item = await(() -> find(root, text));
		// Climbs to the AdapterView's direct child, the only view that has a position.
		while (!(item.getParent() instanceof AdapterView)) {
			item = (View) item.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) item.getParent();
		int position = list.getPositionForView(item);
		allowTaps();
		list.performItemClick(item, position, list.getItemIdAtPosition(position));
		idle(100);
	}
}
