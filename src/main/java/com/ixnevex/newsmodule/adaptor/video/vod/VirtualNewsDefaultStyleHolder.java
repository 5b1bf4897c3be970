/*
 * Extends the default video row binding to mark virtual items: a type 9 item loses its text label
 * and gets a dedicated background drawable instead.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

/**
 * VirtualNewsDefaultStyleHolder.
 */
public class VirtualNewsDefaultStyleHolder extends VideoNewsListDefaultStyleHolder {

    public VirtualNewsDefaultStyleHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup convertView, ArticleItem articleItem,
            boolean isConvertView, boolean isLocalCollecte) {
        super.setBaseNewsItemData(convertView, articleItem, isConvertView, isLocalCollecte);
        // The else branch restores the border background, since a recycled row may have shown a
        // type 9 item before; the parent has already reset the text.
        if (articleItem.getType() == 9) {
            newsTypeLabel.setText("");
            newsTypeLabel.setBackgroundResource(R.drawable.virtual_normal_video_list_label);
        } else {
            newsTypeLabel.setBackgroundResource(R.drawable.commentitem_biankuang);
        }
    }
}
