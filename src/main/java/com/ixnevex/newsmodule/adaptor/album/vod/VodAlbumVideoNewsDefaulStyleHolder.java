/*
 * Binds the row for a video entry in an album. It passes every argument unchanged to the shared
 * base holder's binding and adds no behaviour of its own on top of it.
 */
package com.ixnevex.newsmodule.adaptor.album.vod;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;

public class VodAlbumVideoNewsDefaulStyleHolder extends NewsListViewBaseStyleHolder {

    public VodAlbumVideoNewsDefaulStyleHolder(View view) {
        super(view);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup convertView, ArticleItem articleItem, boolean isEssenceList, boolean showIcon) {
        super.setBaseNewsItemData(convertView, articleItem, isEssenceList, showIcon);


    }
}
