/*
 * List adapter for topic items that chooses a row layout by article type and binds each row
 * through a TopicNewsViewHolder cached in the view's tag. setViewHolderData picks one of three
 * paths: an extra style when the catalog's style number is positive, the CMS custom style when the
 * article has a non-zero one, and otherwise the default topic style. Stub layouts are replaced by
 * their inflated views, so each is inflated at most once per row view.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

public class TopicNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor{
	
	public TopicNewsListItemStyleAdaptor() {
		super();
	}
	public TopicNewsListItemStyleAdaptor(Context context) {
		super(context);
	}
	public TopicNewsListItemStyleAdaptor(Context context,CatalogItem catalogItem) {
		super(context, catalogItem);
	}
	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_itemliststyle_topic_collection;
	}
	@Override
	public int getLayoutResID(ArticleItem newsItem) {
		int layoutResID;
		// Type 8 and the default case both pick the topic collection layout; only 10086 defers to
		// the base class choice.
		switch (newsItem.getType()) {
		case 8:
			layoutResID = R.layout.aappfactory_itemliststyle_topic_collection;;
			break;
		case 10086:
			layoutResID = super.getLayoutResID(newsItem);
			break;
		default:
			layoutResID = R.layout.aappfactory_itemliststyle_topic_collection;
			break;
		}
		return layoutResID;
	}
	@Override
	protected void setNewsTypeViewHolderData(ViewGroup viewHolderView,ArticleItem newsItem,int position){
		// A recycled row keeps its holder in the tag, so its views are looked up only once per row
		// view.
		TopicNewsViewHolder viewHolder = (TopicNewsViewHolder) viewHolderView.getTag();
		if (viewHolder==null) {
			viewHolder = new TopicNewsViewHolder(viewHolderView);
			viewHolderView.setTag(viewHolder);
		
		}
		setViewHolderData(viewHolderView, viewHolder,newsItem);

	}
	
	public void setViewHolderData(View viewHolderView,TopicNewsViewHolder viewHolder,ArticleItem newsItem){
		// The CMS collection is hidden first, so a recycled row does not keep an earlier item's
		// custom style.
		viewHolder.cmsFieldStyleHolder.hide();
		// A null catalogItem counts as style 0, which leads to the CMS or default path.
		int type = 0;
		if(catalogItem!=null){
			type = catalogItem.getCatalogStyle();
		}
		// Any positive style switches to the extra container, but only style 1 binds data; other
		// positive values leave all extra children hidden.
		if (type>0) {
			viewHolder.extraTopicStyle.setVisibility(View.VISIBLE);
			viewHolder.defaultTopicStyle.setVisibility(View.GONE);
			viewHolder.hideExtraStyleAllChildView();
			switch (type) {
			case 1:
				// ViewStub.inflate returns the inflated view, which replaces the stub reference,
				// so later binds skip both inflation and holder creation.
				if(viewHolder.extraStyleHolder.extraTopicStyleLayout3 instanceof ViewStub){
					viewHolder.extraStyleHolder.extraTopicStyleLayout3 = ((ViewStub)viewHolder.extraStyleHolder.extraTopicStyleLayout3).inflate();
					viewHolder.extraStyleHolder.initExtraTopicStyle3Holder();
				}
				setExtraStyleNewsItemData((ViewGroup)viewHolder.extraStyleHolder.extraTopicStyleLayout3,viewHolder.extraStyleHolder.extraTopicStyle3Holder,newsItem);
				break;
			
			default:
				break;
			}
			
		}else{
			
			//CMS数据自定义样式
			if (newsItem.getCmsCustomStyle()!=null&&newsItem.getCmsCustomStyle().getType()!=0) {//无自定义样式走默认样式
				//设置样式
				viewHolder.cmsFieldStyleHolder.setCMSFieldStyle(newsItem);
				
			}else{
				//默认样式
				viewHolder.extraTopicStyle.setVisibility(View.GONE);
				viewHolder.defaultTopicStyle.setVisibility(View.VISIBLE);
				// Every direct child of the default container is hidden before the base layout is
				// inflated or bound.
				viewHolder.hideDefaultStyleAllChildView();
				
				if(viewHolder.baseTopicStyleLayout instanceof ViewStub){
					viewHolder.baseTopicStyleLayout =  ((ViewStub) viewHolder.baseTopicStyleLayout).inflate();
					// The holder is built on baseTopicStyleLayout, so it needs the inflated view,
					// not the stub.
					viewHolder.initDefaultStyleHolder();
				}
				
				setBaseNewsItemData((ViewGroup)viewHolder.baseTopicStyleLayout, viewHolder.defaultStyleHolder, newsItem);
				
				

			}
		}


	}
}
