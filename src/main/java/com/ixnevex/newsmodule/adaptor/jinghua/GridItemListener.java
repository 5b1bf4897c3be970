/*
 * Turns a tap on a grid cell into opening that article: the tapped position indexes the list given
 * at construction, and that item, its type and the catalog are passed to the shared news-click
 * handler.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

/**
 * 宫格条目点击: opens the article at the tapped position of the list shown in the grid.
 */
public class GridItemListener implements AdapterView.OnItemClickListener {
	protected List<ArticleItem> list;
	protected CatalogItem catalogItem;

	public GridItemListener(List<ArticleItem> list, CatalogItem catalogItem) {
		this.list = list;
		this.catalogItem = catalogItem;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps with no list or outside its bounds do nothing, so the list must match the grid's
		// rows for positions to line up.
		if (list != null && position >= 0 && position < list.size()) {
			ArticleItem item = list.get(position);
			NewsItemClickUtils.OpenItemNewsHandle(view.getContext(), item.getType(), item, catalogItem);
		}
	}
}
