/*
 * List adapter for recommended articles that renders every row with one big-image layout and one
 * holder type. getView inflates that layout only when no recycled view is passed in, then
 * setViewData binds the article through a holder cached in the view's tag.
 */
package com.ixnevex.newsmodule.adaptor.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;

public class BigImgRecommendListAdaptor  extends  NewsListItemBaseAdaptor<ArticleItem>{
	public BigImgRecommendListAdaptor() {
	}
	public BigImgRecommendListAdaptor(Context context) {
		super(context);
	}
	public BigImgRecommendListAdaptor(Context context,CatalogItem catalogItem) {
		this(context);
		// catalogItem is a field of the base adapter; this constructor only stores it.
		this.catalogItem = catalogItem;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView ==null) {
			// Passing null as the parent means the root element's layout attributes are not turned
			// into LayoutParams.
			convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItemViewType(position)), null);
		}
		ArticleItem newsItem = getItem(position);
		setViewData(newsItem, convertView);
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	public void setViewData(ArticleItem newsItem,View view){
		
		// This checks position 0 rather than the row's position, but getItemViewType always
		// returns 0, so the branch always runs.
		if (getItemViewType(0) == 0) {
			RecommentBigImgDefaultStyleHolder viewHolder = (RecommentBigImgDefaultStyleHolder) view.getTag();
			if (viewHolder==null) {
				viewHolder = new RecommentBigImgDefaultStyleHolder(view);
				view.setTag(viewHolder);
			}
			viewHolder.setItemViewData(newsItem);
		}
		
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	/**
	 * typeIndex is ignored; returning a single layout matches getViewTypeCount returning 1.
	 */
	public int getLayoutResID(int typeIndex) {
		return R.layout.aappfactory_adaptor_bigimg_recommendlist_style;
	}
	
}
