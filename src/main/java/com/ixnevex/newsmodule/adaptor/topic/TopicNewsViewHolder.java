/*
 * Holds the views of a topic item row: a default container with a stub-backed base layout, an
 * extra container with its own holder, and a CMS custom-style collection. The extra-style holder
 * is reused from the extra view's tag when one is there. defaultStyleHolder stays null until
 * initDefaultStyleHolder runs after the base layout is inflated. The two hide methods clear the
 * direct children of either container before a style is bound.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

public class TopicNewsViewHolder extends  BaseCollectionStyleHolder{

	//默认样式集合模板
	public View defaultTopicStyle;
 	//基本样式
	public View baseTopicStyleLayout;
	public NewsListViewBaseStyleHolder defaultStyleHolder;
	
	//扩展样式
	public View extraTopicStyle;
	public TopicNewsExtraStyleHolder extraStyleHolder;
	
	//栏目数据自定义样式
	public CMSFieldStyleHolder cmsFieldStyleHolder;
	



	public TopicNewsViewHolder(View contentView) {
		defaultTopicStyle = contentView.findViewById(R.id.defaultTopicStyle);
		baseTopicStyleLayout = contentView.findViewById(R.id.baseTopicStyleLayout);
		extraTopicStyle =  contentView.findViewById(R.id.extraTopicStyle);
		// Caching the extra holder in the tag keeps a single instance per extra view.
		if (extraTopicStyle.getTag()==null) {
			extraStyleHolder = new TopicNewsExtraStyleHolder(extraTopicStyle);
			extraTopicStyle.setTag(extraStyleHolder);
		}else{
			extraStyleHolder = (TopicNewsExtraStyleHolder) extraTopicStyle.getTag();
		}
		// A new CMSFieldStyleHolder is made on every construction; unlike the other holders, it is
		// not cached in a tag.
		cmsFieldStyleHolder =  new CMSFieldStyleHolder(contentView.findViewById(R.id.cmsStyleCollection));
		
	}
	public void initDefaultStyleHolder(){
		
		
		// isEssenceList is copied only on first creation, and the cast on reuse assumes the tag
		// holds a TopicNewsDefaultStyleHolderTag.
		if(baseTopicStyleLayout.getTag() == null){
			defaultStyleHolder = new TopicNewsDefaultStyleHolderTag(baseTopicStyleLayout);
			baseTopicStyleLayout.setTag(defaultStyleHolder);
			defaultStyleHolder.isEssenceList = isEssenceList;
		}else{
			defaultStyleHolder = (TopicNewsDefaultStyleHolderTag) baseTopicStyleLayout.getTag();
		}
	}
	
	/**
	 * 隐藏默认样式的一级布局的所有布局
	 */
	public void hideDefaultStyleAllChildView(){
		for (int i = 0; i < ((ViewGroup)defaultTopicStyle).getChildCount(); i++) {
			View child = ((ViewGroup)defaultTopicStyle).getChildAt(i);
			child.setVisibility(View.GONE);
		}
	}
	/**
	 * 隐藏扩展样式的一级布局的所有布局
	 */
	public void hideExtraStyleAllChildView(){
		// This casts extraTopicStyle to ViewGroup and hides only its direct children.
		for (int i = 0; i < ((ViewGroup)extraTopicStyle).getChildCount(); i++) {
			View child = ((ViewGroup)extraTopicStyle).getChildAt(i);
			child.setVisibility(View.GONE);
		}
	}
	
}
