/*
 * Wraps the extra style container of a video row and builds the holder for its first extra layout.
 * The adaptor inflates that layout from a ViewStub before calling initExtraVideoStyle1Holder.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.view.View;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

/**
 * VideoNewsExtraStyleHolder.
 */
public class VideoNewsExtraStyleHolder extends BaseExtraStyleViewHolder {

    /** extraVideoStyleLayout1 */
    public View extraVideoStyleLayout1;

    /** 视频布局 */
    public ExtraBaseStyleViewHolderTag extraVideoStyle1Holder;

    public VideoNewsExtraStyleHolder(View view) {
        super(view);
        extraVideoStyleLayout1 = view.findViewById(R.id.extraVideoStyleLayout1);
    }

    /**
     * Builds the virtual-variant holder, which also badges type 9 items; it replaces any earlier
     * tag, so the adaptor calls it only right after inflation.
     */
    public void initExtraVideoStyle1Holder() {
        extraVideoStyle1Holder = new VirtualNewsExtraStyleHolderTag(extraVideoStyleLayout1);
        extraVideoStyleLayout1.setTag(extraVideoStyle1Holder);
    }
}
