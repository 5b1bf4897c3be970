package com.ixnevex.cloud.ijkplayers.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * All the events of one native player, so one object can be set as every listener.
 */
public interface VideoPlayerEventHandle extends IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {
}
