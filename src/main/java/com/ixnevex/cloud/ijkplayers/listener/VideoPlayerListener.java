/*
 * Callback contract through which a player reports playback events such as preparing, seeking,
 * buffering, errors, pause, stop, completion and full-screen toggling; every callback except the
 * last receives an int as its first argument.
 */
package com.ixnevex.cloud.ijkplayers.listener;

public interface VideoPlayerListener {

    public void onPrepared(int curll);

    public void onSeekComplete(int curll);

    public void onError(int curll, int what, int extra);

    public void onEndBuffer(int curll);

    public void onstartBuffer(int curll);

    public void onPlayingBufferCache(int curll, int percent);

    public void onSeek(int curll, long now, long total);

    public void oncomplete(int curll);

    public void onpause(int curll);

    public void onstop(int curll);

    public void ontoggleFullScreen(int curll, boolean isFullScreen);

    public void onVideoComletionAd();
}
