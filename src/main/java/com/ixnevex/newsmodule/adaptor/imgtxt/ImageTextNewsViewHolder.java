/*
 * Holds a row's two style areas: the default image-text area, whose base layout starts as a stub,
 * and the CMS custom style holder. After the stub is inflated, initDefaultStyleHolder creates the
 * base style holder once and caches it in that layout's tag.
 */
package com.ixnevex.newsmodule.adaptor.imgtxt;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * 图文新闻的ViewHolder: the default style (a stub holding the base layout) and the CMS style.
 */
public class ImageTextNewsViewHolder extends BaseCollectionStyleHolder {

	//默认样式集合模板
	public View defaultImgTxtStyle;
	//基本样式
	public View baseImgTxtStyleLayout;
	/**
	 * Null until initDefaultStyleHolder runs.
	 */
	public NewsListViewBaseStyleHolder defaultStyleHolder;

	//栏目数据自定义样式
	public CMSFieldStyleHolder cmsFieldStyleHolder;

	public ImageTextNewsViewHolder(View contentView) {
		defaultImgTxtStyle = contentView.findViewById(R.id.defaultImgTxtStyle);
		baseImgTxtStyleLayout = contentView.findViewById(R.id.baseImgTxtStyleLayout);
		cmsFieldStyleHolder = new CMSFieldStyleHolder(contentView.findViewById(R.id.cmsStyleCollection));
	}

	/**
	 * Call only after baseImgTxtStyleLayout holds the inflated layout.
	 */
	public void initDefaultStyleHolder() {
		// The holder is cached on the view, so later calls reuse it. isEssenceList is copied only
		// when the holder is created, so a later change to it does not reach an existing holder.
		if (baseImgTxtStyleLayout.getTag() == null) {
			defaultStyleHolder = new NewsListViewBaseStyleHolder(baseImgTxtStyleLayout);
			defaultStyleHolder.isEssenceList = isEssenceList;
			baseImgTxtStyleLayout.setTag(defaultStyleHolder);
		}
		defaultStyleHolder = (NewsListViewBaseStyleHolder) baseImgTxtStyleLayout.getTag();
	}

	/**
	 * 隐藏默认样式的一级布局的所有布局
	 */
	public void hideDefaultStyleAllChildView() {
		// Hides every direct child of the default area, the base layout included, so a recycled
		// row starts with nothing left from its last style.
		for (int i = 0; i < ((ViewGroup) defaultImgTxtStyle).getChildCount(); i++) {
			((ViewGroup) defaultImgTxtStyle).getChildAt(i).setVisibility(View.GONE);
		}
	}
}
