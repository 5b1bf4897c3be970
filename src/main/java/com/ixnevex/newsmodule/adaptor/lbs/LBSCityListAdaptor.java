/*
 * Binds one LBSItem per row: the row layout and its LBSCityItemHolder are made once and kept in
 * the tag, then each bind sets the city name and the chosen mark.
 */
package com.ixnevex.newsmodule.adaptor.lbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.model.LBSItem;

/**
 * 可选城市列表; the row of lastChooseItem (matched by city id) carries the chosen mark.
 */
public class LBSCityListAdaptor extends BaseAdaptor<LBSItem> {

    /**
     * The city chosen before, or null for no marked row; after changing it, notifyDataSetChanged
     * is needed to redraw rows already on screen.
     */
    public LBSItem lastChooseItem;

    public LBSCityListAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_lbscity_item, null);
            convertView.setTag(new LBSCityItemHolder(convertView));
        }
        LBSCityItemHolder holder = (LBSCityItemHolder) convertView.getTag();
        LBSItem item = getItem(position);
        holder.lbsCityName.setText(item.getName());
        // A row with no city id is never marked, even when lastChooseItem's id is null too.
        holder.setChoosed(lastChooseItem != null && item.getCity_nid() != null
                && item.getCity_nid().equals(lastChooseItem.getCity_nid()));
        return convertView;
    }
}
