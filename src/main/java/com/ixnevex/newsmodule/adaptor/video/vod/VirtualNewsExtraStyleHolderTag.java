/*
 * Shows the virtual label in an extra style video layout for type 9 items; the parent hides it on
 * every bind, so super must run first.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.view.View;

import com.ixnevex.model.news.ArticleItem;

/**
 * VirtualNewsExtraStyleHolderTag.
 */
public class VirtualNewsExtraStyleHolderTag extends VideoNewsExtraStyleHolderTag {

    public VirtualNewsExtraStyleHolderTag(View baseView) {
        super(baseView);
    }

    @Override public void setExtraStyleNewsItemData(ArticleItem articleItem,
            boolean isLocalCollecte) {
        super.setExtraStyleNewsItemData(articleItem, isLocalCollecte);
        if (articleItem.getType() == 9) {
            virtualLabel.setVisibility(View.VISIBLE);
        }
    }
}
