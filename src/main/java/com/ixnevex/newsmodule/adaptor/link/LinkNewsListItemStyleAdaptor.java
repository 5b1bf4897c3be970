/*
 * Fills one link-news row: the CMS field holder is hidden first, then either it shows the
 * article's custom style, or the default link layout is shown with the extra style hidden and
 * bound through the base class's setBaseNewsItemData.
 */
package com.ixnevex.newsmodule.adaptor.link;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * 链接新闻列表样式: the CMS custom style when the article has one, otherwise the default link style.
 */
public class LinkNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

	public LinkNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
		super(context, catalogItem);
	}

	public void setViewHolderData(View convertView, LinkNewsViewHolder holder, ArticleItem articleItem) {
		// Hidden first so a recycled row that had a custom style does not keep it when it falls
		// back to the default.
		holder.cmsFieldStyleHolder.hide();
		// A custom style of type 0 counts as none.
		if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
			holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
		} else {
			holder.extraLinkStyle.setVisibility(View.GONE);
			holder.defaultLinkStyle.setVisibility(View.VISIBLE);
			holder.hideDefaultStyleAllChildView();
			// The base layout starts as a stub; it is inflated once and the field then holds the
			// real view, so later binds skip this.
			if (holder.baseLinkStyleLayout instanceof ViewStub) {
				holder.baseLinkStyleLayout = ((ViewStub) holder.baseLinkStyleLayout).inflate();
			}
			// The default holder is built once, after the stub is inflated, and reused on later
			// binds.
			if (holder.defaultStyleHolder == null) {
				holder.initBaseLinkStyleLayout();
			}
			setBaseNewsItemData((ViewGroup) holder.baseLinkStyleLayout, holder.defaultStyleHolder, articleItem);
		}
	}
}
