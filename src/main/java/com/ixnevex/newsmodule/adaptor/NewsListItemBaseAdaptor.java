package com.ixnevex.newsmodule.adaptor;

import android.content.Context;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.CatalogItem;

/**
 * Base of the news list adaptors: a list adaptor that also knows the catalog its rows belong to,
 * so the row styles can follow the catalog style.
 */
public abstract class NewsListItemBaseAdaptor<E> extends BaseAdaptor<E> {

	/**
	 * 当前栏目，可为null
	 */
	public CatalogItem catalogItem;

	/**
	 * Both constructors leave catalogItem null until a caller sets it.
	 */
	public NewsListItemBaseAdaptor() {
	}

	public NewsListItemBaseAdaptor(Context context) {
		super(context);
	}
}
