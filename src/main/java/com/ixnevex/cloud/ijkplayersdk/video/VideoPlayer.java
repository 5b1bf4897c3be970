/*
 * Shows video inside a RelativeLayout: an IjkMediaPlayer draws into a SurfaceView, with overlay
 * layers stacked on top for danmaku, controls, ads, loading, touch tips, error, no-program and
 * network tips. A caller fills a playlist (videobj), where each entry holds one or more
 * alternative lines. playVideobj, playobj, next and playpre copy an entry's lines into videoline,
 * and play() builds a new player for mediaVideoItem. Player callbacks go to EventHandle, which
 * updates the shared state fields (mCurrentState, currentPlayPosition in seconds, the
 * isPlay/isComplete/isSeekAction flags). MediaHandle is the message loop that refreshes the
 * position every 500 ms, counts down image ads each second and hides tips. Gestures map horizontal
 * drags to delayed seeks and vertical drags to volume or brightness.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.barrage.tool.Setting;
import com.ixnevex.barrage.until.BarrageUntil;
import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerEventHandle;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoObj;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.obj.VideoMedia;
import com.ixnevex.cloud.ijkplayersdk.obj.Videoobj;
import com.ixnevex.cloud.ijkplayersdk.untils.AdImageListener;
import com.ixnevex.cloud.ijkplayersdk.untils.AdImagePauseListener;
import com.ixnevex.cloud.ijkplayersdk.untils.AdVideoPlayListener;
import com.ixnevex.cloud.ijkplayersdk.untils.MediaPlayerFactory;
import com.ixnevex.cloud.ijkplayersdk.video.control.ControlBarViewControl;
import com.ixnevex.cloud.ijkplayersdk.video.control.DanmuViewSetting;
import com.ixnevex.cloud.ijkplayersdk.video.control.LoadingViewControl;
import com.ixnevex.cloud.ijkplayersdk.video.control.TouchSeekTipsViewControl;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.ixnevex.cloud.ijkplayersdk.video.inter.DanmuClick;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ProgramClickListener;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ShareOnItemClick;
import com.ixnevex.cloud.ijkplayersdk.video.view.BGSurfaceView;
import com.ixnevex.cloud.ijkplayersdk.video.view.NoProgramView;
import com.ixnevex.cloud.ijkplayersdk.video.view.VideoAdControl;
import com.ixnevex.cloud.ijkplayersdk.video.view.VideoAdvancedImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers itself as the callback of its own SurfaceView's holder in initVideoView, so the
 * surface lifecycle methods below receive the holder that both the main player and the ad player
 * draw into.
 */
