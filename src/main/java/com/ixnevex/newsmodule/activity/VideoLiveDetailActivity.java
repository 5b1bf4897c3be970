/*
 * Shows a live channel's detail page: it plays the channel's live video lines, switches to replays
 * of earlier programmes, and offers share, collect and danmu features. onCreate sizes the player
 * and requests the article. success then parses the video lines into lineMap and videoPlayObj,
 * starts the first line, and loads LiveProgramTableFragment, which hands the programme table back
 * through getProgram. A programme picked from the player's list goes to handleItem. handleItem
 * either restores the live lines or asks LiveMediaPlayBackInvoker for a playback URL, which
 * LivePlayBackUrlReciver then plays. finish stops the player and releases the receiver and
 * invokers.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ProgramClickListener;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.broadcast.LiveReplayBroadcast;
import com.ixnevex.newsmodule.fragment.video.live.LiveProgramTableFragment;
import com.ixnevex.newsmodule.model.ProgramListItemX;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.DanMu4RongYun;
import com.ixnevex.newsmodule.utils.LiveMediaPlayBackInvoker;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.utils.VideoPlayerCollectionState;
import com.ixnevex.newsmodule.utils.VideoPlayerShareData;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.dalbetix.SocialShareControl;
import com.dalbetix.utils.ShareGridDataUtil;
import com.dalbetix.view.SharePopGridWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own callback in several roles: share grid clicks, replay broadcasts, article
 * fetch results, the programme table handed back by the fragment, and like updates.
 */
public class VideoLiveDetailActivity extends BaseBackActivity implements AdapterView.OnItemClickListener, LiveReplayBroadcast.LiveReplayHandle, DataInvokeCallBack<ArticleItemReciver>, LiveProgramTableFragment.GetProgramData, ILikesNumUpdate {

    /**
     * 分享图标
     */
    protected ImageButtonX shareBtn;
    /**
     * 收藏图标
     */
    protected ImageButtonX collectionVideo;

    /**
     * 添加点赞数
     */
    protected ImageButtonX vido_likes;

    /**
     * 百度播放器
     */
    protected VideoPlayer mBaiduPlayer;
    /**
     * 是否自动续播
     */
    protected boolean isAutoPlay;
    /**
     * 返回按钮
     */
    protected View backBtn;
    /**
     * 直播标题
     */
    protected TextView liveChannelName;
    /**
     * 节目简介
     */
    protected TextView channelDes;
    protected View desSwitch;
    /**
     * 分享弹出平台选择条
     */
    protected SharePopGridWindow sharePopGridWindow;
    /**
     * 弹层内按钮数据
     */
    protected ShareGridDataUtil shareGridDataUtil;

    /**
     * Programme table in the form the player's programme list takes; rebuilt by getProgram and
     * passed to the player only when it goes full screen.
     */
    ArrayList<HashMap<String, List<? extends MediaProgramItem>>> allProgramList;
    /**
     * 直播切换
     */
    protected LiveReplayBroadcast liveReplayBroadcast;
    /**
     * May be null when the intent has no "catalog" extra; callers then use an empty catid.
     */
    CatalogItem catalogItem;
    ArticleItem articleItem;
    NewsDetailInvoker newsDetailInvoker;
    LiveProgramTableFragment fragment;
    /**
     * Quality title to stream URL, in the order the lines were parsed, so the first entry is the
     * first line in the article's video JSON; handleItem uses that first entry for replays.
     */
    Map<String, String> lineMap = new LinkedHashMap<>();
    /**
     * Holds the live lines from success; kept so handleItem can put the live stream back after a
     * replay.
     */
    VideoPlayObj videoPlayObj = new VideoPlayObj();
    private NewsLikePresenter newsLikePresenter;
    DanMu4RongYun danmu4RongYun;
    /**
     * Stays empty until success stores the article's chat room id; full-screen danmu is enabled
     * only when it is non-empty.
     */
    String chatroomId = "";
    LiveMediaPlayBackInvoker liveMediaPlayBackInvoker;
    LivePlayBackUrlReciver livePlayBackUrlReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears other running video and audio tasks and then records this activity, so only this
        // page is listed; finish clears the list again.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);
        catalogItem = getIntent().getParcelableExtra("catalog");
        collectionVideo = (ImageButtonX) Utility.findViewById(mRootView, R.id.collectionVideo);

        shareBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.shareBtn);
        vido_likes = (ImageButtonX) Utility.findViewById(mRootView, R.id.vido_likes);
        vido_likes.setVisibility(View.GONE);
        mBaiduPlayer = (VideoPlayer) Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        // The non-wifi tip uses the app's main colour from the server config.
        mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        //检验是否自动续播
        AppConfig appConfig = new AppConfig(this);
        // The autoplay preference is read once here and reapplied whenever handleItem or the
        // playback callback swaps the stream.
        isAutoPlay = appConfig.isAutoplay();
        mBaiduPlayer.setAutoPlay(isAutoPlay);
        backBtn = Utility.findViewById(mRootView, R.id.backBtn);
        // The back button and description switch are hidden here but still have their handlers
        // set.
        backBtn.setVisibility(View.GONE);
        desSwitch = Utility.findViewById(mRootView, R.id.desSwitch);
        desSwitch.setVisibility(View.GONE);
        liveChannelName = (TextView) Utility.findViewById(mRootView, R.id.liveChannelName);
        channelDes = (TextView) Utility.findViewById(mRootView, R.id.channelDes);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
                    mBaiduPlayer.toggleFullScreen();
                } else {
                    finish();
                }
            }
        });

        newsDetailInvoker = new NewsDetailInvoker(this);
        //step1 调整尺寸
        ViewGroup.LayoutParams scrollViewLayoutParams = mBaiduPlayer.getLayoutParams();
        // Height is the screen width divided by 16/9; for example, 1080 px wide gives 1080 /
        // 1.7778 = 607.5, which the int cast cuts to 607.
        float rate16X9 = 16 / 9.0f;
        scrollViewLayoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels / rate16X9);
        mBaiduPlayer.setLayoutParams(scrollViewLayoutParams);


        // The player starts with its loading view and with programme, anthology, alarm and
        // full-screen controls off; full screen is switched on only in onPrepared, once a stream
        // is ready.
        mBaiduPlayer.showLoadingView();
        mBaiduPlayer.setControlanthologyEnable(false);
        mBaiduPlayer.setControlProgrammeEnable(false);
        mBaiduPlayer.setShareItemData(VideoPlayerShareData.getShareItem(this));
        mBaiduPlayer.setControlProgrammeAlarmEnable(false);
        mBaiduPlayer.toggleFullScreenEnable(false);
        // The "data" extra must be present: its title and summary fill the header before any
        // network result arrives.
        articleItem = getIntent().getParcelableExtra("data");
        liveChannelName.setText(articleItem.getTitle());
        liveChannelName.getPaint().setFakeBoldText(true);
        channelDes.setText(articleItem.getSummary());
        initShare();
        // Audio playback must stop before video starts, and getVideoDetail must run after
        // newsDetailInvoker exists; the playback invoker is built last because it is first used
        // only after a programme is picked.
        stopAuidoPlay();
        getVideoDetail();
        initBroad();
        newsLikePresenter = new NewsLikePresenter(this);
        livePlayBackUrlReciver = new LivePlayBackUrlReciver();
        liveMediaPlayBackInvoker = new LiveMediaPlayBackInvoker(livePlayBackUrlReciver);
    }

    /**
     * Sends the same Action value 4 to both audio services and then a local "HideAction"
     * broadcast, so that no audio player keeps running under the video.
     */
    protected void stopAuidoPlay() {
        Intent audioIntent = new Intent();
        audioIntent.putExtra("Action", 4);
        audioIntent.setClass(this, AudioLivePlayService.class);
        startService(audioIntent);
        audioIntent = new Intent();
        audioIntent.putExtra("Action", 4);
        audioIntent.setClass(this, AudioVodPlayService.class);
        startService(audioIntent);
        Intent intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Listens for the global "PlayAction" broadcast and makes this activity the receiver's handle;
     * finish clears the handle and unregisters the receiver.
     */
    protected void initBroad() {
        liveReplayBroadcast = new LiveReplayBroadcast();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("PlayAction");
        registerReceiver(liveReplayBroadcast, mIntentFilter);
        liveReplayBroadcast.liveReplayHandle = this;
    }

    /**
     * 初始化分享
     */
    protected void initShare() {
        shareGridDataUtil = new ShareGridDataUtil();
        sharePopGridWindow = new SharePopGridWindow(this);
        // Grid clicks come back to onItemClick, which passes the position to ShareGridClickUtil.
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        // The Collection entry is taken out of the share grid, since the page has its own collect
        // button.
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When comments are off ("0") the Comment entry is removed before each showing;
                // this class removes it but never adds it back.
                if ("0".equals(articleItem.getIsComment())) {
                    shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
                }
                sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopGridWindow.show(mRootView);
            }
        });
        collectionVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionAction();
            }
        });
    }

    /**
     * Toggles the collection state of the article for the current user. A user who is not logged
     * in is stored under the fixed id "UserInfo", so guest collections share one key. After the
     * change the button icon is updated.
     */
    protected void collectionAction() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        if (CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem)) {
            CollectionUtils.deleteCollectionNewsItem(this, userInfo.getUserid(), articleItem);
            showCollectionBtnStatus(false);
        } else {
            // The clone's extendField gets the catalog id, or "" without a catalog, before it is
            // stored.
            ArticleItem collectionItem = (ArticleItem) articleItem.clone();
            //存下当前的catid
            collectionItem.extendField = catalogItem != null ? catalogItem.getCatid() : "";
            CollectionUtils.addCollectionNewsItem(this, userInfo.getUserid(), collectionItem);
            showCollectionBtnStatus(true);
        }
    }

    /**
     * The same drawable is set for the normal and pressed states, so the button shows no press
     * change, only the collected state.
     */
    protected void showCollectionBtnStatus(boolean isCollection) {
        if (isCollection) {
            Drawable drawable = getResources().getDrawable(R.drawable.video_collection_check);
            collectionVideo.normalImg = drawable;
            collectionVideo.pressImg = drawable;
            collectionVideo.updateEffDrawable();
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.video_collection_uncheck);
            collectionVideo.normalImg = drawable;
            collectionVideo.pressImg = drawable;
            collectionVideo.updateEffDrawable();
        }
    }

    /**
     * Shows the please-login toast, then opens the login screen by class name.
     */
    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        Intent intent = new Intent();
        intent.setClassName(context, "com.ixnevex.appfactory.activity.sign.LoginActivity");
        context.startActivity(intent);
    }

    @Override
    public void changedTheme(int mainBgColor, int statusBarBgColor) throws Exception {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved against shareGridDataUtil's current items, which initShare and
        // the share button may have reduced.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this, newsLikePresenter);
    }

    @Override
    public void onBackPressed() {
        //如果当前是全屏状态，先退出全屏
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            // While full screen, back only leaves full screen; a second press leaves the page.
            mBaiduPlayer.toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBaiduPlayer != null) {
            mBaiduPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBaiduPlayer != null) {
            mBaiduPlayer.resume();
        }
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        // On the first resume the danmu helper does not exist yet, because success has not
        // returned, so connectRongYun does nothing then.
        connectRongYun();
        // The collected state is re-read on every resume, so changes made elsewhere show up on
        // return.
        boolean isCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
        showCollectionBtnStatus(isCollection);
    }

    @Override
    public void finish() {
        // Teardown runs after super.finish: stop playback, destroy the invokers and the danmu
        // helper, and detach and unregister the replay receiver so it no longer calls this
        // activity.
        super.finish();
        VideoAudioActivityRunningTask.VideoActivity.clear();
        if (mBaiduPlayer != null) {
            mBaiduPlayer.stop();
        }
        if (newsDetailInvoker != null) {
            newsDetailInvoker.destory();
        }
        newsDetailInvoker = null;
        if (liveReplayBroadcast != null) {
            liveReplayBroadcast.liveReplayHandle = null;
            unregisterReceiver(liveReplayBroadcast);
        }
        liveReplayBroadcast = null;
        liveMediaPlayBackInvoker.destory();
        if (danmu4RongYun != null) {
            danmu4RongYun.destory();
        }

        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }

    @Override
    public int getStatusBarColor() {
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            // In full screen the status bar colour is 0 instead of the base colour.
            return 0;
        }
        return super.getStatusBarColor();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_videolive_detail;
    }

    /**
     * The result comes back to success or fault, since this activity was given to
     * NewsDetailInvoker as its callback. An absent catalog sends an empty catid.
     */
    protected void getVideoDetail() {
        String catid = catalogItem != null ? catalogItem.getCatid() : "";
        String id = articleItem.getId() + "";
        newsDetailInvoker.getArticleById("" + id, catid);
    }

    /**
     * Wires the player's programme clicks, full-screen changes and share menu. It runs again after
     * each success and handleItem call.
     */
    protected void setVideoPlayerData() {
        mBaiduPlayer.setOnProgramClickListener(new ProgramClickListener() {
            @Override
            public void onProgramClickListener(MediaProgramItem info, int groupPosition, int childPosition) {
                ProgramListItemX item = (ProgramListItemX) info;
                // Programmes marked COMING_SOON are ignored; any other is played through
                // handleItem and highlighted in the fragment.
                if (ProgramListItem.GuideItemState.COMING_SOON != ProgramListItem.getItemState(item)) {
                    handleItem(item);
                    selectLiveTableChild(groupPosition, childPosition);
                }
            }
        });
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onPrepared(int currentMediaIndex) {
                super.onPrepared(currentMediaIndex);
                mBaiduPlayer.toggleFullScreenEnable(true);
            }

            @Override
            public void ontoggleFullScreen(int currentMediaIndex, boolean isfullscreen) {
                super.ontoggleFullScreen(currentMediaIndex, isfullscreen);
                // The player's own collect control is synced to the article whenever full screen
                // toggles.
                VideoPlayerCollectionState.setCollectionState(VideoLiveDetailActivity.this, articleItem, mBaiduPlayer);
                if (!isfullscreen) {
                    mBaiduPlayer.setControlProgrammeEnable(false);
                    mBaiduPlayer.hideprogrammeList();
                    //退出全屏后刷新收藏图标
                    UserInfo userInfo = UserInfo.getUserInfo(VideoLiveDetailActivity.this);
                    if (!userInfo.isLogin()) {
                        userInfo.setUserid("UserInfo");
                    }
                    boolean isCollection = CollectionUtils.hadCollectionNewsItem(VideoLiveDetailActivity.this, userInfo.getUserid(), articleItem);
                    showCollectionBtnStatus(isCollection);
                    // Danmu is full-screen only, so leaving full screen hides its input and turns
                    // it off.
                    mBaiduPlayer.hideDamuViewSend();
                    mBaiduPlayer.setDamuEnable(false);
                } else {
                    // The programme list is offered only after getProgram has filled
                    // allProgramList.
                    if (allProgramList != null && allProgramList.size() > 0) {
                        mBaiduPlayer.setControlProgrammeEnable(true);
                        mBaiduPlayer.addProgramListItem(allProgramList);
                    }
                    //全屏状态下才显示弹幕
                    UserInfo userInfo =   UserInfo.getUserInfo(VideoLiveDetailActivity.this);
                    // Uses the same conditions under which success creates the danmu helper:
                    // barrage flag 1, logged in, a token, and a chat room id.
                    if (articleItem.getIsBarrage() == 1&&userInfo.isLogin()&&!TextUtils.isEmpty(userInfo.getRongyunToken())&&!TextUtils.isEmpty(chatroomId)) {
                        mBaiduPlayer.setDamuEnable(true);
                    } else {
                        mBaiduPlayer.setDamuEnable(false);
                    }

                }

            }


        });
        mBaiduPlayer.setShareOnItemClick(VideoPlayerShareData.getShareItemClickListener(articleItem, this));
    }

    @Override
    public void success(ArticleItemReciver data) {
        // A failed fetch or a missing article shows the error view; an integral is still added
        // afterwards in every case.
        if (data.state && data.articleItem != null) {
            // The fetched article replaces the one from the intent, and the fragment and player
            // both use the fetched copy.
            articleItem = data.articleItem;
            // 切换fragment
            fragment = new LiveProgramTableFragment();
            // The fragment hands its programme table back through getProgram.
            fragment.programGetHandle = this;
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", articleItem);
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.liveListContent, fragment);
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
            liveChannelName.setText(articleItem.getTitle());
            UserInfo userInfo = UserInfo.getUserInfo(this);
            //只有打开弹幕和登录成功下才去做融云链接
            if (articleItem.getIsBarrage() == 1&&userInfo.isLogin() && !TextUtils.isEmpty(userInfo.getRongyunToken())) {
                chatroomId = data.chatRoomId;
                String rongToken = userInfo.getRongyunToken();
                if (!TextUtils.isEmpty(chatroomId)) {
                    danmu4RongYun = new DanMu4RongYun(rongToken, chatroomId, this, mBaiduPlayer);
                    danmu4RongYun.id = articleItem.getVid();
                    danmu4RongYun.connectRongYun();
                }
            }
            setVideoPlayerData();
            try {
                mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());
                // The "ANDROID" array holds one entry per line. For
                // [{"title":"HD","url":"u1"},{"title":"SD","url":"u2"}], lineMap becomes HD→u1,
                // SD→u2, both lines are added to videoPlayObj, and playVideobj(0) starts HD. If
                // the key is absent, optJSONArray gives null and ts.length() throws; invalid JSON
                // throws too. Both are caught below and show the error view.
                JSONArray ts = new JSONObject(articleItem.getVideo()).optJSONArray("ANDROID");
                videoPlayObj.getMediaItem().clear();
                videoPlayObj.setTitle(articleItem.getTitle());
                videoPlayObj.setVID(articleItem.getVid());
                for (int i = 0; i < ts.length(); i++) {
                    JSONObject jsonObject = ts.optJSONObject(i);
                    String title = jsonObject.optString("title");
                    String linkurl = jsonObject.optString("url");
                    // A repeated title overwrites its earlier URL in lineMap, but both entries are
                    // still added to videoPlayObj.
                    lineMap.put(title, linkurl);
                    VideoPlayObj.VideoLineItem videoLineItem = new VideoPlayObj.VideoLineItem();
                    videoLineItem.setAddress(linkurl);
                    videoLineItem.setQuality(title);
                    videoPlayObj.getMediaItem().add(videoLineItem);
                }
                // The player's media list is replaced, not appended to, so only this article's
                // lines remain.
                mBaiduPlayer.getMediaObjs().clear();
                mBaiduPlayer.addMediaObjs(videoPlayObj);
                if (videoPlayObj.getMediaItem().size() > 0) {
                    mBaiduPlayer.playVideobj(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, ex.getMessage() + "");
                mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
            }
        } else {
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
        Addintegral.addintegral(this, 2);
    }

    @Override
    public void fault(Object data) {
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
    }

    /**
     * Connects the danmu helper only when the user is logged in and success has already created
     * it, and only if it has not tried to connect yet. The current token is copied in first, in
     * case the user logged in since.
     */
    protected void connectRongYun() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        String rongToken="";
        if (userInfo.isLogin()) {
            rongToken = userInfo.getRongyunToken();
        }
        if (userInfo.isLogin()&&danmu4RongYun != null && !danmu4RongYun.isHadDoConnectAction()) {
            danmu4RongYun.token = rongToken;
            danmu4RongYun.connectRongYun();
        }
    }


    /**
     * Requires fragment, which exists only after success.
     */
    protected void selectLiveTableChild(int groupPosition, int childPosition) {
        fragment.selectLiveTableChild(groupPosition, childPosition);
    }

    /**
     * The player is stopped before the state is read, so a state that is neither REPLAY nor LIVE
     * leaves it stopped. REPLAY takes the first line's URL and asks for a playback URL. Playback
     * then starts in LivePlayBackUrlReciver, not here. LIVE puts videoPlayObj back and plays its
     * first line. Any exception, for example from a time that cannot be parsed, is only printed.
     */
    @Override
    public void handleItem(ProgramListItem item) {
        try {
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            mBaiduPlayer.stop();
            Set<Map.Entry<String, String>> sets = lineMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = sets.iterator();
            ProgramListItem.GuideItemState state = ProgramListItem.getItemState(item);
            if (ProgramListItem.GuideItemState.REPLAY == state) {
                VideoPlayObj videoSeek = new VideoPlayObj();
                if (iterator.hasNext()) {//默认取第一个
                    Map.Entry<String, String> mapItem = iterator.next();
                    String title = mapItem.getKey();
                    String linkurl = mapItem.getValue();
                    //直播回看
                    String startTime = "&starttime=";
                    String endTime = "&endtime=";
                    Date startTimeDate = DateParse.parseDate(item.getStarttime(), null);
                    Date endTimeDate = DateParse.parseDate(item.getEndtime(), null);

                    startTime += (startTimeDate.getTime() + "");
                    endTime += (endTimeDate.getTime() + "");
                    // The programme's start and end times are sent as epoch milliseconds together
                    // with the first live URL. With no lines in lineMap nothing is requested.
                    liveMediaPlayBackInvoker.getLiveUrlPlayBackUrl(linkurl,startTimeDate.getTime(),endTimeDate.getTime());
                }

            } else if (ProgramListItem.GuideItemState.LIVE == state) {
                mBaiduPlayer.getMediaObjs().clear();
                mBaiduPlayer.addMediaObjs(videoPlayObj);
                // As for a replay line: the stopped player prepares the live line again.
                mBaiduPlayer.setAutoPlay(isAutoPlay);
                if (videoPlayObj.getMediaItem().size() > 0) {
                    mBaiduPlayer.playVideobj(0);
                }
            }
            // Listeners are set again after the media list changes.
            setVideoPlayerData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getProgram(List<Map<String, List<ProgramListItem>>> programList) {
        // The table is rebuilt from scratch on each call.
        allProgramList = new ArrayList<>();
        if (videoPlayObj.getMediaItem().size()>0){
            ((VideoPlayObj.VideoLineItem) videoPlayObj.getMediaItem().get(0)).getAddress();
        }
        for (int i = 0; i <programList.size() ; i++) {
            Map<String, List<ProgramListItem>> item = programList.get(i);
            // Only the first key of each map is read, so each map is expected to hold a single
            // key.
            String key = item.keySet().iterator().next();
            List<ProgramListItem> listItem = item.get(key);
            List<ProgramListItemX> itemListX = new ArrayList<>();
            // A null list for a key gives an empty list rather than skipping the key.
            for (int j = 0; listItem!=null&&j < listItem.size(); j++) {
                ProgramListItem itemX = listItem.get(j);

                // Each item is converted to ProgramListItemX because the player's click listener
                // casts clicked items back to that type.
                ProgramListItemX itemX1 = new ProgramListItemX();
                itemX1.parse(itemX);
                 itemListX.add(itemX1);
            }
            LinkedHashMap<String, List<? extends MediaProgramItem>> itemMap = new LinkedHashMap<>();
            itemMap.put(key, itemListX);
            allProgramList.add(itemMap);
        }

    }

    @Override
    public void updateLikesNum(int likesNum) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share SDK results are passed on to SocialShareControl so share flows that return through
        // this activity can finish.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Receives the replay URL request started by handleItem. On success it replaces the player's
     * media with one standard-quality line at the returned URL and plays it.
     */
    class LivePlayBackUrlReciver implements DataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver data) {
            Log.d(TAG, "LivePlayBackUrlReciver success");
            // When state is false nothing happens; only a missing or empty "url" inside "data"
            // shows the error toast.
            if (data.state) {
                JSONObject rootJsonObj = data.orginData;
               JSONObject dataJsonObj = rootJsonObj.optJSONObject("data");
               if (dataJsonObj!=null&&!TextUtils.isEmpty(dataJsonObj.optString("url"))){
                   String address = dataJsonObj.optString("url");
                   mBaiduPlayer.setErrorViewVisible(View.GONE);
                   // The playing stream is stopped before the media list is swapped, as in
                   // handleItem.
                   mBaiduPlayer.stop();
                   VideoPlayObj videoSeek = new VideoPlayObj();
                   VideoPlayObj.VideoLineItem videoLineItem = new VideoPlayObj.VideoLineItem();
                   videoLineItem.setAddress(address);
                   videoLineItem.setQuality(getString(R.string.standard_quility));
                   videoSeek.getMediaItem().add(videoLineItem);
                   mBaiduPlayer.getMediaObjs().clear();
                   mBaiduPlayer.addMediaObjs(videoSeek);
                   mBaiduPlayer.setAutoPlay(isAutoPlay);
                   if (videoSeek.getMediaItem().size() > 0) {
                       mBaiduPlayer.playVideobj(0);
                   }

               }else {
                   ToastUtil.show(VideoLiveDetailActivity.this,R.string.getplaybackurlerror);
               }

            }
        }

        @Override
        public void fault(Object data) {
            Log.d(TAG, "LivePlayBackUrlReciver fault");
            // A failed request only shows a toast; the player stays stopped, as handleItem left
            // it.
            ToastUtil.show(VideoLiveDetailActivity.this,R.string.getplaybackurlerror);
        }
    }




}
