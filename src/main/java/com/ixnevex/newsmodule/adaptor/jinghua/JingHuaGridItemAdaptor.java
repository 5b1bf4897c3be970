/*
 * Binds one article per grid cell. A recycled cell is reused, otherwise the cell layout is
 * inflated; each bind then sets the title, resets the picture to the app's default look and loads
 * the article logo.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 宫格条目: each cell shows the article picture with its title under it.
 */
public class JingHuaGridItemAdaptor extends BaseAdaptor<ArticleItem> {

	public JingHuaGridItemAdaptor(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the root's layout params from the XML are not applied
			// by the grid.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_jinghua_griditem, null);
		}
		NetImageViewX guideImg = (NetImageViewX) Utility.findViewById(convertView, R.id.guideImg);
		TextView newsTitile = (TextView) Utility.findViewById(convertView, R.id.newsTitile);
		ArticleItem item = getItem(position);
		newsTitile.setText(item.getTitle());
		// The defaults are applied before every load, since a recycled cell may still hold the
		// previous article's picture.
		guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
		guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		guideImg.setDefaultRes();
		guideImg.load(item.getLogo());
		return convertView;
	}
}
