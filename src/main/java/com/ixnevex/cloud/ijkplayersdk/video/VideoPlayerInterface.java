/*
 * Declares what a video player offers its screens: playing by line or by playlist index, moving
 * through the playlist, seeking, clearing its lines, tracks and programme list, and wiring the
 * listener, share items, collect handling, reminders, and the seek-bar and full-screen switches.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.video.inter.CollectionListener;

import java.util.List;

/**
 * What a video player offers the screens: playlist, playback, seeking in seconds, full screen and
 * the in-player share, collect and programme controls.
 */
public interface VideoPlayerInterface {

    void play();

    /**
     * lineIndex picks one line of the current video, as the controls' line list does when the user
     * changes line.
     */
    void play(int lineIndex);

    void playVideobj(int index);

    void playnext();

    void playpre();

    void pause();

    void stop();

    void release();

    void seek(long time);

    void setCurrentMediaIndex(int index);

    void deleteMediaItem();

    void deleteMediaString();

    void deletedItemMediaVideo(int index);

    void deletedMediaMusicItemList();

    void ClearProgramListItem();

    void setOnPlayerListener(VideoPlayerListener onPlayerListener);

    void setShareItemData(List<ShareItem> shareItem);

    void setonCollectionListener(CollectionListener collectionListener);

    void setAlarm(Class<?> cls, String actionurl);

    void setSeekBarEnable(boolean isEnable);

    void toggleFullScreenEnable(boolean isEnable);

    boolean isToggleFullScreenEnable();
}
