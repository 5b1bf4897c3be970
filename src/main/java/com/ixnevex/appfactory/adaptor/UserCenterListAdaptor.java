/*
 * Rows of the user-center link list: each row always shows the title, and shows the icon only when
 * the item has an icon URL, which the image loader then loads.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.appfactory.R;
import com.ixnevex.model.H5LinkItem;
import com.ixnevex.model.adaptor.BaseAdaptor;

import java.util.List;

/**
 * 用户中心的扩展链接列表：图标 + 标题
 */
public class UserCenterListAdaptor extends BaseAdaptor<H5LinkItem> {

    public UserCenterListAdaptor(Context context, List<H5LinkItem> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.usercenter_list_item, null);
        }
        H5LinkItem item = getItem(position);
        ImageView itemIcon = (ImageView) view.findViewById(R.id.itemIcon);
        TextView itemTitle = (TextView) view.findViewById(R.id.itemTitle);
        itemTitle.setText(item.getTitle());
        // Visibility is set in both branches because a recycled row may come from an item in the
        // other state; without the reset to VISIBLE, an icon hidden once would stay hidden.
        if (TextUtils.isEmpty(item.getIcon())) {
            itemIcon.setVisibility(View.GONE);
        } else {
            itemIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getIcon(), itemIcon);
        }
        return view;
    }
}
