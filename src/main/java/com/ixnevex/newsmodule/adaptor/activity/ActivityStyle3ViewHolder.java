/*
 * Adds the publish date to the style 1 binding, which sets the title and summary and skips the
 * picture when the layout has no activityImg.
 */
package com.ixnevex.newsmodule.adaptor.activity;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

/**
 * 活动列表样式3: text only, the title with its summary and publish date.
 */
public class ActivityStyle3ViewHolder extends ActivityStyle1ViewHolder {
    protected TextView activityDate;

    public ActivityStyle3ViewHolder(View view) {
        super(view);
        activityDate = (TextView) Utility.findViewById(view, R.id.activityDate);
    }

    @Override
    public void setData(ArticleItem item) {
        super.setData(item);
        // activityDate is not null-checked, so this layout must contain it.
        activityDate.setText(item.getPublishdate());
    }
}
