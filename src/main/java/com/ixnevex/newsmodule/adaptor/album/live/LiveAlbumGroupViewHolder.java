package com.ixnevex.newsmodule.adaptor.album.live;

import android.view.View;

import com.ixnevex.newsmodule.adaptor.album.vod.VodAlbumGroupViewHolder;

/**
 * 直播专辑分组标题; the group title layout is shared with the VOD albums.
 */
public class LiveAlbumGroupViewHolder extends VodAlbumGroupViewHolder {

    /**
     * Adds nothing: live album groups bind exactly like VOD groups.
     */
    public LiveAlbumGroupViewHolder(View view) {
        super(view);
    }
}
