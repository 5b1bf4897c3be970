/*
 * Holds the views of one drama news row: a default style container, a lazily inflated base layout,
 * an extra style area and a CMS field area. Sub-holders are cached in view tags, so rebinding a
 * recycled row reuses them. The adaptor chooses which area to show and uses the hide methods to
 * reset children before binding.
 */
package com.ixnevex.newsmodule.adaptor.drama;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.ixnevex.newsmodule.adaptor.video.vod.VirtualNewsDefaultStyleHolder;

public class DramaNewsListViewHolder extends BaseCollectionStyleHolder {

    public NewsListViewBaseStyleHolder defaultStyleHolder;

    /**
     * 默认视频的样式
     */
    public View defaultVideoStyle;
    /**
     * 基础资讯样式布局
     */
    public View baseVideoStyleLayout;

    /**
     * 扩展的视频样式布局
     */
    public View extraVideoStyle;
    public DramaNewsExtraStyleHolder extraStyleHolder;

    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public DramaNewsListViewHolder(View view) {

        defaultVideoStyle = view.findViewById(R.id.defaultVideoStyle);
        baseVideoStyleLayout = view.findViewById(R.id.baseVideoStyleLayout);
        extraVideoStyle = view.findViewById(R.id.extraVideoStyle);
        // A holder already stored in the tag is reused instead of being rebuilt.
        if (extraVideoStyle.getTag() == null) {
            extraStyleHolder = new DramaNewsExtraStyleHolder(extraVideoStyle);
            extraVideoStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (DramaNewsExtraStyleHolder) extraVideoStyle.getTag();

        // A new CMSFieldStyleHolder is created on every construction and is never cached in a tag.
        cmsFieldStyleHolder = new CMSFieldStyleHolder(view.findViewById(R.id.cmsStyleCollection));
    }

    public void initDefaultStyleHolder() {
        // Call this only after baseVideoStyleLayout has been inflated. isEssenceList is copied
        // only when the holder is first created, so later changes don't reach a cached holder.
        if (baseVideoStyleLayout.getTag() == null) {
            defaultStyleHolder = new VirtualNewsDefaultStyleHolder(baseVideoStyleLayout);
            baseVideoStyleLayout.setTag(defaultStyleHolder);
            defaultStyleHolder.isEssenceList = isEssenceList;
        }
        defaultStyleHolder = (VirtualNewsDefaultStyleHolder) baseVideoStyleLayout.getTag();
    }

    public void hideDefaultStyleAllChildView() {
        // Both hide methods require the container to be a ViewGroup, and they hide every direct
        // child.
        for (int i = 0; i < ((ViewGroup) defaultVideoStyle).getChildCount(); i++) {
            ((ViewGroup) defaultVideoStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void hideExtraStyleAllChildView() {
        for (int i = 0; i < ((ViewGroup) extraVideoStyle).getChildCount(); i++) {
            ((ViewGroup) extraVideoStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
