/*
 * Builds the group list: each row is inflated once with a holder kept in its tag, and every bind
 * fills the catalog name, main-colour mark, "more" link and inner grid from one JingHuaItem. The
 * inner grid's adaptor and its click listener both get the group's article list, so a tapped cell
 * opens the matching article.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 精华列表: one row per catalog group, each a titled grid of its articles.
 */
public class JingHuaNewsItemAdaptor extends BaseAdaptor<JingHuaItem> {

	public JingHuaNewsItemAdaptor() {
	}

	public JingHuaNewsItemAdaptor(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_album_itemgridview, null);
			convertView.setTag(new JingHuaItemViewHolder(convertView));
		}
		setItemJingHuaData((JingHuaItemViewHolder) convertView.getTag(), getItem(position));
		return convertView;
	}

	public void setItemJingHuaData(JingHuaItemViewHolder holder, JingHuaItem item) {
		holder.catalogName.setText(item.catalogItem.getCatname());
		// The mark colour is read from the server config through mContext on each bind.
		holder.leftImgView.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
		holder.moreNews.setVisibility(View.VISIBLE);
		holder.moreNews.setOnClickListener(new MoreListener(item.catalogItem));
		// The grid adaptor is kept in the grid's tag, so a recycled row only swaps the list.
		if (holder.jinghuaItemGridView.getTag() == null) {
			JingHuaGridItemAdaptor gridItemAdaptor = new JingHuaGridItemAdaptor(mContext);
			holder.jinghuaItemGridView.setTag(gridItemAdaptor);
			holder.jinghuaItemGridView.setAdapter(gridItemAdaptor);
		}
		JingHuaGridItemAdaptor gridItemAdaptor = (JingHuaGridItemAdaptor) holder.jinghuaItemGridView.getTag();
		gridItemAdaptor.setListContentData(item.articleItems);
		// Needed because the new list goes into an adaptor the grid already holds, so the grid
		// would not redraw by itself.
		gridItemAdaptor.notifyDataSetChanged();
		// A new listener on every bind, so taps on a recycled row follow its current group and not
		// the one it showed before.
		holder.jinghuaItemGridView.setOnItemClickListener(new GridItemListener(item.articleItems, item.catalogItem));
	}
}
