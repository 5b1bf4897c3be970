package com.ixnevex.newsmodule.adaptor.album.vod;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 视频专辑条目: an album (a CatalogItem) shown in the base news row: logo, name and description.
 */
public class VodAlbumVideoNewsListHolder {
    protected View itemView;
    protected NewsListViewBaseStyleHolder defaultStyleHolder;

    public VodAlbumVideoNewsListHolder(View view) {
        itemView = view;
        defaultStyleHolder = new VodAlbumVideoNewsDefaulStyleHolder(view);
    }

    /**
     * position is not used; the divider under the last album of a group is hidden.
     */
    public void setViewData(int position, boolean isLastChild, CatalogItem album) {
        // A temporary article carries the album's name, logo and description, so the shared news
        // row can show an album.
        ArticleItem item = new ArticleItem();
        item.setTitle(album.getCatname());
        item.setLogo(album.getLogo());
        item.setSummary(album.getDescription());
        // Only "1" puts the picture on the left; any other value, null included, does not.
        boolean isLeftImgMode = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_list());
        defaultStyleHolder.setBaseNewsItemData((ViewGroup) itemView, item, false, isLeftImgMode);
        // Shown for every album, audio ones too. Unlike listDivider, it is not null-checked.
        defaultStyleHolder.videoPlayIcon.setVisibility(View.VISIBLE);
        if (defaultStyleHolder.listDivider != null) {
            defaultStyleHolder.listDivider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        }
    }
}