public class VideoPlayer extends RelativeLayout implements VideoPlayerInterface,
        SurfaceHolder.Callback {

    /**
     * When true, every seek completion pauses playback and shows the controls (see
     * onSeekComplete); this covers the seek to ChangeQuality after a new player is prepared.
     */
    public boolean isBeforeChangeQualitPause = false;
    /**
     * True until the first play() started through checkWifiAndPlay or the "continue" button; after
     * that, those paths call start() instead of play(). setAutoPlay sets it back to true.
     */
    public boolean begin = true;
    /**
     * Read by playVideobj: when false the entry's lines are loaded and the controls are shown, but
     * no playback is started.
     */
    private boolean isAutoPlay = true;
    /**
     * Picks the sizing in setVideoFit_Full: true runs fitSize (aspect kept), false runs fullSize
     * (stretched to the view). Each of those methods sets it to the mode it applied.
     */
    private boolean _100 = true;
    /**
     * View size at the last surface resize; the global layout listener compares it with the
     * current size so the surface is only resized after the view's size changes.
     */
    private int playerWidth;
    private int playerHeight;
    private static String TAG = VideoPlayer.class.getSimpleName();
    private SurfaceView mVideoSurfaceView = null;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * A new instance is made by each play() and set to null by release, stopPlayback and stop, so
     * null means no active player; callers check it or isInPlaybackState before use.
     */
    private IjkMediaPlayer mediaPlayer;

    private Context mContext;

    /**
     * Frame size reported by the player (getVideoWidth/Height in onVideoSizeChanged);
     * setVideoLayout reads it and does nothing to the layout while either is zero.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Width and height passed to onVideoSizeChanged; fitSize scales the surface from them. Both
     * stay zero until the first callback, and fitSize then keeps the full view size.
     */
    private int originalVideoWidth;
    private int originalVideoHeight;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Height from the layout params at the first attach to a window; onConfigurationChanged
     * restores it when leaving full screen.
     */
    protected int minHeight = 0;
    private RelativeLayout layout_NonWifiTips;
    private RelativeLayout layout_TrafficTips;
    private TextView continuePlaying;
    
    private int viewWidthHalf = 0;// 获取屏幕一半的宽度
    /**
     * Sample aspect ratio from the player; setVideoLayout multiplies the frame ratio by num/den
     * only when both are positive.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;

    /**
     * Line currently chosen for playback; play() falls back to the first entry of videoline when
     * it is null.
     */
    private MediaVideoItem mediaVideoItem;
    /**
     * Only DEFAULT_PLAY has an effect in playEnd (it clears the danmaku).
     */
    private PlayCode playCode = PlayCode.DEFAULT_PLAY;
    /**
     * Lines of the current entry, where each item is an alternative source for the same content.
     * play() picks from this list, and getNextLineIndex indexes it.
     */
    private List<MediaVideoItem> videoline = new ArrayList<MediaVideoItem>();
    /**
     * Playlist of entries; currentMediaIndex indexes this list, and each entry's getMediaItem() is
     * copied into videoline when the entry is loaded.
     */
    private List<MediaVideoObj> videobj = new ArrayList<MediaVideoObj>();
    /**
     * Duration supplied by the caller, in seconds; -1 means none. getDuration prefers it over the
     * player's value when the two differ widely, and onCompletion compares against it.
     */
    private int configDuration = -1;
    /**
     * Playback position in seconds (not ms). It is written by seek, getcurrentPlayPosition and the
     * message 14 tick, and read by the gesture listener as the drag start point.
     */
    private int currentPlayPosition = 0;
    /**
     * Duration in seconds, captured by the first message 14 tick that sees a positive duration;
     * while it is 0, seek returns without doing anything.
     */
    private int videoDuration = 0;
    /**
     * Position in seconds to resume at after a player is prepared: message 200 seeks there when it
     * is positive. Loading a new entry resets it to 0.
     */
    public int ChangeQuality = 0;
    /**
     * Set by onError; the following onCompletion adds playLineIndex to errorLines and switches to
     * the first line not yet in that list.
     */
    public boolean isErrorLine = false;
    public List<Integer> errorLines = new ArrayList<Integer>();
    private int playLineIndex = -1;
    public int currentMediaIndex = 0;
    private String backgroundcolor = "#FF000000";
    private boolean isPrepared = false;
    private boolean isComplete = false;

    private boolean isHandeModeComplete = false;
    protected boolean touchUp = false;
    public boolean isSeekAction = false;
    private boolean isPlay = false;
    private boolean startBuffer = false;
    protected boolean isHLSMode = false;
    private boolean toggleFullScreenEnable = true;


    /**
     * Listeners notified of player events. setOnPlayerListener appends without checking for
     * duplicates, so a listener added twice is called twice.
     */
    public List<VideoPlayerListener> listhandle = new ArrayList<VideoPlayerListener>();
    /**
     * One instance serves as every player callback; setVideoListener attaches it to each new
     * player.
     */
    private final EventHandle playEventHandle = new EventHandle();
    /**
     * Created with the no-argument Handler constructor at field initialisation, so messages run on
     * the looper of the thread that constructs the view.
     */
    public MediaHandle mediaHandle = new MediaHandle();

    /**
     * mCurrentState follows the player through the STATE_* values; mTargetState records what was
     * last requested (start sets PLAYING even while the player is not ready).
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    private RelativeLayout mNoProgramLayout;
    protected View errorView;
    protected View loadingView;
    protected BGSurfaceView bgSurfaceView;
    protected View controlView;
    private DanmakuSurfaceView mDanmakuView;
    private LinearLayout layout_danmuViewSend;
    private RelativeLayout layout_damuwrite;

    protected LoadingViewControl loadingViewControl;
    private TouchSeekTipsViewControl touchSeekTipsViewControl;
    protected ControlBarViewControl controlBarViewControl;
    private NoProgramView noProgramView;
    private DanmuViewSetting damuView;
    
    private int mVideoLayout = VIDEO_LAYOUT_SCALE;
    /**
     * Width-to-height ratio from the sizePercent attribute. When positive, onMeasure forces height
     * = width / ratio outside full screen, e.g. 1080 px wide at 1.7778 gives 607 px.
     */
    private float mAspectRatio = 0;
    
    /**
     * Built in initPhoneListener; while video plays, a ringing or off-hook call pauses it.
     */
    PhoneStateListener mPhoneStateListener;

    /**
     * Separate player for video ads; it shares the surface holder handed over in surfaceCreated.
     */
    public AdVideoView adVideoView;
    private AdVideoPlayListener adVideoPlayListener;
    AdCliclkListenter adCliclkListenter;
    protected View stopBlackBg;
    protected View touchTipsView;
    
    public boolean mSeekable = false;
    protected boolean isHandSeek = false;

    /**
     * Wraps the danmaku view; every Danmu* helper checks it for null before use.
     */
    private BarrageUntil barrageUntil;
    private DanmuClick danmuClick;
    protected final String M3U8 = "m3u8";

    /**
     * Displays image ads inside fullscreenAdvertiseView; its visibility is what
     * IshideAdvertiseView tests.
     */
    public VideoAdvancedImageView mAdvertiseView;
    protected View fullscreenAdvertiseView;
    protected View adcontrolview;
    public AdItem adpauseImageItem;
    /**
     * Ad phase flags. A single tap is routed to the ad click listener while any of them is set,
     * checked in the order start, end, pause.
     */
    public boolean isAdstartplay, isAdeendplay, isAdpuaseplay;
    /**
     * Ads played before an entry (playVideobj) and after it ends (onCompletion); their countdowns
     * are summed into adTotalTime.
     */
    public List<AdItem> adstartList = new ArrayList<AdItem>(), adendList = new ArrayList<AdItem>();
    /**
     * Flipped on every surfaceDestroyed call.
     */
    private boolean misChange;

    /**
     * Shared by this view's and the danmaku view's touch listeners, so taps and drags work the
     * same over either layer.
     */
    protected GestureDetector mGestureDetector;

    protected VideoAdControl videoAdControl;
    private AdImageListener adImageListener;
    private AdImagePauseListener adImagePauseListener;


    /**
     * Passes the listener on to videoAdControl at once and keeps it for image ads and tap routing;
     * a later call replaces it in both places.
     */
    public void setAdCliclkListenter(AdCliclkListenter mAdCliclkListenter) {
        this.adCliclkListenter = mAdCliclkListenter;
        videoAdControl.setVideoAdOnClick(adCliclkListenter);
    }

    public AdCliclkListenter getAdCliclkListenter() {
        return adCliclkListenter;
    }


    /**
     * Replaces the start-ad list; a null argument just leaves it empty. adTotalTime is zeroed by
     * the clear and is not recomputed until setAdStartTotalTime.
     */
    public void addAdstartItem(List<? extends AdItem> adstart) {
        clearAdStartItem();
        if (adstart != null) {
            adstartList.addAll(adstart);
        }
    }

    /**
     * Appends without clearing and without updating adTotalTime.
     */
    public void addAdstartItem(AdItem adItem) {
        adstartList.add(adItem);
    }

    /**
     * Reset to 0 by clearData.
     */
    long lastLeftTime;
    /**
     * Seconds left across the current ad list: set from the countdown sums and decremented once
     * per message 202 tick for the ad time label.
     */
    public int adTotalTime;
    /**
     * Seconds elapsed on the current image ad; reset to 0 when one is shown and compared with its
     * countdown on each tick.
     */
    private int adImageTime;

    /**
     * Sums getCountDown over the start ads, e.g. countdowns 5 and 10 give 15; an empty list leaves
     * 0.
     */
    public void setAdStartTotalTime() {
        adTotalTime = 0;
        if (adstartList.size() > 0) {
            for (AdItem item : adstartList) {
                adTotalTime = adTotalTime + item.getCountDown();
            }
        }
    }

    /**
     * Same sum over the end ads, overwriting whatever adTotalTime held.
     */
    public void setAdEndTotalTime() {
        adTotalTime = 0;
        if (adendList.size() > 0) {
            for (AdItem item : adendList) {
                adTotalTime = adTotalTime + item.getCountDown();
            }
        }
    }

    /**
     * Unlike clearAdEndItem, this also zeroes adTotalTime.
     */
    public void clearAdStartItem() {
        adTotalTime = 0;
        adstartList.clear();
    }

    public void addAdEndItem(List<? extends AdItem> adend) {
        clearAdEndItem();
        if (adend != null) {
            adendList.addAll(adend);
        }
    }

    public void addAdEndItem(AdItem adItem) {
        adendList.add(adItem);
    }


    public void clearAdEndItem() {
        adendList.clear();
    }

    private ArrayList<HashMap<String, List<? extends MediaProgramItem>>> ProgramListItem = new ArrayList<>();

    /**
     * Clears the stored list, then copies the given entries; a null argument makes addAll throw
     * NullPointerException after the old entries are already gone.
     */
    public void addProgramListItem(ArrayList<HashMap<String, List<? extends MediaProgramItem>>> ProgramListItem) {
        ClearProgramListItem();
        this.ProgramListItem.addAll(ProgramListItem);
    }


    @Override
    public void ClearProgramListItem() {
        ProgramListItem.clear();
    }


    /**
     * Returns the live list rather than a copy, so changes made by the caller affect what this
     * view holds.
     */
    public ArrayList<HashMap<String, List<? extends MediaProgramItem>>> getProgramListItem() {
        return ProgramListItem;
    }


    public void setOnProgramClickListener(ProgramClickListener onProgramClickListener) {
        controlBarViewControl.setOnProgramClickListener(onProgramClickListener);
    }

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The touch listener reads mGestureDetector when a touch arrives, so it works even though
     * setListener creates the detector after this method runs.
     */
    private void initDamu(Context context) {
        mDanmakuView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        barrageUntil = new BarrageUntil(mDanmakuView);
        barrageUntil.initDamu();
    }

    public void setDamuEnable(boolean isEnable) {
        controlBarViewControl.setDamuEnable(isEnable);
    }

    public boolean getDanmuEnable() {
        return controlBarViewControl.getDanmuEnable();
    }

    @Override
    public void setAlarm(Class<?> cls, String actionurl) {
        controlBarViewControl.setAlarm(cls, actionurl);
    }

    /**
     * isInPlaybackState treats ERROR, IDLE and PREPARING as not ready; SUSPEND and RESUME are only
     * compared in resume and surfaceCreated.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;

    /**
     * Modes for setVideoLayout; SCALE is the initial value of mVideoLayout.
     */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    /**
     * adVideoView must exist before setView, because initAdVideoView and setAdView inside it
     * configure the ad player. The layout listener resizes the video surface whenever the view's
     * size differs from the last size applied.
     */
    public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IJKVideoPlayer);
        if (a != null) {
            mAspectRatio = a.getFloat(R.styleable.IJKVideoPlayer_sizePercent, 0);
            a.recycle();
        }

        adVideoView = new AdVideoView(context);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (playerHeight != getHeight() || playerWidth != getWidth()) {
                    setVideoFit_Full();
                }
            }
        });
        setView(context);
    }


    /**
     * Registers this view as the holder callback; with an Activity context, the hardware volume
     * keys then adjust the music stream.
     */
    private void initVideoView(Context context) {
        mContext = context;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoSarNum = 0;
        mVideoSarDen = 0;
        mSurfaceHolder = mVideoSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        if (context instanceof Activity)
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setShareItemData(List<ShareItem> shareItem) {
        controlBarViewControl.setShareItemData(shareItem);
    }

    @Override
    public void setonCollectionListener(CollectionListener collectionListener) {
        controlBarViewControl.setonCollectionListener(collectionListener);
    }


    /**
     * False while no surface exists, since surfaceDestroyed sets mSurfaceHolder to null.
     */
    public boolean isValid() {
        return (mSurfaceHolder != null && mSurfaceHolder.getSurface().isValid());
    }



    public void setControlProgramme(String programme) {
        controlBarViewControl.setControlProgramme(programme);
    }


    public void setControlanthology(String anthology) {
        controlBarViewControl.setControlanthology(anthology);
    }


    public void setControlanthologyEnable(boolean isvisible) {
        controlBarViewControl.setControlanthologyEnable(isvisible);
    }


    public void setControlProgrammeEnable(boolean isvisible) {
        controlBarViewControl.setControlProgrammeEnable(isvisible);
    }


    public void setControlProgrammeAlarmEnable(boolean isvisible) {
        controlBarViewControl.setAlarmEnable(isvisible);
    }


    /**
     * True when the full-screen ad layer is GONE or INVISIBLE; start() uses it to dismiss a
     * showing pause ad.
     */
    private boolean IshideAdvertiseView() {
        if (fullscreenAdvertiseView.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ad item now being shown; the message 202 countdown reads its getCountDown, and tap handling
     * overwrites it with the ad player's current item.
     */
    private AdItem adItem;
    /**
     * Only records the item and raises the start or end flag; nothing is displayed here.
     */
    public void showVideoAdItem(AdItem adImageItem, boolean isAdStartPostion) {
        this.adItem = adImageItem;
        if (isAdStartPostion) {
            isAdstartplay = true;
        } else {
            isAdeendplay = true;
        }
    }

    /**
     * A null item does nothing. The listener is created once and then reused with updated
     * start/last flags. The countdown does not start here; sendAdImageMsg starts it.
     */
    public void showAdImagevertiseView(AdItem adImageItem,
                                       boolean isAdStartPostion, boolean isLast) {
        if (adImageItem != null) {
            if (adImageListener == null) {
                adImageListener = new AdImageListener(this);
            }
            showVideoAdItem(adImageItem, isAdStartPostion);
            adImageListener.setIsAdStart(isAdStartPostion);
            adImageListener.setIsLast(isLast);
            if (adcontrolview.getVisibility() != View.VISIBLE) {
                adcontrolview.setVisibility(View.VISIBLE);
            }
            adImageTime = 0;
            videoAdControl.setIsVideoAd(false);
            videoAdControl.setLinkUrl(adImageItem.getLinkUrl());
            mAdvertiseView.setAdImageUrl(adImageItem, adImageListener, adCliclkListenter, true);
        }
    }

    public LoadingViewControl getLoadingViewControl() {
        return loadingViewControl;
    }


    public void showAdcontrolview() {
        if (adcontrolview.getVisibility() != View.VISIBLE) {
            adcontrolview.setVisibility(View.VISIBLE);
        }
    }


    public void hideAdcontrolview() {
        if (adcontrolview.getVisibility() != View.GONE) {
            adcontrolview.setVisibility(View.GONE);
        }
    }


    /**
     * Cancels the pending image ad countdown tick, which freezes the countdown until message 202
     * is sent again.
     */
    public void removeAdImageMsg() {
        mediaHandle.removeMessages(202);
    }


    public void hideView() {
        controlBarViewControl.hideView();
    }

    public void showView() {
        controlBarViewControl.showView();
    }

    /**
     * Hides loading and controls, then sends the first countdown tick right away; each message 202
     * tick schedules the next one 1 s later until the countdown is reached.
     */
    public void sendAdImageMsg() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingViewControl.hideLoadingView();
        }
        if (controlView.getVisibility() == View.VISIBLE) {
            controlView.setVisibility(View.GONE);
        }
        mediaHandle.sendEmptyMessage(202);
    }


    /**
     * The listener is created even when the item is null; the ad is only shown when both the item
     * and mAdvertiseView exist.
     */
    public void showAdPausevertiseView(AdItem adImageItem) {
        if (adImagePauseListener == null) {
            adImagePauseListener = new AdImagePauseListener(this);
        }
        if (adImageItem != null) {
            adpauseImageItem = adImageItem;
            if (mAdvertiseView != null) {
                isAdpuaseplay = true;
                mAdvertiseView.setAdImageUrl(adImageItem, adImagePauseListener, adCliclkListenter, false);
            }
        }
    }


    public void hideAdvertiseView() {
        if (mAdvertiseView != null) {
            mAdvertiseView.hideAdvertiseView();
        }
    }

    /**
     * The value is a static field, so it is shared by all VideoPlayer instances in the process.
     */
    public void setUserAgent(String ua) {
        MediaPlayerFactory.mUserAgent = ua;
    }

    /**
     * Creates the gesture detector before any touch can reach the listeners that use it.
     */
    private void setListener() {
        mGestureDetector = new GestureDetector(getContext(), new MySimpleOnGestureListener());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        initPhoneListener();
    }

    /**
     * The call state is only acted on while video is playing: ringing or off-hook pauses, and idle
     * calls start().
     */
    private void initPhoneListener() {
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (isPlaying()) {
                    if (state == TelephonyManager.CALL_STATE_RINGING
                            || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        pause();
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        start();
                    }
                }
            }
        };
    }

    /**
     * Also resets mTargetState, unlike release(false), and cancels the message 14 position tick.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaHandle.removeMessages(14);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * With cleartargetstate false, play() keeps the requested target state across the switch to a
     * new player.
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
     * Builds the overlay layers; a child added later draws above earlier ones, so the order runs
     * from video surface at the bottom to the network tips on top. Some calls depend on this
     * order: initVideoView needs the surface view, initDamu needs the danmaku view, and
     * initAdVideoView needs controlBarViewControl.
     */
    @SuppressLint("InflateParams")
    private void setView(Context context) {
        mContext = context;
        mVideoSurfaceView = new SurfaceView(context);
        RelativeLayout.LayoutParams LayoutVideo = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutVideo.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mVideoSurfaceView, LayoutVideo);
        initVideoView(context);
        bgSurfaceView = new BGSurfaceView(context);
        RelativeLayout.LayoutParams LayoutbgSurfaceView = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutbgSurfaceView.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(bgSurfaceView, LayoutbgSurfaceView);
        mDanmakuView = new DanmakuSurfaceView(context);
        RelativeLayout.LayoutParams LayoutmDanmakuView = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutmDanmakuView.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mDanmakuView, LayoutmDanmakuView);
        initDamu(context);
        layout_damuwrite = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_danmuwrite, null);
        RelativeLayout.LayoutParams layout_damuwriteParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout_damuwriteParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_damuwrite.setLayoutParams(layout_damuwriteParams);
        addView(layout_damuwrite);

        stopBlackBg = LayoutInflater.from(context).inflate(R.layout.layout_stop_backbg, null);
        RelativeLayout.LayoutParams LayoutstopBlackBg = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutstopBlackBg.addRule(RelativeLayout.CENTER_IN_PARENT);
        stopBlackBg.setLayoutParams(LayoutstopBlackBg);
        addView(stopBlackBg);
        controlView = LayoutInflater.from(context).inflate(R.layout.layout_player_control, null);
        RelativeLayout.LayoutParams LayoutcontrolView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutcontrolView.addRule(RelativeLayout.CENTER_IN_PARENT);
        controlView.setLayoutParams(LayoutcontrolView);
        // Has to be created before initAdVideoView, which passes it to the ad player.
        controlBarViewControl = new ControlBarViewControl(context, this,
                controlView, layout_damuwrite);
        initAdVideoView();
        addView(controlView);

        fullscreenAdvertiseView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_fullscreen_advertisement, null);
        RelativeLayout.LayoutParams LayoutAdImageView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(fullscreenAdvertiseView, LayoutAdImageView);
        fullscreenAdvertiseView.setVisibility(View.GONE);
        // Draws image ads into the full-screen ad layer that was inflated just above and starts
        // out hidden.
        mAdvertiseView = new VideoAdvancedImageView(context, fullscreenAdvertiseView);
        adcontrolview = LayoutInflater.from(context).inflate(R.layout.layout_video_ad, null);
        RelativeLayout.LayoutParams Layoutadcontrolview = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        Layoutadcontrolview.addRule(RelativeLayout.CENTER_IN_PARENT);
        adcontrolview.setLayoutParams(Layoutadcontrolview);
        videoAdControl = new VideoAdControl(context, adcontrolview, this);
        addView(adcontrolview);
        adcontrolview.setVisibility(View.GONE);

        loadingView = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        RelativeLayout.LayoutParams LayoutloadingView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutloadingView.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(LayoutloadingView);
        loadingViewControl = new LoadingViewControl(context, loadingView);
        addView(loadingView);

        touchTipsView = LayoutInflater.from(context).inflate(R.layout.touch_seek_tips, null);
        RelativeLayout.LayoutParams LayouttouchTipsView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayouttouchTipsView.addRule(RelativeLayout.CENTER_IN_PARENT);
        touchTipsView.setLayoutParams(LayouttouchTipsView);
        touchSeekTipsViewControl = new TouchSeekTipsViewControl(context, this,
                touchTipsView);
        addView(touchTipsView);
        touchTipsView.setVisibility(View.GONE);

        mNoProgramLayout = (RelativeLayout) LayoutInflater.from(context).
                inflate(R.layout.layout_no_program, null);
        RelativeLayout.LayoutParams LayoutmNoProgramLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mNoProgramLayout, LayoutmNoProgramLayout);
        mNoProgramLayout.setVisibility(View.GONE);
        noProgramView = new NoProgramView(context, this,
                mNoProgramLayout);

        errorView = LayoutInflater.from(context)
                .inflate(R.layout.layout_error, null);
        RelativeLayout.LayoutParams LayouterrorViewr = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayouterrorViewr.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorView.setLayoutParams(LayouterrorViewr);
        addView(errorView);
        errorView.setVisibility(View.GONE);

        layout_danmuViewSend = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_damu_send, null);
        addView(layout_danmuViewSend);
        damuView = new DanmuViewSetting(context, layout_danmuViewSend, this);
        layout_danmuViewSend.setVisibility(View.GONE);

        layout_NonWifiTips = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ijkplayer_not_wifi, null);
        // -1 is MATCH_PARENT for both dimensions.
        RelativeLayout.LayoutParams LayoutParams_wifi = new RelativeLayout.LayoutParams(-1, -1);
        layout_NonWifiTips.setVisibility(View.GONE);
        continuePlaying = (TextView) layout_NonWifiTips.findViewById(R.id.playGoOn_Button);
        setGrndentrawable(continuePlaying, Color.WHITE);
        // Sets the static CHECK_WIFI flag to false for the process, so later checkWifiAndPlay
        // calls play without the prompt. The first press calls play(); later presses call start().
        continuePlaying.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayerConfig.CHECK_WIFI = false;
                if (begin) {
                    begin = false;
                    play();
                } else {
                    start();
                }
                layout_NonWifiTips.setVisibility(View.GONE);
            }
        });
        LayoutVideo.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(layout_NonWifiTips, LayoutParams_wifi);

        layout_TrafficTips = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.my_toast_layout, null);
        RelativeLayout.LayoutParams LayoutParams_notic = new RelativeLayout.LayoutParams(-1, -1);
        layout_TrafficTips.setVisibility(View.GONE);
        LayoutVideo.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(layout_TrafficTips, LayoutParams_notic);

        setListener();
        // Half of the screen width, not of this view; onScroll uses it to choose volume (right
        // side) or brightness (left side).
        viewWidthHalf = (getResources().getDisplayMetrics().widthPixels / 2);
        // Runs last, because it hands the ad player the loading and ad controls created above.
        setAdView();
    }

    private void setAdView() {

        adVideoView.setloadingViewControl(loadingViewControl);
        adVideoView.setVideoAdControl(videoAdControl);
        adVideoView.setVideoPlayer(this);
    }


    public void setShareOnItemClick(ShareOnItemClick shareOnItemClick) {
        controlBarViewControl.setShareOnItemClick(shareOnItemClick);
    }

    private void initAdVideoView() {
        adVideoView.setControlBarViewControl(controlBarViewControl);
        adVideoView.hide();
        adVideoPlayListener = new AdVideoPlayListener(this);
    }

    public void showDamuViewSend() {
        layout_danmuViewSend.setVisibility(View.VISIBLE);
    }

    public void hideDamuViewSend() {
        layout_danmuViewSend.setVisibility(View.GONE);
    }

    /**
     * With a positive ratio and outside full screen, height becomes width / ratio and is measured
     * as EXACTLY; in full screen the given specs are kept. The overlay layers are then sized to
     * getWidth()/getHeight(), which still hold the size from the previous layout pass (0 on the
     * first pass).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            if (!isFullScreen()) {
                h = (int) (w / mAspectRatio);
                Log.e(TAG, "width=" + w + "=height=" + h);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                setMeasuredDimension(w, h);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            RelativeLayout.LayoutParams LayoutmDanmakuView = (RelativeLayout.LayoutParams) mDanmakuView.getLayoutParams();
            LayoutmDanmakuView.width = getWidth();
            LayoutmDanmakuView.height = getHeight();
            LayoutmDanmakuView.setMargins(0, 0, 0, 0);
            mDanmakuView.setLayoutParams(LayoutmDanmakuView);
            mDanmakuView.invalidate();

            RelativeLayout.LayoutParams LayoutDanmawrite = (RelativeLayout.LayoutParams) layout_damuwrite.getLayoutParams();
            LayoutDanmawrite.width = getWidth();
            LayoutDanmawrite.height = getHeight();
            LayoutDanmawrite.setMargins(0, 0, 0, 0);
            layout_damuwrite.setLayoutParams(LayoutDanmawrite);
            layout_damuwrite.invalidate();

            RelativeLayout.LayoutParams LayoutcontrolView = (RelativeLayout.LayoutParams) controlView.getLayoutParams();
            LayoutcontrolView.width = getWidth();
            LayoutcontrolView.height = getHeight();
            LayoutcontrolView.setMargins(0, 0, 0, 0);
            controlView.setLayoutParams(LayoutcontrolView);
            controlView.invalidate();

            RelativeLayout.LayoutParams Layoutadcontrolview = (RelativeLayout.LayoutParams) adcontrolview.getLayoutParams();
            Layoutadcontrolview.width = getWidth();
            Layoutadcontrolview.height = getHeight();
            Layoutadcontrolview.setMargins(0, 0, 0, 0);
            adcontrolview.setLayoutParams(Layoutadcontrolview);
            adcontrolview.invalidate();

            RelativeLayout.LayoutParams LayoutloadingView = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            LayoutloadingView.width = getWidth();
            LayoutloadingView.height = getHeight();
            LayoutloadingView.setMargins(0, 0, 0, 0);
            loadingView.setLayoutParams(LayoutloadingView);
            loadingView.invalidate();

            RelativeLayout.LayoutParams LayoutAdView = (RelativeLayout.LayoutParams) fullscreenAdvertiseView.getLayoutParams();
            LayoutAdView.width = getWidth();
            LayoutAdView.height = getHeight();
            LayoutAdView.setMargins(0, 0, 0, 0);
            fullscreenAdvertiseView.setLayoutParams(LayoutAdView);
            fullscreenAdvertiseView.invalidate();

            RelativeLayout.LayoutParams LayouttouchTipsView = (RelativeLayout.LayoutParams) touchTipsView.getLayoutParams();
            LayouttouchTipsView.width = getWidth();
            LayouttouchTipsView.height = getHeight();
            LayouttouchTipsView.setMargins(0, 0, 0, 0);
            touchTipsView.setLayoutParams(LayouttouchTipsView);
            touchTipsView.invalidate();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Captured only once, so later attaches keep the first value; the value may be MATCH_PARENT or
     * WRAP_CONTENT rather than a pixel height.
     */
    @Override
    protected void onAttachedToWindow() {
        if (minHeight == 0)
            minHeight = getLayoutParams().height;
        super.onAttachedToWindow();
        Log.e(TAG, "onAttachedToWindow:" + minHeight);
    }

    int widthPixels;
    int heightPixels;

    /**
     * Only the height is changed: the screen height in full screen, otherwise minHeight from the
     * first attach.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        widthPixels = getResources().getDisplayMetrics().widthPixels;
        heightPixels = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams LayoutParams = getLayoutParams();
        if (controlBarViewControl.isFullScreen()) {
            LayoutParams.height = heightPixels;
        } else {
            LayoutParams.height = minHeight;
        }
        setLayoutParams(LayoutParams);
        Log.e(TAG, "onConfigurationChanged w:" + widthPixels + "h:" + heightPixels);
    }

    public void hideVideoSurfaceView() {
    }

    public void showVideoSurfaceView() {
    }

    /**
     * Ready means a player exists and has finished preparing, i.e. it is not in error, idle or
     * preparing.
     */
    protected boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }



    /**
     * Static, so it holds no view state; the options are set on a new instance before play() gives
     * it a data source.
     */
    public static IjkMediaPlayer createPlayer() {
        IjkMediaPlayer ijkMediaPlayer = null;

        ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
                IjkMediaPlayer.SDL_FCC_RV32);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);

        return ijkMediaPlayer;
    }




    /**
     * Releases any previous player while keeping the target state. With an empty line list, or an
     * empty address, nothing is set up after the release. Otherwise a new player is prepared
     * asynchronously; message 25 keeps the screen on and message 14 starts the position tick.
     */
    @Override
    public void play() {
        release(false);
        if (videoline.size() > 0) {
            stopBlackBg.setVisibility(View.GONE);
            // With no chosen line, the first line is used and also marked as selected in the
            // control bar.
            if (mediaVideoItem == null) {
                mediaVideoItem = videoline.get(0);
                controlBarViewControl.setSelectedIndex(0);
            }
            if (mediaVideoItem != null && !TextUtils.isEmpty(mediaVideoItem.getAddress())) {
                // Chooses the HLS position handling; matching is case-insensitive, e.g.
                // ".../index.M3U8" counts.
                isHLSMode = mediaVideoItem.getAddress().toLowerCase().contains(M3U8);
                Log.e(TAG, "mediaVideoItem=" + mediaVideoItem.getAddress());
                mediaPlayer = createPlayer();
                setVideoListener();
                try {
                    mediaPlayer.setDataSource(mediaVideoItem.getAddress());
                    // Skipped while no surface exists; surfaceCreated attaches the display later.
                    if (mSurfaceHolder != null) {
                        mVideoSurfaceView.setVisibility(GONE);
                        mVideoSurfaceView.setVisibility(VISIBLE);
                        mSurfaceHolder = mVideoSurfaceView.getHolder();
                        mediaPlayer.setDisplay(mSurfaceHolder);
                    }
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.prepareAsync();
                    mCurrentState = STATE_PREPARING;
                    controlBarViewControl.refreshLineList();
                    isPlay = true;
                    mediaHandle.sendEmptyMessage(25);
                    mediaHandle.sendEmptyMessage(14);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    for (VideoPlayerListener listhandle : listhandle) {
                        listhandle.onError(currentMediaIndex, 1, 0);
                    }
                    mediaHandle.removeMessages(14);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();

                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    for (VideoPlayerListener listhandle : listhandle) {
                        listhandle.onError(currentMediaIndex, 1, 0);
                    }
                    mediaHandle.removeMessages(14);
                }
            }
        }
    }

    /**
     * When the player is not ready, only the target state is recorded. The position tick is sent
     * either way. A visible pause ad is hidden before playback resumes.
     */
    public void start() {
        if (isInPlaybackState()) {
            stopBlackBg.setVisibility(View.GONE);
            controlBarViewControl.showPlayButtonView();
            if (!IshideAdvertiseView()) {
                mAdvertiseView.hideAdvertiseView();
                isAdpuaseplay = false;
            }
            mediaPlayer.start();
            Danmushow();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
        mediaHandle.sendEmptyMessage(14);
    }

    /**
     * Watch a video
     *
     * @param lineIndex index of the line to play
     */
    @Override
    public void play(int lineIndex) {
        if (videoline.size() > 0 && lineIndex < videoline.size()
                && lineIndex >= 0) {
            mediaVideoItem = videoline.get(lineIndex);
            checkWifiAndPlay();
        }
    }

    /**
     * Watch a video
     *
     * @param url watch video url
     */
    public void play(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            VideoMedia videomedia = new VideoMedia();
            videomedia.address = url;
            List<MediaVideoItem> list = new ArrayList<MediaVideoItem>();
            list.add(videomedia);
            Videoobj videoobj = new Videoobj();
            videoobj.list = list;
            videobj.add(videoobj);
            videoline.clear();
            mediaVideoItem = videomedia;
            videoline.add(videomedia);

            checkWifiAndPlay();

        }
    }


    /**
     * Returns when the duration is still unknown or the target equals the current position. After
     * completion, only the label and play button change and the player is not asked to seek.
     * Example: seek(90) stores 90 and calls seekTo(90000).
     */
    @Override
    public void seek(long time) {
        if (videoDuration == 0 || time == currentPlayPosition) {
            isSeekAction = false;
            return;
        }
        // time arrives in seconds, the unit the position is stored in, and is scaled to
        // milliseconds for seekTo.
        currentPlayPosition = (int) time;
        time = time * 1000;
        Log.e(TAG, "settime to seek:" + time);
        if (configDuration > 0) {
            controlBarViewControl.updateVideoTimeLabel(currentPlayPosition, configDuration);
        } else {
            controlBarViewControl.updateVideoTimeLabel(currentPlayPosition, videoDuration);
        }
        if (isComplete) {
            controlBarViewControl.showPlayButtonView();
        } else {
            isHandSeek = true;
            mediaPlayer.seekTo(time);
        }
    }


    /**
     * The argument is a volume level despite its name. The position tick is restarted 500 ms
     * later, after the adjustment.
     */
    public void setVolume(int time) {
        controlBarViewControl.setVolume(time);
        touchSeekTipsViewControl.showSoundVolume(time);
        isSeekAction = false;
        mediaHandle.removeMessages(14);
        mediaHandle.sendEmptyMessageDelayed(14, 500);
    }

    /**
     * Same flow as setVolume, for the brightness level.
     */
    public void setBrightness(int value) {
        controlBarViewControl.setBrightness(value);
        touchSeekTipsViewControl.showLightTips(value);
        isSeekAction = false;
        mediaHandle.removeMessages(14);
        mediaHandle.sendEmptyMessageDelayed(14, 500);
    }


    /**
     * Pauses the ad player if it is playing and stops the image countdown only during the start-ad
     * phase. The tick is cancelled only when the main player was actually playing. The target
     * state becomes PAUSED either way.
     */
    @Override
    public void pause() {
        if (adVideoView.isPlay()) {
            adVideoView.pause();
        }
        if (isAdstartplay) {
            mediaHandle.removeMessages(202);
        }
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            controlBarViewControl.showPauseButtonView();
            mediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            mediaHandle.removeMessages(14);
        }
        mTargetState = STATE_PAUSED;
        DanmuPause();
    }

    /**
     * Clears the playlist and position data first, then hides all ad and control layers behind the
     * black cover. Listeners get onstop only when a main player existed. The state fields are left
     * as they were.
     */
    @Override
    public void stop() {
        stopBlackBg.setVisibility(View.VISIBLE);
        clearData();
        mediaHandle.removeMessages(202);
        videoAdControl.hide();
        hideAdvertiseView();
        hideControlBarView();
        adVideoView.stop();
        if (mediaPlayer != null) {
            mediaHandle.removeMessages(14);
            mediaPlayer.stop();
            for (VideoPlayerListener listhandle : listhandle) {
                listhandle.onstop(currentMediaIndex);
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Resume, pause and show act only in full screen; clear and hide below act in any mode.
     */
    public void DanmuResume() {
        if (barrageUntil != null && controlBarViewControl.isFullScreen()) {
            barrageUntil.resume();
        }
    }


    public void DanmuPause() {
        if (barrageUntil != null && controlBarViewControl.isFullScreen()) {
            barrageUntil.pause();
        }
    }


    public void DanmuClear() {
        if (barrageUntil != null) {
            barrageUntil.clear();
        }
    }


    public void Danmuhide() {
        if (barrageUntil != null) {
            barrageUntil.hide();
        }
    }

    public void Danmushow() {
        if (barrageUntil != null && controlBarViewControl.isFullScreen()) {
            barrageUntil.show();
        }
    }


    /**
     * Unlike stop(), no overlays change and the playlist is kept unless clearData is true; the ad
     * player is stopped only when a main player existed.
     */
    public final void stop(boolean clearData) {
        if (clearData) {
            clearData();
        }
        if (mediaPlayer != null) {
            mediaHandle.removeMessages(14);
            mediaPlayer.stop();
            for (VideoPlayerListener listhandle : listhandle) {
                listhandle.onstop(currentMediaIndex);
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            if (adVideoView != null) {
                adVideoView.stop();
            }
        }
    }


    /**
     * Releases the player and lets the screen turn off again (message 26).
     */
    public final void stopWithChangeQuality() {
        stopPlayback();
        mediaHandle.sendEmptyMessage(26);
    }

    public boolean isComplete() {
        return isComplete;
    }


    public List<MediaVideoItem> getMediaItemList() {
        return videoline;
    }

    @Override
    public void deleteMediaItem() {
    }

    @Override
    public void deleteMediaString() {

    }

    @Override
    public void setCurrentMediaIndex(int index) {
        currentMediaIndex = index;
    }


    /**
     * Keeps currentMediaIndex on the same entry: removing index 1 while at 3 moves it to 2.
     * Removing the current entry steps back one and calls playnext, so the entry that slid into
     * the slot plays next (current 2 removed: 1, then 2); past the end next() wraps to 0.
     */
    @Override
    public void deletedItemMediaVideo(int index) {
        if (index >= 0 && index < videobj.size()) {
            if (index < currentMediaIndex) {
                videobj.remove(index);
                currentMediaIndex--;
            } else if (index > currentMediaIndex) {
                videobj.remove(index);
            } else if (index == currentMediaIndex) {
                videobj.remove(index);
                pause();
                currentMediaIndex--;
                playnext();
            }
        }
    }

    @Override
    public void deletedMediaMusicItemList() {
        stop();
    }

    @Override
    public void setOnPlayerListener(VideoPlayerListener onPlayerListener) {
        listhandle.add(onPlayerListener);
    }

    /**
     * With start ads queued, the ads are started and this method stops there without loading the
     * entry's lines. A negative index passes the outer check, so in that case it is still stored
     * in currentMediaIndex. Without ads, the entry is loaded and played through the Wi-Fi check,
     * or just shown when auto-play is off.
     */
    @Override
    public void playVideobj(int index) {

        if (index < videobj.size()) {
            currentMediaIndex = index;
            controlBarViewControl.hideView();
            if (adstartList.size() > 0) {
                adVideoView.show();
                adTotalTime = 0;
                setAdStartTotalTime();
                adVideoView.addAdVideoItem(adstartList, true);
                adVideoView.setVideoAdListenter(adVideoPlayListener);
                adVideoView.PlayAdVideo(0);
            } else {
                if (videobj != null && videobj.size() > 0 && index >= 0
                        && index < videobj.size()) {
                    videoline.clear();
                    videoline.addAll(videobj.get(index).getMediaItem());
                    currentMediaIndex = index;
                    mediaVideoItem = videoline.get(0);
                    currentPlayPosition = 0;
                    ChangeQuality = 0;
                    setConfigDuration(videobj.get(index).getDuration());
                    if (isAutoPlay) {
                        checkWifiAndPlay();
                    } else {
                        controlBarViewControl.refreshLineList();
                        loadingView.setVisibility(GONE);
                        controlView.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Loads the entry like playVideobj but skips ads, the Wi-Fi check and the auto-play setting,
     * calling play() directly; invalid indexes are ignored.
     */
    public void playobj(int index) {
        if (videobj != null && videobj.size() > 0 && index >= 0
                && index < videobj.size()) {
            videoline.clear();
            videoline.addAll(videobj.get(index).getMediaItem());
            currentMediaIndex = index;
            mediaVideoItem = videoline.get(0);
            currentPlayPosition = 0;
            ChangeQuality = 0;
            setConfigDuration(videobj.get(index).getDuration());
            play();

        }
    }

    @Override
    public void playnext() {
        currentMediaIndex++;
        next();
    }


    /**
     * Resets position, pauses and releases the player, wraps an index past the end to 0, reloads
     * that entry's lines and plays from its first line (mediaVideoItem is cleared). With an empty
     * playlist it only stops.
     */
    private void next() {
        if (videobj.size() > 0) {
            seek(0);
            pause();
            stop(false);
            if (currentMediaIndex > videobj.size() - 1) {
                Log.e(TAG, "currentMediaIndex"+currentMediaIndex);
                currentMediaIndex = 0;
            }
            videoline.clear();
            videoline.addAll(videobj.get(currentMediaIndex).getMediaItem());
            mediaVideoItem = null;
            play();
        } else {
            stop(false);
        }
    }

    /**
     * Needs at least two entries; steps back one, wrapping from 0 to the last index, e.g. size 3
     * at 0 goes to 2.
     */
    @Override
    public void playpre() {
        if (videobj.size() > 1) {
            seek(0);
            pause();
            stop(false);
            currentMediaIndex--;
            if (currentMediaIndex < 0) {
                currentMediaIndex = videobj.size() - 1;
            }
            videoline.clear();
            videoline.addAll(videobj.get(currentMediaIndex).getMediaItem());
            mediaVideoItem = null;
            play();
        }
    }


    public List<MediaVideoObj> getMediaObjs() {
        return videobj;
    }


    public void addMediaObjs(List<MediaVideoObj> mediaplayobj) {
        videobj.addAll(mediaplayobj);
    }


    public void addMediaObjs(int location, List<MediaVideoObj> mediaplayobj) {
        videobj.addAll(location, mediaplayobj);
    }


    public void addMediaObjs(MediaVideoObj mediaplayobj) {
        videobj.add(mediaplayobj);
    }


    public int getCurrentMediaIndex() {
        return currentMediaIndex;
    }


    public int getVolume() {
        return controlBarViewControl.getVolume();
    }


    public int getMaxVolume() {
        return controlBarViewControl.getMaxVolume();
    }


    public int getMaxLight() {
        return controlBarViewControl.getMAXLight();
    }


    /**
     * Seconds; values of 0 or below count as no configured duration.
     */
    public void setConfigDuration(int time) {
        configDuration = time;
    }


    public MediaVideoItem getMediaItem() {
        return mediaVideoItem;
    }


    /**
     * The player itself is not released; configDuration goes back to -1 and the time label to 0/0.
     */
    public void clearData() {
        currentMediaIndex = 0;
        isPlay = false;
        lastLeftTime = 0;
        if (videoline != null) {
            videoline.clear();
        }
        if (videobj != null) {
            videobj.clear();
        }
        if (mediaVideoItem != null) {
            mediaVideoItem = null;
        }
        videoDuration = 0;
        currentPlayPosition = 0;
        configDuration = -1;
        controlBarViewControl.updateVideoTimeLabel(0, 0);
    }

    /**
     * Each new player needs these listeners, so play() calls this right after createPlayer.
     */
    private void setVideoListener() {
        mediaPlayer.setOnBufferingUpdateListener(playEventHandle);
        mediaPlayer.setOnCompletionListener(playEventHandle);
        mediaPlayer.setOnErrorListener(playEventHandle);
        mediaPlayer.setOnInfoListener(playEventHandle);
        mediaPlayer.setOnPreparedListener(playEventHandle);
        mediaPlayer.setOnSeekCompleteListener(playEventHandle);
        mediaPlayer.setOnVideoSizeChangedListener(playEventHandle);
    }

    /**
     * Resizes this whole view's layout params, not the surface. Example: a 1920x1080 view (1.78)
     * with a 640x480 frame (1.33): SCALE gives 1440x1080, ZOOM 1920x1440, STRETCH 1920x1080.
     * ORIGIN applies only when the frame is smaller in both sizes and gives 640x480. The mode is
     * stored even when the frame size is unknown.
     */
    public void setVideoLayout(int layout) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int w = getWidth();
        int h = getHeight();
        float dw = w;
        float dh = h;
        float dr = dw / dh;
        int wr = mVideoSarNum;
        int hr = mVideoSarDen;
        if (mVideoHeight > 0 && mVideoWidth > 0) {
            float vr = (float) mVideoWidth / (float) mVideoHeight;
            if (wr > 0 && hr > 0) {
                vr = vr * wr / hr;
            }
            mSurfaceHeight = mVideoHeight;
            mSurfaceWidth = mVideoWidth;
            if (layout == VIDEO_LAYOUT_ORIGIN && mSurfaceWidth < w && mSurfaceHeight < h) {
                lp.width = (int) (mSurfaceHeight * vr);
                lp.height = (int) (mSurfaceHeight);
            } else if (layout == VIDEO_LAYOUT_ZOOM) {
                lp.width = dr > vr ? w : (int) (dh * vr);
                lp.height = dr < vr ? h : (int) (dw / vr);
            } else {
                boolean full = layout == VIDEO_LAYOUT_STRETCH;
                lp.width = (full || dr < vr) ? w : (int) (dh * vr);
                lp.height = (full || dr > vr) ? h : (int) (dw / vr);
            }
            setLayoutParams(lp);
            mVideoSurfaceView.getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
        }
        mVideoLayout = layout;
    }


    /**
     * Seconds; 0 when not ready. The configured value wins only when it differs from the player's
     * by more than 60 % of itself: configured 100 with player 300 s returns 100 (200 > 60), with
     * player 120 s it returns 120.
     */
    public long getDuration() {
        if (isInPlaybackState()) {
            if (configDuration > 0) {
                if ((Math.abs(mediaPlayer.getDuration() / 1000.00 - configDuration) > configDuration * 0.6)) {
                    return configDuration;
                }
            }
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration() / 1000;
            }
        }
        return 0;
    }

    long mServiceTimeDuration = 0;
    /**
     * Lets onVideoSizeChanged size the surface only on the first report in this view's lifetime;
     * nothing in this class sets it back to true.
     */
    boolean isFIrst = true;

    /**
     * Date.getTime gives milliseconds since the epoch for that time of day in the default time
     * zone, so "00:01:30" yields 90000 only when the zone is UTC. A parse failure keeps the
     * previous value.
     */
    @SuppressLint("SimpleDateFormat")
    public void setServiceTime(String ServiceTimeDuration) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        Date d1 = null;
        try {
            d1 = df.parse(ServiceTimeDuration);
            long timeStemp = d1.getTime();
            mServiceTimeDuration = timeStemp;
            System.out.println(timeStemp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Also writes currentPlayPosition as a side effect. The position is truncated to whole
     * seconds, e.g. 90999 ms gives 90. When not ready it returns 0 and leaves the field unchanged.
     */
    public long getcurrentPlayPosition() {
        long currentPosition = 0;
        if (isInPlaybackState()) {
            currentPlayPosition = (int) mediaPlayer.getCurrentPosition() / 1000;
            currentPosition = currentPlayPosition;
        }
        return currentPosition;
    }


    public void toggleFullScreen() {
        controlBarViewControl.toggleFullScreen();
    }


    public void hideControlerDelay() {
        controlBarViewControl.hideControlerDelay();
    }


    public void hideControlerView() {
        controlBarViewControl.hideControlerView();
    }


    public void showControlerView() {
        controlBarViewControl.showControlerView();
    }


    public void setCollectionchecked(boolean checked) {
        controlBarViewControl.setCollectionchecked(checked);
    }


    public void showVideoTitleInfo(String showText) {
        controlBarViewControl.showVideoTitleInfo(showText);
    }


    public void showBufferTextImage(String srcImage, String showText) {
        loadingViewControl.showBufferTextImage(srcImage, showText);
    }


    public void showBufferTextImage(int imageid, String showText) {
        loadingViewControl.showBufferTextImage(imageid, showText);
    }


    public void removeEventHandle(VideoPlayerListener listerner) {
        if (listhandle.contains(listerner)) {
            listhandle.remove(listerner);
        }
    }


    public void showNoProgramView(String text) {
        noProgramView.showNoProgramView(text);
    }


    public void hideNoPorgramView() {
        noProgramView.hideNoProgramView();
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }


    /**
     * Same as release(true): the player is reset and freed, and both states return to IDLE.
     */
    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }


    /**
     * Goes through message 24, so the error view changes on the handler's looper, whichever thread
     * calls this.
     */
    public void setErrorViewVisible(int visible) {
        Message message = mediaHandle.obtainMessage();
        message.arg1 = visible;
        message.what = 24;
        mediaHandle.sendMessage(message);
    }



    public boolean isFullScreen() {
        return controlBarViewControl.isFullScreen();
    }


    public void setFullScreenBtnVisible(int visible) {
        controlBarViewControl.setFullScreenBtnVisible(visible);
        videoAdControl.setFullScreenBtnVisible(visible);
    }

    public void changeView() {
        videoAdControl.changeView();
    }

    /**
     * Refreshes the ad control layout, then reports the new mode to each listener with the current
     * entry index.
     */
    public void toggleFullScreen(boolean fullscreen) {
        changeView();
        for (VideoPlayerListener listhandle : listhandle) {
            listhandle.ontoggleFullScreen(currentMediaIndex, fullscreen);
        }
    }

    public boolean isPrepared() {
        return isPrepared;
    }


    /**
     * The suspend branch only records RESUME for surfaceCreated; from PAUSED it restarts playback
     * and the danmaku.
     */
    public void resume() {
        if (mSurfaceHolder == null && mCurrentState == STATE_SUSPEND) {
            mTargetState = STATE_RESUME;
        } else if (mCurrentState == STATE_PAUSED) {
            start();
            DanmuResume();
        }
    }

    private void playEnd() {
        switch (playCode) {
            case DEFAULT_PLAY:
                if (barrageUntil != null) {
                    barrageUntil.clear();
                }
                break;
            case LOOP_PLAY:
                break;
            case ORDER_PLAY:
                break;
            default:
                break;
        }
    }

    protected int getNextLineIndex() {
        for (int i = 0; i < getMediaItemList().size(); i++) {
            int index = errorLines.indexOf(i);
            if (index == -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Live danmaku are only added while the control bar's danmaku switch is checked.
     */
    public void addLiveDanmu(String danmu) {
        if (barrageUntil != null && controlBarViewControl.danmuischeck) {
            barrageUntil.addLiveDanmu(mContext, danmu);
        }
    }

    public void showLoadingView() {
        loadingViewControl.showLoadingView();
    }

    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }


    public void canShowLoadingView(boolean isCanShow) {
        loadingViewControl.canShowLoadingView(false);
    }


    public void showLoadingView(boolean isShowInfoImage) {
        loadingViewControl.showLoadingView(isShowInfoImage);
    }

    private void hideView4Ad() {
        controlBarViewControl.hideBottomView();
        controlBarViewControl.hideVideoTitle();
    }

    private void showView4Ad() {
        controlBarViewControl.showBottomView();
        controlBarViewControl.showVideoTitle();
    }

    /**
     * Hides the bottom bar and title while an ad countdown shows; hideAdTime restores them.
     */
    public void showAdTime() {
        hideView4Ad();
    }

    public void hideAdTime() {
        showView4Ad();
    }

    public void hideControlBarView() {
        controlView.setVisibility(View.GONE);
    }

    public void showControlBarView() {
        controlView.setVisibility(View.VISIBLE);
    }


    public void hideprogrammeList() {
        controlBarViewControl.hideprogrammeList();
    }

    private void showVideoAd() {
        controlView.setVisibility(View.GONE);
    }


    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.e(TAG, "surfaceChanged");

    }

    /**
     * Paints the new surface black, gives it to the ad player (starting that player if it is
     * prepared) and reattaches the main player.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        canvasSurfaceViewbg();
        adVideoView.setSurfaceHolder(mSurfaceHolder);
        if (adVideoView.isPrePared()) {
            adVideoView.start();
        }
        if (mediaPlayer != null && mCurrentState == STATE_SUSPEND
                && mTargetState == STATE_RESUME) {
            mediaPlayer.setDisplay(mSurfaceHolder);
        } else if (mediaPlayer != null) {
            mediaPlayer.setDisplay(mSurfaceHolder);
        }
    }


    /**
     * A start image ad resumes its countdown ticks; otherwise a prepared ad video resumes.
     */
    public void adResume() {
        if (isAdstartplay && adItem != null && !adItem.getIsVideo()) {
            mediaHandle.sendEmptyMessage(202);
        } else if (adVideoView.isPrePared()) {
            adVideoView.resume();
        }
    }

    /**
     * Detaches both players so none keeps the destroyed surface; with mSurfaceHolder null, isValid
     * returns false and play() skips setDisplay until the next surfaceCreated.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        misChange = !misChange;
        mSurfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
        if (adVideoView.isPrePared()) {
            adVideoView.setSurfaceHolder(null);
        }
    }

    @Override
    public void toggleFullScreenEnable(boolean isEnable) {
        toggleFullScreenEnable = isEnable;
    }

    @Override
    public boolean isToggleFullScreenEnable() {
        return toggleFullScreenEnable;
    }

    @Override
    public void setSeekBarEnable(boolean isEnable) {
        controlBarViewControl.setSeeBarEnable(isEnable);
    }

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    // paints the fresh surface black
    private void canvasSurfaceViewbg() {
        if (mSurfaceHolder != null) {
            Canvas canvas = mSurfaceHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public enum PlayCode {
        DEFAULT_PLAY,
        ORDER_PLAY,
        LOOP_PLAY
    }


    public void CancleDanmuSend() {
        controlBarViewControl.hideDamuWriteVisibility();
        if (danmuClick != null) {
            danmuClick.onCancel();
        }
    }


    /**
     * Shows the text locally first, then passes it to the click listener with the stored colour,
     * size and position settings as strings.
     */
    public void SendDanmu(String msg) {
        if (barrageUntil != null) {
            barrageUntil.addDamu(mContext, msg);
        }
        if (danmuClick != null) {
            danmuClick.onSend(msg, Setting.getColor(mContext) + "", Setting.getSize(mContext) + "", Setting.getBarLocConfig(mContext) + "");
        }

    }


    public void setDanmuClick(DanmuClick danmuClick) {
        this.danmuClick = danmuClick;
    }


    public void addDanmu(String danmutext) {
        if (barrageUntil != null)
            barrageUntil.initBarrage(danmutext);
    }


    /**
     * onDown records the start values, and onScroll measures from them using the total distance
     * since the finger went down rather than each step's distance.
     */
    protected class MySimpleOnGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        protected int startX = 0;
        protected int startY = 0;
        protected long maxVideoDuration = 0;
        protected long currentVideoDuration = 0;
        protected int maxVolume = 0;
        protected int startVolume = 0;
        protected int delayMillis = 200;
        protected long seekTime = 0;

        protected int startLight = 0;
        protected int maxLight = 0;
        protected TouchScroll2Seek touchRunnable = new TouchScroll2Seek();

        /**
         * Toggles full screen only when toggling is enabled, and consumes the tap either way.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (toggleFullScreenEnable) {
                toggleFullScreen();
            }
            return true;
        }

        /**
         * During an ad phase the tap opens the ad player's current item through the click
         * listener. The one exception is the start phase with no listener set, where the tap falls
         * through to toggle the controls.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isAdstartplay) {
                if (adCliclkListenter != null) {
                    adItem = adVideoView.getAdItem();
                    if (adItem != null) {
                        if (adCliclkListenter != null) {
                            adCliclkListenter.OnAdCliclkListenter(
                                    adItem.getLinkUrl(), adItem.getIsVideo());
                        }
                    }
                    return true;
                }
            } else if (isAdeendplay) {
                adItem = adVideoView.getAdItem();
                if (adItem != null) {
                    if (adCliclkListenter != null) {
                        adCliclkListenter.OnAdCliclkListenter(
                                adItem.getLinkUrl(), adItem.getIsVideo());
                    }
                }
                return true;
            }else if (isAdpuaseplay) {
                adItem = adVideoView.getAdItem();
                if (adItem != null) {
                    if (adCliclkListenter != null) {
                        adCliclkListenter.OnAdCliclkListenter(
                                adItem.getLinkUrl(), adItem.getIsVideo());
                    }
                }
                return true;
            }

            if (controlBarViewControl.isShowControlView()) {
                hideControlerView();
            } else {
                showControlerView();
                hideControlerDelay();
            }

            return true;
        }



        /**
         * Captures the start volume, brightness, duration and position for the drag that follows,
         * and clears touchUp.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            startX = (int) e.getX();
            startY = (int) e.getY();
            maxVolume = controlBarViewControl.getMaxVolume();
            startVolume = controlBarViewControl.getVolume();
            maxLight = controlBarViewControl.getMAXLight();
            startLight = controlBarViewControl.getLight();
            maxVideoDuration = getDuration();
            currentVideoDuration = currentPlayPosition;
            touchUp = false;
            return true;
        }

        /**
         * Horizontal drags seek, except while an ad video plays, with no lines, with no duration,
         * or with the seek bar disabled. Dragging across the whole view width moves 60 s (the
         * longer screen side in full screen). Example: 540 px right on a 1080 px view from 100 s
         * targets 130 s. The target is clamped to [0, duration].
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            int e1X = startX;
            int e1Y = startY;
            int e2X = (int) e2.getX();
            int e2Y = (int) e2.getY();
            int disX = Math.abs(e1X - e2X);
            int disY = Math.abs(e1Y - e2Y);
            float videoSensitivity = 60;
            float volumeSensitivity = 1;
            touchUp = false;
            if (disX > disY) {
                if (!adVideoView.isPlay()) {
                    if (videoline.size() > 0 && getDuration() > 0) {
                        if (e1X - e2X < 0) {
                            long upVideoDuration;
                            if (controlBarViewControl.isFullScreen()) {
                                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                                int max = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
                                upVideoDuration = (long) (currentVideoDuration + disX
                                        * videoSensitivity / max);
                            } else {
                                upVideoDuration = (int) (currentVideoDuration + disX
                                        * videoSensitivity / getWidth());
                            }
                            if (controlBarViewControl.seekbarEnable()) {
                                isSeekAction = true;
                                if (upVideoDuration > maxVideoDuration) {
                                    upVideoDuration = maxVideoDuration;
                                }
                                seekTime = upVideoDuration;
                                // Schedules touchUp to become true after 200 ms and sends message
                                // 6 with the target 50 ms after that; the earlier pending message
                                // 6 is removed first, so only the latest target can be applied.
                                new Handler().postDelayed(touchRunnable, delayMillis);
                                mediaHandle.removeMessages(6);
                                Message message = mediaHandle.obtainMessage();
                                message.what = 6;
                                message.arg1 = (int) seekTime;
                                mediaHandle.sendMessageDelayed(message, delayMillis + 50);
                                touchSeekTipsViewControl.showNextTimeTips(
                                        (int) seekTime, (int) getDuration());
                            }
                        } else {
                            long downVideoDuration;
                            if (controlBarViewControl.isFullScreen()) {
                                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                                int max = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
                                downVideoDuration = (long) (currentVideoDuration - disX * videoSensitivity / max);

                            } else {
                                downVideoDuration = (long) (currentVideoDuration - disX * videoSensitivity / getWidth());
                            }
                            if (controlBarViewControl.seekbarEnable()) {
                                isSeekAction = true;
                                if (downVideoDuration < 0) {
                                    downVideoDuration = 0;
                                }
                                seekTime = downVideoDuration;
                                new Handler().postDelayed(touchRunnable, delayMillis);
                                mediaHandle.removeMessages(6);
                                Message message = mediaHandle.obtainMessage();
                                message.what = 6;
                                message.arg1 = (int) seekTime;
                                mediaHandle.sendMessageDelayed(message, delayMillis + 50);
                                touchSeekTipsViewControl.showPrevTimeTips(
                                        (int) seekTime, (int) getDuration());
                            }
                        }
                    }
                }
            } else {
                mediaHandle.removeMessages(20);
                // Vertical drags: the right half of the screen changes volume and the left half
                // brightness. A drag over the view's height covers the full range, or the shorter
                // screen side in full screen. Example: max 15, height 600, up 200 px from 5 gives
                // 10.
                if (e2X > viewWidthHalf) {
                    if (e1Y - e2Y > 0) {
                        int currentVolume = (int) (startVolume + (float) disY * maxVolume / getHeight() * volumeSensitivity);
                        if (controlBarViewControl.isFullScreen()) {
                            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                            int max = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
                            currentVolume = (int) (startVolume + (float) disY * maxVolume / max * volumeSensitivity);
                        }
                        // A small upward drag that leaves the value at the start still moves it up
                        // one step (e.g. 10 px from 5 gives 5, then 6); it is then capped at the
                        // maximum.
                        currentVolume = (currentVolume > startVolume) ? currentVolume : currentVolume + 1;
                        currentVolume = (currentVolume > maxVolume) ? maxVolume : currentVolume;
                        setVolume(currentVolume);

                        mediaHandle.sendEmptyMessageDelayed(20, delayMillis);
                    } else {
                        int currentVolume = (int) (startVolume - (float) disY * maxVolume / getHeight()
                                * volumeSensitivity);
                        if (controlBarViewControl.isFullScreen()) {
                            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                            int max = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
                            currentVolume = (int) (startVolume - (float) disY * maxVolume / max
                                    * volumeSensitivity);
                        }
                        // A downward drag that leaves the value at the start still moves it down
                        // one step, then the value is floored at 0.
                        currentVolume = currentVolume >= startVolume ? currentVolume - 1 :currentVolume;
                        currentVolume = currentVolume < 0 ? 0 : currentVolume;
                        setVolume(currentVolume);

                        mediaHandle.sendEmptyMessageDelayed(20, delayMillis);
                    }
                } else {
                    if (e1Y - e2Y > 0) {
                        int currentLight = (int) (startLight + (float) disY * maxLight / getHeight()
                                * volumeSensitivity);
                        if (controlBarViewControl.isFullScreen()) {
                            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                            int max = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
                            currentLight = (int) (startLight + (float) disY * maxLight / max
                                    * volumeSensitivity);
                        }
                        currentLight = currentLight > startLight ? currentLight : currentLight + 1;
                        currentLight = currentLight > maxLight ? maxLight : currentLight;
                        setBrightness(currentLight);

                        mediaHandle.sendEmptyMessageDelayed(20, delayMillis);
                    } else {
                        int currentLight = (int) (startLight - (float) disY * maxLight / getHeight()
                                * volumeSensitivity);
                        if (controlBarViewControl.isFullScreen()) {
                            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                            int max = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
                            currentLight = (int) (startLight - (float) disY * maxLight / max
                                    * volumeSensitivity);
                        }
                        // Same one-step rule and floor at 0 for brightness.
                        currentLight = currentLight >= startLight ? currentLight - 1 : currentLight;
                        currentLight = currentLight < 0 ? 0 : currentLight;
                        setBrightness(currentLight);

                        mediaHandle.sendEmptyMessageDelayed(20, delayMillis);
                    }
                }

            }
            return true;
        }

        /**
         * Posted on every horizontal scroll; it marks the drag as settled so that the delayed
         * message 6 may seek.
         */
        public class TouchScroll2Seek implements Runnable {

            @Override
            public void run() {
                touchUp = true;
            }
        }
    }

    /**
     * Runs on the looper this handler was created on; message codes are the what values sent
     * throughout the class.
     */
    public class MediaHandle extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Seeks only when touchUp was true at delivery, then restarts the position tick
                // 500 ms later.
                case 6:
                    int time = msg.arg1;
                    if (touchUp) {
                        touchSeekTipsViewControl.hideSeekTipsView();
                        seek(time);
                        mediaHandle.sendEmptyMessageDelayed(14, 500);
                    }
                    break;
                // Position tick: captures videoDuration once, reads the position and refreshes the
                // label. It reschedules itself every 500 ms only while isPlay is set and no drag
                // seek runs, so seek completion and buffering end resend it to start it again.
                case 14:
                    if (getDuration() > 0 && videoDuration == 0) {
                        videoDuration = (int) getDuration();
                        Log.d(TAG, "videoDuration:" + videoDuration
                                + " lastPostion:" + currentPlayPosition);
                    }
                    int currentPosition = (int) getcurrentPlayPosition();
                    if (currentPosition != 0 && !isSeekAction) {

                        if (!isHandSeek && currentPosition > currentPlayPosition) {
                            currentPlayPosition = currentPosition;
                        }

                        // position went backwards: only followed for HLS streams
                        if (!isHandSeek && currentPosition < currentPlayPosition) {
                            if (isHLSMode) {
                                currentPlayPosition = currentPosition;
                            } else {
                                Log.e(TAG, "播放器bug  暂时不更新postion  currentPlayPosition:" + currentPlayPosition);
                            }
                        }

                    }
                    controlBarViewControl.updateVideoTimeLabel(currentPlayPosition, (int) getDuration());
                    if (isPlay && !isSeekAction) {
                        mediaHandle.sendEmptyMessageDelayed(14, 500);
                    }
                    break;
                // Sent 2 s after a buffering update with the position at that time; if playback
                // has moved past it since, the loading view is hidden.
                case 18:
                    if (currentPlayPosition > msg.arg1) {
                        loadingViewControl.hideLoadingView();
                        Log.e(TAG, "直播 延时隐藏假缓冲区为空的缓冲图");
                    }
                    break;
                case 20:
                    touchSeekTipsViewControl.hideSeekTipsView();
                    break;
                case 22:
                    controlBarViewControl.hideReplayAction();
                    break;
                case 24:
                    errorView.setVisibility(msg.arg1);
                    break;
                case 25:
                    if (!getKeepScreenOn()) {
                        setKeepScreenOn(true);
                    }
                    break;
                case 26:
                    if (getKeepScreenOn()) {
                        setKeepScreenOn(false);
                    }
                    break;
                // Resumes at the position kept in ChangeQuality once a new player is prepared.
                case 200:
                    if (ChangeQuality > 0) {
                        seek(ChangeQuality);
                    }
                    break;
                // One ad second: the elapsed count goes up and the total remaining goes down. With
                // a countdown of 5, the fifth tick hides the ad, stops ticking and calls
                // onTimeEnd; earlier ticks reschedule 1 s later.
                case 202:
                    adImageTime++;
                    adTotalTime--;
                    videoAdControl.updateVideoTimeLabel(0, adTotalTime);
                    if (adItem.getCountDown() == adImageTime) {
                        hideAdvertiseView();
                        removeAdImageMsg();
                        if (adImageListener != null) {
                            adImageListener.onTimeEnd();
                        }
                    } else {
                        mediaHandle.sendEmptyMessageDelayed(202, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public class EventHandle implements VideoPlayerEventHandle {
        /**
         * 30 s delay used for the message 19 sent on buffering updates.
         */
        private static final long DEAD_LOAD_CHECK_TIME = 1000 * 30;

        /**
         * Marks the player prepared, starts the tick, notifies listeners and then queues message
         * 200 to restore a saved position.
         */
        @Override
        public void onPrepared(IMediaPlayer mp) {
            isComplete = false;
            isPrepared = true;
            isPlay = true;
            loadingViewControl.hideLoadingView();
            mCurrentState = STATE_PREPARED;
            mTargetState = STATE_PLAYING;
            mediaHandle.sendEmptyMessage(14);
            for (VideoPlayerListener listhandle : listhandle) {
                listhandle.onPrepared(currentMediaIndex);
            }
            mediaHandle.sendEmptyMessage(200);
        }

        /**
         * Each update cancels the pending messages 18 and 19, so they only fire when no newer
         * update arrives within 2 s or 30 s. At 100 % the seek flags clear and the tick restarts.
         */
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

            mediaHandle.removeMessages(19);

            mediaHandle.removeMessages(18);

            for (VideoPlayerListener listhandle : listhandle) {
                listhandle.onPlayingBufferCache(currentMediaIndex, percent);
            }

            if (percent == 100) {
                isHandSeek = false;
                isSeekAction = false;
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
                mediaHandle.sendMessageDelayed(message, 2000);

                message = mediaHandle.obtainMessage();
                message.arg1 = currentPlayPosition;
                message.what = 19;
                mediaHandle.sendMessageDelayed(message, DEAD_LOAD_CHECK_TIME);
            }
        }

        /**
         * Error-line path: adds the failed line to errorLines and picks the next; when all lines
         * have failed it shows the error view and returns. With a known duration, reaching within
         * 1 s counts as finished (duration 120 at position 119); otherwise play() restarts.
         * Without any duration the stream is treated as live and restarts from 0.
         */
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            Log.e(TAG, "onCompletion");
            mediaHandle.removeMessages(14);
            isComplete = true;
            isPlay = false;
            if (!isHandeModeComplete) {
                if (isErrorLine) {
                    isErrorLine = false;
                    errorLines.add(playLineIndex);
                    int newLine = getNextLineIndex();
                    if (newLine == -1) {
                        setErrorViewVisible(View.VISIBLE);
                        Log.e(TAG, "播放线路 全部出错");
                        return;
                    }
                    playLineIndex = newLine;
                    controlBarViewControl.selectedIndex = playLineIndex;
                    setErrorViewVisible(View.GONE);
                    controlBarViewControl.refreshLineList();
                    Log.e(TAG, "找到新的播放线路:" + playLineIndex);
                }
                if (videoDuration > 0 || configDuration > 0) {
                    Log.e(TAG, "videoDuration=" + videoDuration + "=currentPlayPosition=" + currentPlayPosition + "=configDuration=" + configDuration);
                    if ((videoDuration > 0 && (currentPlayPosition + 1) >= videoDuration)
                            || (configDuration > 0 && (currentPlayPosition + 1) >= configDuration)) {
                        currentPlayPosition = 0;
                        controlBarViewControl.showReplayBtn();
                        isComplete = true;
                        controlBarViewControl.updateVideoTimeLabel(0, (int) getDuration());
                        playEnd();
                        // Queued end ads start on the ad player here; otherwise the controls are
                        // shown for replay.
                        if (adendList.size() > 0) {
                            controlBarViewControl.hideView();
                            adVideoView.clearData();
                            adVideoView.show();
                            adTotalTime = 0;
                            setAdEndTotalTime();
                            adVideoView.addAdVideoItem(adendList, false);
                            adVideoView.setVideoAdListenter(adVideoPlayListener);
                            adVideoView.PlayAdVideo(0);
                            hideVideoSurfaceView();
                        } else {
                            controlBarViewControl.showControlerView();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.setDisplay(null);
                        }
                        for (VideoPlayerListener listhandle : listhandle) {
                            listhandle.oncomplete(currentMediaIndex);
                        }
                    } else {
                        showLoadingView();
                        Log.e(TAG, "点播 的 paly-->");
                        play();
                    }
                } else {
                    showLoadingView();
                    currentPlayPosition = 0;
                    Log.e(TAG, "直播的 paly-->");
                    play();
                }
            }

        }

        /**
         * Clears both seek flags and restarts the tick, which stopped rescheduling during the
         * seek.
         */
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Log.d(TAG, "onSeekCompletes");
            if (isBeforeChangeQualitPause) {
                pause();
                showControlerView();
            }
            for (VideoPlayerListener listhandle : listhandle) {
                listhandle.onSeekComplete(currentMediaIndex);
            }
            isHandSeek = false;
            isSeekAction = false;
            mediaHandle.sendEmptyMessage(14);
            loadingViewControl.hideLoadingView();
        }

        /**
         * Marks the line as failed for onCompletion. Returning false lets ijkplayer follow the
         * error with onCompletion, where the switch to another line happens.
         */
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            isErrorLine = true;
            switch (what) {
                case -1010:
                    isErrorLine = true;
                    break;
                default:
                    break;
            }
            mediaHandle.removeMessages(14);
            Log.d(TAG, "onError arg0:" + mp + " arg1:" + what);
            for (VideoPlayerListener listhandle : listhandle) {
                listhandle.onError(currentMediaIndex, what, extra);
            }
            isPlay = false;
            return false;
        }

        @Override
        public boolean onInfo(IMediaPlayer arg0, int arg1, int arg2) {
            switch (arg1) {
                // Restarts the tick 200 ms later so the label keeps updating while the loading
                // view shows.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:// 开始缓存
                    startBuffer = true;
                    mediaHandle.removeMessages(14);
                    mediaHandle.sendEmptyMessageDelayed(14, 200);
                    loadingViewControl.showLoadingView();
                    for (VideoPlayerListener listhandle : listhandle) {
                        listhandle.onstartBuffer(currentMediaIndex);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓存结束
                    startBuffer = false;
                    loadingViewControl.hideLoadingView();
                    mediaHandle.sendEmptyMessage(14);
                    for (VideoPlayerListener listhandle : listhandle) {
                        listhandle.onEndBuffer(currentMediaIndex);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        /**
         * Stores the frame size and sample ratio; only the first report in the view's lifetime
         * resizes the surface.
         */
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                       int sar_num, int sar_den) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mVideoSarNum = sar_num;
            mVideoSarDen = sar_den;
            originalVideoWidth = width;
            originalVideoHeight = height;
            Log.e("", "==setVideoSize==" + width + "  " + height + " " + sar_num + "  " + sar_den);
            if (isFIrst) {
                isFIrst = false;
                setVideoFit_Full();
            }
        }

    }

    public void setNonWifiTipsMainColor(int color) {
        setGrndentrawable(continuePlaying, color);
    }

    /**
     * Does nothing without any connected network. isWifiConnected runs first, so
     * PlayerConfig.isWIFI_CONNET is refreshed on every call. On Wi-Fi, or with the check off, the
     * first call plays and flashes the traffic tip on mobile data; later calls start(). Otherwise
     * the non-Wi-Fi prompt is shown.
     */
    public void checkWifiAndPlay() {
        if (isNetConnected()) {
            if (isWifiConnected() || !PlayerConfig.CHECK_WIFI) {
                if (begin) {
                    play();
                    begin = false;
                    if (!PlayerConfig.isWIFI_CONNET) {
                        noWifiPlayNotice(layout_TrafficTips);
                    }
                } else {
                    start();
                }
            } else {
                layout_NonWifiTips.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }


    /**
     * Resets begin, so the next checkWifiAndPlay runs a full play() again.
     */
    public void setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        begin = true;
        controlBarViewControl.setAutoStaus();
    }

    public synchronized void setVideoFit_Full() {
        if (_100) {
            fitSize();
        } else {
            fullSize();
        }
    }

    /**
     * Fits the frame inside the view while keeping its aspect ratio. Example: a 1080x607 view with
     * a 640x480 frame: 640*607 < 480*1080, so width becomes 388480/480 = 809 and the height stays
     * 607. With no frame size yet both products are 0 and the full view size is used.
     */
    public void fitSize() {
        int height = getHeight();
        int width = getWidth();
        playerHeight = height;
        playerWidth = width;

        if ((originalVideoWidth * height) < (originalVideoHeight * width)) {
            width = (originalVideoWidth * height) / originalVideoHeight;
        } else if ((originalVideoWidth * height) > (originalVideoHeight * width)) {
            height = (originalVideoHeight * width) / originalVideoWidth;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoSurfaceView.setLayoutParams(params);
        _100 = true;
    }

    /**
     * Fills the whole view regardless of the frame's aspect ratio.
     */
    public void fullSize() {
        int height = getHeight();
        int width = getWidth();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoSurfaceView.setLayoutParams(params);
        _100 = false;

        playerHeight = height;
        playerWidth = width;
    }

    /**
     * True if any network is connected, not only the active one.
     */
    private boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    if (ni.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Records the result in the static PlayerConfig.isWIFI_CONNET, which checkWifiAndPlay reads to
     * decide on the traffic tip.
     */
    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                PlayerConfig.isWIFI_CONNET = true;
                return true;
            }
        }
        PlayerConfig.isWIFI_CONNET = false;
        return false;
    }

    /**
     * Stroke and radius are raw pixels, as GradientDrawable takes them, so the outline looks
     * thinner on denser screens.
     */
    protected void setGrndentrawable(TextView mTextView, int mColor) {
        int strokeWidth = 3;
        int roundRadius = 40;
        int strokeColor = mColor;
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        gd.setShape(GradientDrawable.RECTANGLE);
        mTextView.setBackground(gd);
        mTextView.setTextColor(strokeColor);
    }

    /**
     * The view is made visible when the fade starts, goes from opaque to transparent over 2.5 s
     * and is set to GONE at the end; each call starts again from alpha 1.
     */
    protected void noWifiPlayNotice(final View view) {
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        mAnimator.setDuration(2500);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        mAnimator.start();
    }

}
