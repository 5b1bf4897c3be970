package com.ixnevex.newsmodule.adaptor.album.vod;

import android.view.View;

/**
 * 音频专辑条目; the same row as a video album but bound by the audio default style holder.
 */
public class VodAlbumAudioNewsListHolder extends VodAlbumVideoNewsListHolder {

    public VodAlbumAudioNewsListHolder(View view) {
        super(view);
        // Replaces the video style holder that the super constructor made on this view.
        defaultStyleHolder = new VodAlbumAudioNewsDefaulStyleHolder(view);
    }
}
