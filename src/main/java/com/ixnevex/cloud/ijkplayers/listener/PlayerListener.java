package com.ixnevex.cloud.ijkplayers.listener;

/**
 * Callbacks from the music player; every event passes the index of the track it concerns.
 */
public interface PlayerListener {

    public void onPrepared(int curll);

    public void onSeekComplete(int curll);

    /**
     * what and extra come from the native player, or are MEDIA_ERROR_UNKNOWN and 0 when the source
     * can't be set.
     */
    public void onError(int curll, int what, int extra);

    public void onEndBuffer(int curll);

    public void onstartBuffer(int curll);

    public void onPlayingBufferCache(int curll, int percent);

    public void onSeek(int curll, long now, long total);

    /**
     * Sent before the next track is chosen.
     */
    public void oncomplete(int curll);

    public void onpause(int curll);

    public void onstop(int curll);
}
