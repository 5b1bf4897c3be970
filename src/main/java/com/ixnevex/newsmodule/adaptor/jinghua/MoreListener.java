package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Intent;
import android.view.View;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.NewsListActivity;

/**
 * "更多": opens the whole news list of the catalog.
 */
public class MoreListener implements View.OnClickListener {
	protected CatalogItem catalogItem;

	public MoreListener(CatalogItem catalogItem) {
		this.catalogItem = catalogItem;
	}

	@Override
	public void onClick(View v) {
		// NewsListActivity needs the catalog, so nothing opens without one.
		if (catalogItem != null) {
			Intent intent = new Intent(v.getContext(), NewsListActivity.class);
			// Sent under the key "catalog", which the list page must read. putExtra needs
			// CatalogItem to be Serializable or Parcelable.
			intent.putExtra("catalog", catalogItem);
			v.getContext().startActivity(intent);
		}
	}
}
