package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * One track of the music player's playlist.
 */
public class MediaMusicItem {

    /**
     * Given to the native player as its data source when this track is played.
     */
    public String url;
}
