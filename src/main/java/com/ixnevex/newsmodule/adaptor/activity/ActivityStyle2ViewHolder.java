package com.ixnevex.newsmodule.adaptor.activity;

import android.view.View;

/**
 * 活动列表样式2: a small picture beside the title and summary; the layout fixes the picture size.
 */
public class ActivityStyle2ViewHolder extends ActivityStyle1ViewHolder {

    public ActivityStyle2ViewHolder(View view) {
        super(view);
    }

    /**
     * Empty on purpose, so the 16:9 height of style 1 is never applied.
     */
    @Override
    protected void setImageSize() {
    }
}
