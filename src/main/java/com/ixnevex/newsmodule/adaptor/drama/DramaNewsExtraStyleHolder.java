package com.ixnevex.newsmodule.adaptor.drama;

import android.view.View;

import com.ixnevex.newsmodule.adaptor.video.vod.VideoNewsExtraStyleHolder;

/**
 * 剧集的扩展样式: drama rows use the video collection layout, so the video extra style holder
 * serves as is.
 */
public class DramaNewsExtraStyleHolder extends VideoNewsExtraStyleHolder {

    /**
     * Adds nothing: drama rows bind exactly like video extra style rows.
     */
    public DramaNewsExtraStyleHolder(View view) {
        super(view);
    }
}
