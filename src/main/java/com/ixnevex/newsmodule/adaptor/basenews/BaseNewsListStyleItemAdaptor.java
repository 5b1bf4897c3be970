/*
 * Turns a list of articles into row views, where each row is either a base news row or a component
 * row. getView inflates the layout that getLayoutResID picks from the item type, then
 * decideViewHolderData binds it. Type 10086 items are parsed again from their raw data into a
 * ComponentItem and handed to the component adaptor. Other items go to a
 * NewsListViewBaseStyleHolder that is cached in the view tag. The style flags and the component
 * adaptor come from setNewsListStyle, which each constructor runs. getItemViewType and
 * getViewTypeCount must agree with the chosen layouts so that a recycled view fits its row.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * base样式列表
 * */

public class BaseNewsListStyleItemAdaptor extends NewsListItemBaseAdaptor<ArticleItem>
implements
 InterfaceLayout
{

	/**
	 * True only when the server content_list setting is exactly "1"; each base holder gets it and
	 * then puts the image at the start of the row.
	 */
	public boolean isLeftImgMode = false;

	public boolean showComment;

	protected ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
	
	/**
	 * 精品列表
	 * */
	public boolean isEssenceList=false;

	public BaseNewsListStyleItemAdaptor()
    {
    	setNewsListStyle();
    }

  public BaseNewsListStyleItemAdaptor(Context context)
	{
		super(context);
		setNewsListStyle();			
	}

	public BaseNewsListStyleItemAdaptor(Context context, CatalogItem catalogItem)
	{
		this(context);
		// Stored after this(context), so setNewsListStyle has already run; the component adaptor
		// only receives catalogItem when a component row is bound.
		this.catalogItem = catalogItem;
	}


	public void setNewsListStyle()
	{
		// Both flags are read again on each call, and the component adaptor is replaced, so
		// calling this again refreshes all style state.
		isLeftImgMode = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list());
		showComment=AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isAllowShowComment();
		componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(mContext);
	}

	/**
	 * Returns the given view untouched and binds nothing; rows are bound only by the
	 * three-argument overload.
	 */
	public View getView(int position, View convertView)
	{

		return convertView;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{

		// A recycled view is reused without a new inflate, which relies on the list passing back
		// only views of the same type as reported by getItemViewType.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItem(position)), null);
		decideViewHolderData(convertView, getItem(position), position);
		return convertView;
	}

	/**
	 * 决定数据源填充的viewholder
	 * */
	protected void decideViewHolderData(View convertView, ArticleItem articleItem, int position) 
    {
    	 // Type 10086 marks a component row; every other type, including unknown ones, uses the
    	 // base news row.
    	 switch(articleItem.getType())
    	 {
    	 case 10086:
    		 setComponentViewItemData(convertView, articleItem);
    		 break;
    	 default:
    		 setNewsTypeViewHolderData((ViewGroup)convertView,  articleItem,  position);
    		 break;
    	 }
		
	}


	protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position) {
		 // The holder lives in the view tag, so its findViewById lookups run once per inflated
		 // view and a recycled base row reuses them.
		 NewsListViewBaseStyleHolder itemNewsholder=(NewsListViewBaseStyleHolder) convertView.getTag(); 
	      if(itemNewsholder==null) 
	      {
	    	  itemNewsholder=new NewsListViewBaseStyleHolder(convertView);
	    	  convertView.setTag(itemNewsholder);
	      }
	      setBaseNewsItemData(convertView,itemNewsholder, articleItem);
		
	}

	protected void setComponentViewItemData(View convertView, ArticleItem articleItem) {
		// Copied on every bind so the component adaptor always sees this adaptor's current
		// catalog.
		componentListItemStyleAdaptor.catalogItem=this.catalogItem;
		ComponentItem componentItem = new ComponentItem();
		// The raw source object kept on the article is parsed again on each bind; no parsed result
		// is cached between binds.
		componentItem = componentItem.parse(articleItem.orginDataObject);
		componentListItemStyleAdaptor.decideShowComponentItem(convertView, componentItem);
		
	}

	public void setExtraStyleNewsItemData(ViewGroup convertView, ExtraBaseStyleViewHolderTag holder, int position) {
		setExtraStyleNewsItemData( convertView, holder, getItem(position));
	}
	public void setExtraStyleNewsItemData(ViewGroup convertView, ExtraBaseStyleViewHolderTag holder, ArticleItem item) {

		// The row is made visible before filling, whatever visibility a recycled view had.
		convertView.setVisibility(View.VISIBLE);
		holder.setExtraStyleNewsItemData(item,showComment);
	}
	
	public void setBaseStyleNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, int position) {
		setBaseNewsItemData( convertView, holder, getItem(position));
	}
	
	public void setBaseNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, ArticleItem item) {
		// A null item leaves the row showing whatever it was last bound with.
		if (item != null)
			holder.setBaseNewsItemData(convertView, item,showComment,isLeftImgMode);
	}
  
	
	@Override
	public int getViewTypeCount() {
		// Nine component view types plus one for base news rows; Android requires every value from
		// getItemViewType to lie between 0 and this count minus one.
		return getCommponentCount()+1;

	}

	final protected int getCommponentCount() {		
		return 9;
	}

	@Override
	public int getItemViewType(int position) {

		ArticleItem item = getItem(position);
		// Base rows all share type 0; a component row takes the type its component adaptor
		// assigns, so views are only swapped between rows with the same layout.
		int viewType = 0;
		switch (item.getType()) 
		{
		case 10086:
			ComponentItem componentItem = new ComponentItem();
			componentItem.parse(item.orginDataObject);
			viewType = componentListItemStyleAdaptor.getViewTypeX(componentItem);
			break;
	     default:
	    	 viewType=0;

		}
		return viewType;
	}
	
	
	public int getLayoutResID() {

		return R.layout.aappfactory_itemliststyle_basedefaultstyle;
	}

	public int getLayoutResID(ArticleItem articleItem) 
	{
		int newsType = articleItem.getType();
		int resLayOutID;
		switch (newsType) 
		{
		case 10086:
			ComponentItem componentItem = new ComponentItem();
			componentItem.parse(articleItem.orginDataObject);
			// The widget code alone picks the component layout, so two component items with the
			// same widget share one layout resource.
			int componentType = (componentItem).getWidget();
			resLayOutID = componentListItemStyleAdaptor.getLayoutResID(componentType);
			break;
		default:
			resLayOutID = R.layout.aappfactory_itemliststyle_basedefaultstyle;

		}
		return resLayOutID;
	}
	
	
}
