package com.ixnevex.newsmodule.adaptor.lbs;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

/**
 * 城市选择页的分组标题 ("current location", "other cities").
 */
public class LBSGroupTitleHolder {
    public TextView locationGroupTitle;

    public LBSGroupTitleHolder(View view) {
        // The title view may be the given view itself or a child of it.
        if (view instanceof TextView) {
            locationGroupTitle = (TextView) view;
        } else {
            // Null when the view has no child with that id.
            locationGroupTitle = (TextView) view.findViewById(R.id.locationGroupTitle);
        }
    }
}
