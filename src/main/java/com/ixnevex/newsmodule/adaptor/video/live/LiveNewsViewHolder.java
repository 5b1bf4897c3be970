/*
 * Holds the views of a live-stream row for the live adaptor to switch between: the default and
 * extra style containers, the default base layout, and a CMS style holder. Child holders are
 * stored in their views' tags, so each view keeps one holder across rebinds.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * LiveNewsViewHolder.
 */
public class LiveNewsViewHolder extends BaseCollectionStyleHolder {

    /** defaultLiveStyle */
    public View defaultLiveStyle;

    /** 视频布局 */
    public NewsListViewBaseStyleHolder defaultStyleHolder;

    /** baseLiveStyleLayout */
    public View baseLiveStyleLayout;

    /** extraLiveStyle */
    public View extraLiveStyle;

    /** 视频布局 */
    public LiveNewsExtraStyleHolder extraStyleHolder;

    /** cmsFieldStyleHolder */
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public LiveNewsViewHolder(View convertView) {
        defaultLiveStyle = convertView.findViewById(R.id.defaultLiveStyle);
        baseLiveStyleLayout = convertView.findViewById(R.id.baseLiveStyleLayout);
        extraLiveStyle = convertView.findViewById(R.id.extraLiveStyle);
        // A holder already stored on the extra container is reused, so building a second
        // LiveNewsViewHolder on the same row does not replace it.
        if (extraLiveStyle.getTag() == null) {
            extraStyleHolder = new LiveNewsExtraStyleHolder(extraLiveStyle);
            extraLiveStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (LiveNewsExtraStyleHolder) extraLiveStyle.getTag();
        cmsFieldStyleHolder = new CMSFieldStyleHolder(convertView.findViewById(R.id.cmsStyleCollection));

    }

    public void initDefaultStyleHolder() {
        // Call only after the adaptor has swapped the ViewStub for its inflated view. The new
        // holder copies isEssenceList only when it is created, so later changes to this holder's
        // flag do not reach it.
        if (baseLiveStyleLayout.getTag() == null) {

            defaultStyleHolder = new LiveNewsDefaultStyleHolder(baseLiveStyleLayout);
            baseLiveStyleLayout.setTag(defaultStyleHolder);
            defaultStyleHolder.isEssenceList = isEssenceList;
        }
        defaultStyleHolder = (LiveNewsDefaultStyleHolder) baseLiveStyleLayout.getTag();
    }

    /**
     * Both containers must be ViewGroups; hiding every child clears what a previous bind showed
     * before the adaptor shows the parts it needs.
     */
    public void hideDefaultStyleAllChildView() {
        for (int i = 0; i < ((ViewGroup) defaultLiveStyle).getChildCount(); i++) {
            ((ViewGroup) defaultLiveStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void hideExtraStleAllChildView() {
        for (int i = 0; i < ((ViewGroup) extraLiveStyle).getChildCount(); i++) {
            ((ViewGroup) extraLiveStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
