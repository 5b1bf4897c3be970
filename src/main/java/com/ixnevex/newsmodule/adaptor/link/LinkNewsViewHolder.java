/*
 * Holds the views of a link item row: a default-style container, a base layout, an extra-style
 * container and a CMS custom-style collection. The extra-style holder is created at construction
 * and cached in its view's tag. The default-style holder stays null until initBaseLinkStyleLayout
 * is called, so that call must come before defaultStyleHolder is used.
 */
package com.ixnevex.newsmodule.adaptor.link;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

public class LinkNewsViewHolder extends  BaseCollectionStyleHolder{

	//默认样式集合模板
	public View defaultLinkStyle;
 	//基本样式
	public View baseLinkStyleLayout;
	public NewsListViewBaseStyleHolder defaultStyleHolder;
	
	//扩展样式
	public View extraLinkStyle;
	public LinkNewsExtraStyleHolder extraStyleHolder;
	
	//栏目数据自定义样式
	public CMSFieldStyleHolder cmsFieldStyleHolder;
	



	public LinkNewsViewHolder(View contentView) {
		defaultLinkStyle = contentView.findViewById(R.id.defaultLinkStyle);
		baseLinkStyleLayout = contentView.findViewById(R.id.baseLinkStyleLayout);
		extraLinkStyle =  contentView.findViewById(R.id.extraLinkStyle);
		// A holder already stored in the tag is reused, so one extra view never gets a second
		// holder.
		if (extraLinkStyle.getTag()==null) {
			extraStyleHolder = new LinkNewsExtraStyleHolder(extraLinkStyle);
			extraLinkStyle.setTag(extraStyleHolder);
		}else{
			extraStyleHolder = (LinkNewsExtraStyleHolder) extraLinkStyle.getTag();
		}
		cmsFieldStyleHolder =  new CMSFieldStyleHolder(contentView.findViewById(R.id.cmsStyleCollection));
		
	}
	public void initBaseLinkStyleLayout(){
		
		
		// isEssenceList is copied only when the holder is first created; a holder taken from the
		// tag keeps the flag it got then, and the cast on reuse assumes the tag holds a
		// LinkNewsDefaultStyleHolderTag.
		if(baseLinkStyleLayout.getTag() == null){
			defaultStyleHolder = new LinkNewsDefaultStyleHolderTag(baseLinkStyleLayout);
			baseLinkStyleLayout.setTag(defaultStyleHolder);
			defaultStyleHolder.isEssenceList = isEssenceList;
		}else{
			defaultStyleHolder = (LinkNewsDefaultStyleHolderTag) baseLinkStyleLayout.getTag();
		}
	}
	
	/**
	 * 隐藏默认样式的一级布局的所有布局
	 */
	public void hideDefaultStyleAllChildView(){
		// This assumes defaultLinkStyle is a ViewGroup and hides only its direct children; deeper
		// views keep their own visibility.
		for (int i = 0; i < ((ViewGroup)defaultLinkStyle).getChildCount(); i++) {
			View child = ((ViewGroup)defaultLinkStyle).getChildAt(i);
			child.setVisibility(View.GONE);
		}
	}
}
