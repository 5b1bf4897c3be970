package com.ixnevex.newsmodule.adaptor.imgtxt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * 图文新闻列表样式: the CMS custom style when the article has one, otherwise the base style.
 */
public class ImageTextNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

	public ImageTextNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
		super(context, catalogItem);
	}

	public void setViewHolderData(View convertView, ImageTextNewsViewHolder holder, ArticleItem articleItem) {
		// Hidden first so a recycled row does not keep the CMS style of its last item.
		holder.cmsFieldStyleHolder.hide();
		// A CMS style of type 0 counts as none, and the base style is used.
		if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
			holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
		} else {
			holder.defaultImgTxtStyle.setVisibility(View.VISIBLE);
			// Every child of the default style is hidden before the base layout is filled.
			holder.hideDefaultStyleAllChildView();
			// The stub is inflated on the first bind only; the field then holds the real layout.
			if (holder.baseImgTxtStyleLayout instanceof ViewStub) {
				holder.baseImgTxtStyleLayout = ((ViewStub) holder.baseImgTxtStyleLayout).inflate();
			}
			// Built once per row, after the stub is inflated, because initDefaultStyleHolder needs
			// the real layout.
			if (holder.defaultStyleHolder == null) {
				holder.initDefaultStyleHolder();
			}
			setBaseNewsItemData((ViewGroup) holder.baseImgTxtStyleLayout, holder.defaultStyleHolder, articleItem);
		}
	}
}
