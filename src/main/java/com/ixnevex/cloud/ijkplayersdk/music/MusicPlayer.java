/*
 * Keeps one IjkMediaPlayer at a time for the track at currentIndex. Each play builds a new player
 * and releases the old one first. A private EventHandle receives every native event and forwards
 * it to the PlayerListener, tagged with currentIndex. The isPrepared flag is set only when the
 * native player reports prepared, and cleared on stop, release and error; it gates start, seek,
 * duration and position, so a player still preparing is never asked for them. On completion the
 * listener runs first, then the play code picks the next index.
 */
package com.ixnevex.cloud.ijkplayersdk.music;

import android.content.Context;
import android.util.Log;

import com.ixnevex.cloud.ijkplayers.listener.PlayerListener;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerEventHandle;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaMusicItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a list of audio tracks with no view. Times are in milliseconds. At the end of a track the
 * listener gets oncomplete, then the play code decides what follows: ORDER_PLAY goes on to the
 * next track and stops after the last, LOOP_PLAY goes round the list, SINGLE_LOOP_PLAY repeats
 * the track.
 */
public class MusicPlayer {

    private static final String TAG = "MusicPlayer";

    public enum PlayCode {
        ORDER_PLAY,
        LOOP_PLAY,
        SINGLE_LOOP_PLAY
    }

    /**
     * Null when no track is loaded. The private play replaces this player each time and never
     * reuses the old one.
     */
    private IjkMediaPlayer mediaPlayer;
    /**
     * getaddMediaObjs returns this same list, so changes a caller makes to it change the playlist.
     */
    private final List<MediaMusicItem> musicItems = new ArrayList<MediaMusicItem>();
    /**
     * Set by play(int) only after its range check; play() resets it to 0 when it has run past the
     * end.
     */
    private int currentIndex = 0;
    private PlayCode playCode = PlayCode.ORDER_PLAY;
    private PlayerListener playerListener;
    /**
     * True from onPrepared until stop, release or error.
     */
    private boolean isPrepared = false;
    /**
     * One handler is shared by every player this class builds, so its callbacks always read this
     * MusicPlayer's fields.
     */
    private final EventHandle eventHandle = new EventHandle();

    /** The context is not needed: the player has no view. */
    public MusicPlayer(Context context) {
    }

    public void setPlayCode(PlayCode playCode) {
        this.playCode = playCode;
    }

    public void setOnPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public List<MediaMusicItem> getaddMediaObjs() {
        return musicItems;
    }

    public void addMediaObjs(MediaMusicItem item) {
        musicItems.add(item);
    }

    /**
     * Prepares the current track from the start; it plays as soon as it is prepared.
     */
    public void play() {
        // An index past the end wraps to the first track (e.g. 3 in a 3-track list). With an empty
        // list, play(0) only releases.
        if (currentIndex >= musicItems.size()) {
            currentIndex = 0;
        }
        play(currentIndex);
    }

    private void play(int index) {
        // Releases the old player before the range check, so an invalid index leaves nothing
        // playing.
        release();
        if (index < 0 || index >= musicItems.size()) {
            return;
        }
        currentIndex = index;
        // A new native player per track carries over no listeners or data source from the last
        // one.
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(eventHandle);
        mediaPlayer.setOnCompletionListener(eventHandle);
        mediaPlayer.setOnErrorListener(eventHandle);
        mediaPlayer.setOnInfoListener(eventHandle);
        mediaPlayer.setOnBufferingUpdateListener(eventHandle);
        mediaPlayer.setOnSeekCompleteListener(eventHandle);
        try {
            mediaPlayer.setDataSource(musicItems.get(index).url);
            // Returns at once; onPrepared later sets isPrepared and tells the listener.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "play " + e);
            // A failed source leaves no half-built player; the listener gets MEDIA_ERROR_UNKNOWN
            // with extra 0 for that index.
            release();
            if (playerListener != null) {
                playerListener.onError(index, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /** Continues a paused track. */
    public void start() {
        // Has no effect before preparation finishes or while already playing, so repeated calls
        // change nothing.
        if (mediaPlayer != null && isPrepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /** Same as start; used when the screen comes back. */
    public void resume() {
        start();
    }

    public void pause() {
        // isPlaying already checks for a prepared, non-null player, so onpause is sent only when
        // playback really paused.
        if (isPlaying()) {
            mediaPlayer.pause();
            if (playerListener != null) {
                playerListener.onpause(currentIndex);
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // Keeps the player object. With isPrepared false, seek, duration and position report
            // nothing until play builds a new player.
            mediaPlayer.stop();
            isPrepared = false;
            if (playerListener != null) {
                playerListener.onstop(currentIndex);
            }
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            // The player is reset before release, then nulled so later calls see no player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
    }

    /** Seeks to ms from the start of the track. */
    public void seek(long ms) {
        if (mediaPlayer != null && isPrepared) {
            // The listener gets the requested position and the duration, both in ms, at the moment
            // the seek is issued; onSeekComplete follows from the native player.
            mediaPlayer.seekTo(ms);
            if (playerListener != null) {
                playerListener.onSeek(currentIndex, ms, getDuration());
            }
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        // 0 while no prepared player exists, for example during prepareAsync.
        return mediaPlayer != null && isPrepared ? mediaPlayer.getDuration() : 0;
    }

    public long getcurrentPlayPosition() {
        return mediaPlayer != null && isPrepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    private class EventHandle implements VideoPlayerEventHandle {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            isPrepared = true;
            if (playerListener != null) {
                playerListener.onPrepared(currentIndex);
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (playerListener != null) {
                playerListener.oncomplete(currentIndex);
            }
            // the listener may have stopped or released the player
            if (mediaPlayer == null || !isPrepared) {
                return;
            }
            // SINGLE_LOOP_PLAY keeps next equal to currentIndex. Example with 3 tracks and
            // currentIndex 2: LOOP_PLAY gives (2+1)%3 = 0; ORDER_PLAY gives 3, which is past the
            // end, so playback stops after the last track.
            int next = currentIndex;
            if (playCode == PlayCode.LOOP_PLAY) {
                next = (currentIndex + 1) % musicItems.size();
            } else if (playCode == PlayCode.ORDER_PLAY) {
                next = currentIndex + 1;
                if (next >= musicItems.size()) {
                    return;
                }
            }
            // Also reached by LOOP_PLAY with a one-track list, since (0+1)%1 = 0.
            if (next == currentIndex) {
                // a completed player starts over from the beginning
                mediaPlayer.start();
            } else {
                play(next);
            }
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Clears isPrepared so start, seek and the getters ignore the failed player until play
            // runs again.
            isPrepared = false;
            if (playerListener != null) {
                playerListener.onError(currentIndex, what, extra);
            }
            // handled: no completion follows the error
            return true;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (playerListener != null) {
                // Only buffering start and end are forwarded; other info codes are dropped.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    playerListener.onstartBuffer(currentIndex);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    playerListener.onEndBuffer(currentIndex);
                }
            }
            return false;
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (playerListener != null) {
                playerListener.onPlayingBufferCache(currentIndex, percent);
            }
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (playerListener != null) {
                playerListener.onSeekComplete(currentIndex);
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        }
    }
}
