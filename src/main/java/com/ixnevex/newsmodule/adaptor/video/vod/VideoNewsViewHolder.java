/*
 * Holds the views of a video row for the video adaptor to switch between: the default and extra
 * style containers, the default base layout, and a CMS style holder. Sub-holders live in their
 * views' tags, so rebinding the same row reuses them.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * VideoNewsViewHolder.
 */
public class VideoNewsViewHolder extends BaseCollectionStyleHolder {

    /**
     * defaultVideoStyle
     */
    public View defaultVideoStyle;

    /**
     * 视频布局
     */
    public NewsListViewBaseStyleHolder  defaultStyleHolder;

    /**
     * baseVideoStyleLayout
     */
    public View baseVideoStyleLayout;

    /**
     * extraVideoStyle
     */
    public View extraVideoStyle;

    /**
     * 视频布局
     */
    public VideoNewsExtraStyleHolder extraStyleHolder;

    /**
     * cmsFieldStyleHolder
     */
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    /**
     * 构造
     * @param convertView
     */
    public VideoNewsViewHolder(View convertView) {

        defaultVideoStyle = convertView.findViewById(R.id.defaultVideoStyle);
        baseVideoStyleLayout = convertView.findViewById(R.id.baseVideoStyleLayout);
        extraVideoStyle = convertView.findViewById(R.id.extraVideoStyle);

        // Reusing a holder already on the extra container keeps one extra-style holder per view,
        // even if this class is built again for that row.
        if (extraVideoStyle.getTag() == null) {
            extraStyleHolder = new VideoNewsExtraStyleHolder(extraVideoStyle);
            extraVideoStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (VideoNewsExtraStyleHolder) extraVideoStyle.getTag();
        cmsFieldStyleHolder = new CMSFieldStyleHolder(convertView.findViewById(R.id.cmsStyleCollection));
    }

    /**
     * 获取viewholder中的基础布局控件列表
     */
    public void initDefaultStyleHolder() {
        // Runs after the adaptor inflates the base stub. The holder is the virtual variant, so
        // type 9 items get their own label, and isEssenceList is copied only when the holder is
        // first created.
        if (baseVideoStyleLayout.getTag() == null) {
            defaultStyleHolder = new VirtualNewsDefaultStyleHolder(baseVideoStyleLayout);
            baseVideoStyleLayout.setTag(defaultStyleHolder);
            defaultStyleHolder.isEssenceList = isEssenceList;
        }
        defaultStyleHolder = (VirtualNewsDefaultStyleHolder) baseVideoStyleLayout.getTag();
    }

    /**
     * Both containers are cast to ViewGroup; every child is hidden so the adaptor can then show
     * only what the current item needs.
     */
    public void hideDefaultStyleAllChildView() {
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
