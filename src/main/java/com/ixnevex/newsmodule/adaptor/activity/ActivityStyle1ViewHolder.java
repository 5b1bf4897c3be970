/*
 * Binds an activity article to a row. The title is always set; the summary and picture are set
 * only when the row's layout has those views. Before the picture loads, it gets the app-wide
 * default background and drawable. setImageSize is the hook that subclasses can override; here it
 * sizes the picture to the screen width at 16:9.
 */
package com.ixnevex.newsmodule.adaptor.activity;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 活动列表样式1: a full-width 16:9 picture with the title under it.
 */
public class ActivityStyle1ViewHolder extends BaseViewHolder {
    protected NetImageViewX activityImg;
    protected TextView activityTitle;
    protected TextView activitySummary;

    public ActivityStyle1ViewHolder(View view) {
        super(view);
        activityImg = (NetImageViewX) Utility.findViewById(view, R.id.activityImg);
        activityTitle = (TextView) Utility.findViewById(view, R.id.activityTitle);
        activitySummary = (TextView) Utility.findViewById(view, R.id.activitySummary);
    }

    /**
     * activityTitle is not null-checked, so every layout bound here must contain it.
     */
    public void setData(ArticleItem item) {
        activityTitle.setText(item.getTitle());
        if (activitySummary != null) {
            activitySummary.setText(item.getSummary());
        }
        if (activityImg != null) {
            // Runs on every bind and depends only on the screen width.
            setImageSize();
            activityImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            activityImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            activityImg.setDefaultRes();
            // The list picture of an activity arrives as its logo.
            activityImg.load(item.getLogo());
        }
    }

    /**
     * 图片按屏幕宽度16:9显示
     */
    protected void setImageSize() {
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // Integer math: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607.5, truncated to 607
        // pixels.
        activityImg.getLayoutParams().height = width * 9 / 16;
        activityImg.requestLayout();
    }
}
