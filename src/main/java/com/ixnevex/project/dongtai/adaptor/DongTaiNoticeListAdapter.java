package com.ixnevex.project.dongtai.adaptor;

import android.content.Context;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;

/**
 * Rows of the notice list: news rows in the style of the notice catalog.
 */
public class DongTaiNoticeListAdapter extends NewsListItemStyleAdaptor {

	public DongTaiNoticeListAdapter(Context context, CatalogItem catalogItem) {
		// Row layout and binding all come from NewsListItemStyleAdaptor, styled by catalogItem.
		super(context, catalogItem);
	}
}
