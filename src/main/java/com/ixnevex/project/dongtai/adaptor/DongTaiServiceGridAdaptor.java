/*
 * Supplies the cells of a grid of links. readItems turns four parallel resource arrays into
 * DongTaiGridItemData entries. The public constructor passes it the service arrays, and subclasses
 * pass their own arrays through the protected constructor. getView then draws each entry's icon
 * and title, reusing a recycled cell when one is given.
 */
package com.ixnevex.project.dongtai.adaptor;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.project.dongtai.R;
import com.ixnevex.project.dongtai.model.DongTaiGridItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of service links, read from the dongtai_service_* arrays.
 */
public class DongTaiServiceGridAdaptor extends BaseAdaptor<DongTaiGridItemData> {

	public DongTaiServiceGridAdaptor(Context context) {
		this(context, readItems(context, R.array.dongtai_service_titles, R.array.dongtai_service_urls,
				R.array.dongtai_service_tokens, R.array.dongtai_service_icons));
	}

	/**
	 * Lets a subclass such as the interactive grid reuse the cell drawing with entries built from
	 * other arrays.
	 */
	protected DongTaiServiceGridAdaptor(Context context, List<DongTaiGridItemData> items) {
		super(context, items);
	}

	/**
	 * Builds the entries from parallel arrays. A url that is a path is resolved against the API
	 * host; a plain number (a catalog id) or a full URL is kept as is.
	 */
	static List<DongTaiGridItemData> readItems(Context context, int titlesId, int urlsId, int tokensId, int iconsId) {
		Resources res = context.getResources();
		String[] titles = res.getStringArray(titlesId);
		String[] urls = res.getStringArray(urlsId);
		int[] tokens = res.getIntArray(tokensId);
		TypedArray icons = res.obtainTypedArray(iconsId);
		String host = res.getString(R.string.apihost);
		List<DongTaiGridItemData> items = new ArrayList<DongTaiGridItemData>();
		// The loop runs over titles, so urls, tokens and icons must have at least as many entries;
		// a position in icons with no resource gives id 0.
		for (int i = 0; i < titles.length; i++) {
			DongTaiGridItemData item = new DongTaiGridItemData();
			item.title = titles[i];
			String url = urls[i];
			if (!url.startsWith("http") && !TextUtils.isDigitsOnly(url)) {
				url = host + url;
			}
			item.url = url;
			item.needToken = tokens[i];
			item.iconResId = icons.getResourceId(i, 0);
			items.add(item);
		}
		// The TypedArray must be recycled once the ids have been copied into the items.
		icons.recycle();
		return items;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Inflates only when no recycled cell is passed in; a reused cell has its icon and title
		// overwritten below.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.dongtai_grid_item, null);
		}
		DongTaiGridItemData item = getItem(position);
		((ImageView) view.findViewById(R.id.gridItemIcon)).setImageResource(item.iconResId);
		((TextView) view.findViewById(R.id.gridItemTitle)).setText(item.title);
		return view;
	}
}
