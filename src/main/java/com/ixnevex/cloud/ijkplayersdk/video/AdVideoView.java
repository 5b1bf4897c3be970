/*
 * Plays a list of ad items for either the start or the end position, building a fresh ijkplayer
 * instance for each item. PlayAdVideo releases the old player, creates a new one, registers the
 * inner AdEventHandle as its buffering, completion, error, info, prepared and seek listener, and
 * prepares the item asynchronously; image items are handed to VideoPlayer instead. AdMediaHandle
 * runs a 500 ms ticker that refreshes the time label and cuts playback off once the item's
 * countdown is reached, while onCompletion replays a clip until that countdown is used up. The
 * VideoPlayer, VideoAdControl and LoadingViewControl must be set before playback, because these
 * paths dereference them without null checks.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerEventHandle;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.video.control.ControlBarViewControl;
import com.ixnevex.cloud.ijkplayersdk.video.control.LoadingViewControl;
import com.ixnevex.cloud.ijkplayersdk.video.inter.VideoAdListenter;
import com.ixnevex.cloud.ijkplayersdk.video.view.VideoAdControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AdVideoView {
    /**
     * mCurrentState and mTargetState take these values; isInPlaybackState treats every value
     * except ERROR, IDLE and PREPARING as playable.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_ERROR = -1;
    private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;
    private static final String TAG = "AdVideoView";
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;
    private AdMediaHandle mediaHandle;
    private Context mContext;
    protected VideoAdControl videoAdControl;
    private String mUserAgent;
    private long mDuration;
    private long mSeekWhenPrepared;
    /**
     * mCurrentState is what the player is doing now, while mTargetState records the last request,
     * so a pause or start issued before preparation is still remembered.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private int mCurrentBufferPercentage;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoLayout = VIDEO_LAYOUT_SCALE;
    protected LoadingViewControl loadingViewControl;
    private VideoAdListenter adListener;
    private ControlBarViewControl controlBarViewControl;
    public IMediaPlayer mediaPlayer = null;
    private boolean isPrepared = false;
    private boolean isComplete = false;
    private boolean startBuffer = false;
    private AdEventHandle adEventHandle = new AdEventHandle();
    private boolean isError = false;
    private List<AdItem> adItemList = new ArrayList<>();
    private int currentPlayPosition = 0;
    /**
     * Countdown in seconds for the current item. Only values above zero take effect, and the value
     * shrinks as clips finish or are cut off, so -1 lets each clip run to its natural end.
     */
    private int configDuration = -1;
    /**
     * Selects which VideoPlayer flag (isAdstartplay or isAdeendplay) is cleared on completion or
     * error, and is passed to every listener callback.
     */
    private boolean isAdStartPostion = false;
    private int currentMediaIndex = 0;
    public VideoPlayer videoPlayer;
    /**
     * Set only by onCompletion before it replays the same item, so PlayAdVideo keeps the reduced
     * configDuration instead of reloading the item's full countdown; the next video item clears it
     * again.
     */
    private boolean replay = false;

    private AdItem adItem;

    public AdVideoView(Context context) {
        mContext = context;
        mediaHandle = new AdMediaHandle();

    }

    public void setloadingViewControl(LoadingViewControl loadingViewControl) {
        this.loadingViewControl = loadingViewControl;
    }

    public void setControlBarViewControl(ControlBarViewControl controlBarViewControl) {
        this.controlBarViewControl = controlBarViewControl;
    }

    public void setVideoAdControl(VideoAdControl videoAdControl) {
        this.videoAdControl = videoAdControl;
    }

    public void setVideoAdListenter(VideoAdListenter adner) {
        this.adListener = adner;
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public AdItem getAdItem() {
        return this.adItem;
    }

    /**
     * With no current player the holder is not stored; PlayAdVideo and onPrepared fetch it from
     * VideoPlayer themselves.
     */
    public void setSurfaceHolder(SurfaceHolder mSurfaceHolder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(mSurfaceHolder);
        }
    }

    public void hide() {
    }

    public void show() {
    }

    public void toggleFullScreen(boolean boo) {
        if (adListener != null) {
            adListener.onFull(boo);
        }
    }

    private void setconfigDuration(int config) {

        configDuration = config;

    }

    /**
     * controlBarViewControl must be set first, as it is not null-checked.
     */
    public boolean isFullScreen() {
        return controlBarViewControl.isFullScreen();
    }

    /**
     * Message 14 drives the position ticker, so removing it stops label updates while paused;
     * start posts it again.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaHandle.removeMessages(14);
                mediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    private void setVideoAdListener() {
        mediaPlayer.setOnBufferingUpdateListener(adEventHandle);
        mediaPlayer.setOnCompletionListener(adEventHandle);
        mediaPlayer.setOnErrorListener(adEventHandle);
        mediaPlayer.setOnInfoListener(adEventHandle);
        mediaPlayer.setOnPreparedListener(adEventHandle);
        mediaPlayer.setOnSeekCompleteListener(adEventHandle);
    }

    /**
     * The items are copied into the internal list, so later changes to the caller's list do not
     * affect playback; currentMediaIndex is not reset here.
     */
    public void addAdVideoItem(List<AdItem> adItemlist, boolean isPostion) {
        adItemList.clear();
        adItemList.addAll(adItemlist);
        this.isAdStartPostion = isPostion;
    }

    public int getCurrentMediaIndex() {
        return currentMediaIndex;
    }

    public List<AdItem> getAdItemList() {
        return adItemList;
    }

    /**
     * With an empty list this compares against -1 and so returns false.
     */
    public boolean isLast() {
        return currentMediaIndex == adItemList.size() - 1;
    }

    /**
     * Past the last item the index fails PlayAdVideo's bounds check and nothing happens.
     */
    public void playnext() {
        PlayAdVideo(currentMediaIndex + 1);
    }

    /**
     * Options are applied to a fresh player before any data source, because PlayAdVideo calls
     * setDataSource only after this returns.
     */
    public IjkMediaPlayer createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = null;

        ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOption(4, "overlay-format", 842225234L);
        ijkMediaPlayer.setOption(2, "skip_loop_filter", 48L);
        ijkMediaPlayer.setOption(4, "framedrop", 1L);

        if (mUserAgent != null) {
        }
        return ijkMediaPlayer;
    }

    /**
     * Out-of-range indexes are ignored entirely, leaving the current player and index untouched.
     */
    public void PlayAdVideo(int index) {
        int temp = index;
        if (temp >= 0 && temp < adItemList.size()) {
            // Passing false keeps mTargetState, so a state requested before the switch survives
            // into the next item.
            release(false);       //准备前清空mediaplayer
            try {
                mDuration = -1;
                currentMediaIndex = temp;
                mCurrentBufferPercentage = 0;
                mediaPlayer = createPlayer();
                setVideoAdListener();
                if (adItemList.size() > 0) {
                    adItem = adItemList.get(temp);
                    // Only video items go through the player; for image items VideoPlayer shows
                    // the ad and the new player gets no data source.
                    if (adItem.getIsVideo()) {

                        if (!replay) {
                            setconfigDuration(adItem.getCountDown());
                        }
                        replay = false;
                        // A null or empty URL skips preparation, so the state stays IDLE from the
                        // release above and no player callback fires.
                        if (adItem.getUrl() != null && !adItem.getUrl().equals("")) {
                            Log.e(TAG, "ad==" + adItem.getUrl());
                            mediaPlayer.setDataSource(adItem.getUrl());
                            if (videoPlayer.getSurfaceHolder() != null)
                                mediaPlayer.setDisplay(videoPlayer.getSurfaceHolder());
                            videoAdControl.setLinkUrl(adItem.getLinkUrl());
                            videoAdControl.setIsVideoAd(true);
                            mediaPlayer.setScreenOnWhilePlaying(true);
                            // prepareAsync returns at once; AdEventHandle.onPrepared continues the
                            // flow by hiding the loading view and starting the ticker.
                            mediaPlayer.prepareAsync();
                            loadingViewControl.showLoadingView();
                            videoPlayer.showVideoAdItem(adItem, isAdStartPostion);
                            isError = false;
                            mCurrentState = STATE_PREPARING;
                        }
                    } else {
                        Log.e(TAG, "imag=" + adItem.getUrl());
                        videoPlayer.showAdImagevertiseView(adItem, isAdStartPostion, isLast());
                    }
                }
            } catch (IOException ex) {
                mCurrentState = STATE_ERROR;
                mTargetState = STATE_ERROR;
                if (adListener != null) {
                    adListener.onAdonError(isAdStartPostion, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            } catch (IllegalArgumentException ex) {
                mCurrentState = STATE_ERROR;
                mTargetState = STATE_ERROR;
                if (adListener != null) {
                    adListener.onAdonError(isAdStartPostion, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }
    }

    /**
     * Before preparation only mTargetState changes; once playable, message 14 is posted so the
     * time label starts updating.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            mediaHandle.sendEmptyMessage(14);
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * cleartargetstate decides whether the requested state is forgotten too; PlayAdVideo passes
     * false.
     */
    private void release(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * The ticker is removed first so no pending message 14 refreshes the label or re-arms itself
     * after the player is gone.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaHandle.removeMessages(14);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlay() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public boolean isAdStartPostion() {
        return isAdStartPostion;
    }

    public void clearData() {
        adItemList.clear();
    }

    /**
     * Player time is in milliseconds and integer division truncates to whole seconds, for example
     * 15500 ms gives 15; without a player the result is 0.
     */
    public int getDuration() {
        return mediaPlayer != null ? (int) mediaPlayer.getDuration() / 1000 : 0;
    }

    /**
     * Also caches the value in currentPlayPosition, which onBufferingUpdate copies into message
     * 18; outside a playable state it returns 0 and leaves the cache unchanged.
     */
    public int getcurrentPlayPosition() {
        int position = 0;
        if (isInPlaybackState()) {
            currentPlayPosition = (int) mediaPlayer.getCurrentPosition() / 1000;
            position = currentPlayPosition;
        }
        return position;
    }

    protected boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * Only the PAUSED case restarts playback; a SUSPEND state with no surface just records RESUME
     * as the target, and every other state does nothing.
     */
    public void resume() {
        if (videoPlayer.getSurfaceHolder() == null && mCurrentState == STATE_SUSPEND) {
            mTargetState = STATE_RESUME;
        } else if (mCurrentState == STATE_PAUSED) {
            start();
        }
    }

    /**
     * Created in the AdVideoView constructor with no Looper argument, so its messages run on the
     * thread that constructed the view.
     */
    private class AdMediaHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // periodic playback position update
                case 14:
                    videoAdControl.updateVideoTimeLabel(getcurrentPlayPosition(), videoPlayer.adTotalTime);
                    // With a 30 s countdown on a 12 s clip, two full plays leave configDuration at
                    // 6; on the third play this branch fires once the position reaches 6,
                    // adTotalTime drops by 6 and configDuration becomes 0, so the onCompletion
                    // call below ends the sequence with onAdCompletion instead of another replay.
                    if (configDuration > 0 && configDuration <= getcurrentPlayPosition()) {
                        videoPlayer.adTotalTime = videoPlayer.adTotalTime - configDuration;
                        configDuration = configDuration - getcurrentPlayPosition();
                        stop();
                        replay = false;
                        adEventHandle.onCompletion(mediaPlayer);
                        break;
                    }

                    // Re-posting every 500 ms keeps the ticker alive until pause, stop, completion
                    // or the countdown cut-off removes it.
                    mediaHandle.sendEmptyMessageDelayed(14, 500);
                    break;
                // buffering timeout check
                case 18:
                    // arg1 holds the position captured when the buffering update queued this check
                    // 2 s earlier; if playback has moved past it, the loading view is hidden.
                    if (currentPlayPosition > msg.arg1) {
                        loadingViewControl.hideLoadingView();
                    }
                    break;
                default:
                    break;
            }

        }
    }


    private class AdEventHandle implements VideoPlayerEventHandle {
        /**
         * Marks the item prepared, attaches VideoPlayer's current surface, hides the loading view
         * and starts the ticker, then tells the listener which position the ad belongs to.
         */
        @Override
        public void onPrepared(IMediaPlayer mp) {
            Log.e("AdVideoView", "onPrepared");
            if (videoPlayer != null) {
                videoPlayer.showAdcontrolview();
                mediaPlayer.setDisplay(videoPlayer.getSurfaceHolder());
            }
            isPrepared = true;
            isComplete = false;
            loadingViewControl.hideLoadingView();
            mCurrentState = STATE_PREPARED;
            mTargetState = STATE_PLAYING;
            mediaHandle.sendEmptyMessage(14);
            if (adListener != null) {
                adListener.onAdPrepared(isAdStartPostion);
            }
        }

        /**
         * Each update cancels the checks queued by the previous one, so at most one pending
         * message of each kind remains. At 100 percent the loading view is hidden and the ticker
         * posted; below that, the percentage is shown only while a BUFFERING_START info is in
         * effect, and a 2 s progress check is queued with the current position.
         */
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            mediaHandle.removeMessages(19);
            mediaHandle.removeMessages(18);
            if (percent == 100) {
                loadingViewControl.hideLoadingView();
                mediaHandle.sendEmptyMessage(14);
            } else {
                if (startBuffer) {
                    loadingViewControl.showBufferPercent(percent);
                } else {
                    loadingViewControl.hideLoadingView();
                }
                Message message = mediaHandle.obtainMessage();
                message.arg1 = currentPlayPosition;
                message.what = 18;
                mediaHandle.sendMessageDelayed(message, 2000L);
                message = mediaHandle.obtainMessage();
                message.arg1 = currentPlayPosition;
                message.what = 19;
                mediaHandle.sendMessageDelayed(message, 30000L);
            }


        }

        private static final long DEAD_LOAD_CHECK_TIME = 30 * 1000L;

        /**
         * Does nothing once onError has set isError. Otherwise it clears VideoPlayer's start or
         * end play flag and then either replays the same index or reports onAdCompletion.
         */
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (!isError) {
                isComplete = true;
                isPrepared = false;
                if (isAdStartPostion) {
                    videoPlayer.isAdstartplay = false;
                } else {
                    videoPlayer.isAdeendplay = false;
                }
                mCurrentState = STATE_PLAYBACK_COMPLETED;
                mTargetState = STATE_PLAYBACK_COMPLETED;
                videoAdControl.updateVideoTimeLabel(getcurrentPlayPosition(), videoPlayer.adTotalTime);
                mediaHandle.removeMessages(14);
                // With a 30 s countdown and a 12 s clip, 30 > 12 leaves 18, reduces adTotalTime by
                // 12 and replays; 18 > 12 leaves 6 and replays again; the ticker then cuts the
                // third play at 6 s.
                if (configDuration > 0 && configDuration > getDuration()) {
                    configDuration = configDuration - getDuration();
                    Log.e(TAG, "configDuration==" + configDuration + "==" + getDuration());
                    videoPlayer.adTotalTime = videoPlayer.adTotalTime - getDuration();
                    Log.e(TAG, "pppgetcurrentPlayPosition()=" + getDuration());
                    replay = true;
                    PlayAdVideo(currentMediaIndex);
                } else {
                    if (adListener != null) {
                        adListener.onAdCompletion(isAdStartPostion);
                    }
                }
            }

        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {

        }

        /**
         * Setting isError makes any later onCompletion for this item a no-op, until PlayAdVideo
         * clears it on the next video item.
         */
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            isComplete = true;
            isPrepared = false;
            isError = true;
            if (isAdStartPostion) {
                videoPlayer.isAdstartplay = false;
            } else {
                videoPlayer.isAdeendplay = false;
            }
            loadingViewControl.hideLoadingView();
            if (adListener != null) {
                adListener.onAdonError(isAdStartPostion, what, extra);
            }
            return false;
        }

        /**
         * BUFFERING_START and BUFFERING_END toggle the loading view and startBuffer, which
         * onBufferingUpdate reads to decide whether to show the percentage; every info event is
         * forwarded to the listener.
         */
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    loadingViewControl.showLoadingView();
                    startBuffer = true;
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    loadingViewControl.hideLoadingView();
                    startBuffer = false;
                    break;

            }
            if (adListener != null) {
                adListener.onAdInfo(isAdStartPostion, what, extra);
            }
            return false;
        }

        /**
         * Width and height come from the player itself rather than the callback arguments.
         */
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mVideoSarNum = sar_num;
            mVideoSarDen = sar_den;
        }
    }

    public boolean isPrePared() {
        return isPrepared;
    }

    public boolean isCompletion() {
        return isComplete;
    }

    public void showAdControl() {
    }

    public void hideAdControl() {
    }

    /**
     * Gives other classes access to the ticker handler so they can post or remove its messages.
     */
    public Handler getHandler() {
        return mediaHandle;
    }
}
