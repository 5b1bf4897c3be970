/*
 * Builds a fixed settings row in code by inflating the shared list item layout into itself and
 * setting its icon and title.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.appfactory.R;

/**
 * The "settings" row of the user center list, drawn like the link rows.
 */
public class UserCenterListSettingItem extends LinearLayout {

    public UserCenterListSettingItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Passing attachToRoot as true makes the layout's views children of this LinearLayout, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.usercenter_list_item, this, true);
        ((ImageView) findViewById(R.id.itemIcon)).setImageResource(android.R.drawable.ic_menu_preferences);
        ((TextView) findViewById(R.id.itemTitle)).setText(R.string.setting_title);
    }
}
