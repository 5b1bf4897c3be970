/*
 * Hosts the detail screen for an on-demand video. It pauses the audio services, sizes the player
 * to 16:9 and places it above a fragment that shows the article and its recommendations, then
 * loads the article's stream addresses and plays them. For ad items, loading runs as a chain on
 * one callback object: opening ads first, then closing ads, then the article detail, whose success
 * handler fills the player and resumes from saved progress. Playback progress is kept in the
 * item's extendField and written to read records on pause, article switch, finish, completion and
 * stop. The fragment reports clicks back through a shared Handler whose message codes choose
 * sharing, liking or switching to another article.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.fragment.video.vod.VideoVodDetailFragment;
import com.ixnevex.newsmodule.model.VideoPlayHistory;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.AdDataInvoker;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.utils.VideoPlayerCollectionState;
import com.ixnevex.newsmodule.utils.VideoPlayerShareData;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.dalbetix.SocialShareControl;
import com.dalbetix.utils.ShareGridDataUtil;
import com.dalbetix.view.SharePopGridWindow;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoVodDetailActivity extends BaseBackActivity implements
        AdapterView.OnItemClickListener,
        DataInvokeCallBack<ArticleItemReciver>, ILikesNumUpdate {
    /**
     * Position to resume from once the player is prepared. It is set from saved history in success
     * and cleared after the seek runs, on completion and when a seek completes; zero means no
     * resume.
     */
    long seekTime = 0;
    /**
     * Passed to the fragment in onCreate, so the fragment's share, like and recommendation clicks
     * come back here on the main thread.
     */
    protected Handler handler = new RecommendClickHandle();
    protected VideoPlayer mBaiduPlayer;
    protected View backBtn;
    protected boolean isAutoPlay;
    /**
     * True while the screen is out of view. onPause sets it; onResume and dismissing the share
     * panel with back clear it. The prepared and seek callbacks read it to pause playback that
     * starts while the screen is hidden.
     */
    boolean isOutView = false;

    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopGridWindow;
    protected class RecommendClickHandle extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 0 opens the share panel and 2 likes the current article. Every other
            // code must carry a recommended ArticleItem in msg.obj to switch to.
            if (msg.what == 0) {
                //分享点击
                showSharePanel();
            } else if (msg.what == 2) {
                //点赞
                newsLikePresenter.addLikeDataInvoke.addNewsLike(item.getId());
            } else {
                try {
                    ArticleItem newitem = (ArticleItem) msg.obj;
                    // Clicking the article already on screen does nothing.
                    if (item.getId() == newitem.getId()) {
                        //如果当前文章为点击项则不做任何操作
                    } else {
                        //切换文章需要在此更新数据
                        saveViewHistory();
                        item = newitem;
                        // Ad items start the ad chain, which ends in getVideoDetail. Other items
                        // stop the current stream and disable full screen until the new stream is
                        // prepared.
                        if (item.getIsAdvertisement() == 1) {
                            getVideoAd4(1);
                        } else {
                            mBaiduPlayer.stop();
                            mBaiduPlayer.toggleFullScreenEnable(false);
                            getVideoDetail();
                        }
                    }
                } catch (Exception e) {
                    // Failures are only logged, so the screen stays in whatever state the failing
                    // step left it.
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }
    }
    /**
     * The article on screen; replaced by recommendation clicks and again by the fully loaded
     * article in success.
     */
    protected ArticleItem item;
    VideoVodDetailFragment fragment;
    NewsDetailInvoker newsDetailInvoker;
    NewsLikePresenter newsLikePresenter;
    CatalogItem catalogItem;
    AdDataInvoker adDataInvoker;
    /**
     * A single callback object is reused for every ad request; its type field tells it which kind
     * of request it is answering.
     */
    VideoAdDataCallBack videoAdDataCallBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ad callback and invoker are created before super.onCreate, ahead of every other step
        // in this method.
        videoAdDataCallBack = new VideoAdDataCallBack();
        adDataInvoker = new AdDataInvoker(videoAdDataCallBack);
        // Earlier video and audio entries are cleared before this activity adds itself to the
        // video list.
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.clearAllAudioTask();

        VideoAudioActivityRunningTask.VideoActivity.add(this);
        super.onCreate(savedInstanceState);

        catalogItem = getIntent().getParcelableExtra("catalog");
        item = getIntent().getParcelableExtra("data");
        mBaiduPlayer = (VideoPlayer) Utility.findViewById(mRootView, R.id.mBaiduPlayer);
        mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        mBaiduPlayer.setDamuEnable(false);//设置弹幕是否显示
        AppConfig appConfig = new AppConfig(this);
        isAutoPlay = appConfig.isAutoplay();
        // The player starts stopped and the back button starts hidden; playback begins only after
        // detail data arrives.
        mBaiduPlayer.stop();
        backBtn = Utility.findViewById(mRootView, R.id.backBtn);
        backBtn.setVisibility(View.GONE);
        newsDetailInvoker = new NewsDetailInvoker(this);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first leaves full screen and closes the screen only when the player is not
                // full screen.
                if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
                    mBaiduPlayer.toggleFullScreen();
                } else {
                    finish();
                }
            }
        });
        initShare();
        /**
         * 设置播放器的默认高度为宽度除以宽高比
         */
        ViewGroup.LayoutParams layoutParams = mBaiduPlayer.getLayoutParams();
        // Height = width / (16/9). For a 1080 px wide screen that is 1080 / 1.777… = 607.5, cast
        // down to 607 px.
        float num = 16.0f / 9;
        layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels / num);
        mBaiduPlayer.setLayoutParams(layoutParams);
        mBaiduPlayer.showLoadingView();//默认显示播放前的加载动画背景
        mBaiduPlayer.setControlanthologyEnable(false);
        mBaiduPlayer.setControlProgrammeEnable(false);
        mBaiduPlayer.setShareItemData(VideoPlayerShareData.getShareItem(this));
        // Clicking an ad opens its link as a titled article through the common item click handler
        // with type 4.
        mBaiduPlayer.setAdCliclkListenter(new AdCliclkListenter() {
            @Override
            public void OnAdCliclkListenter(String LinkUrl, boolean isvideo) {
                Log.d(TAG, "adclick:" + LinkUrl);

                ArticleItem item = new ArticleItem();
                item.setUrl(LinkUrl);
                item.setTitle(getString(R.string.adtitile));
                NewsItemClickUtils.OpenItemNewsHandle(VideoVodDetailActivity.this,
                        4, item, null, 0, false, false);

            }
        });
        // The fragment gets the same article and catalog plus the Handler, so its clicks drive the
        // handler code above.
        fragment = new VideoVodDetailFragment();
        fragment.handler = handler;
        Bundle args = new Bundle();
        args.putParcelable("data", item);
        args.putParcelable("catalog", catalogItem);
        fragment.setArguments(args);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.vodBottomContent, fragment);
        transaction.show(fragment);
        transaction.commit();
        // Audio playback is paused before any video loading begins.
        stopAuidoPlay();
        // Ad items first fetch opening ads (type 1), which chain to closing ads and then the
        // detail. Other items keep full screen disabled until a stream is prepared.
        if (item.getIsAdvertisement() == 1) {
            getVideoAd4(1);
        } else {
            mBaiduPlayer.toggleFullScreenEnable(false);
            getVideoDetail();
        }
        // The like presenter is created last. Handler code 2 and the share grid both use it, so
        // they depend on onCreate having run to the end.
        newsLikePresenter = new NewsLikePresenter(this);
    }

    /**
     * Sends Action 4 to both the live and the on-demand audio service, then sends a local
     * HideAction broadcast, before video plays.
     */
    protected void stopAuidoPlay() {

        Intent pauseIntent;
        pauseIntent = new Intent();
        pauseIntent.putExtra("Action", 4);
        pauseIntent.setClass(VideoVodDetailActivity.this, AudioLivePlayService.class);
        startService(pauseIntent);
        pauseIntent = new Intent();
        pauseIntent.putExtra("Action", 4);
        pauseIntent.setClass(VideoVodDetailActivity.this, AudioVodPlayService.class);
        startService(pauseIntent);

        Intent intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Requests the full article by id; the answer arrives in success or fault. The catalog is read
     * from the intent again, and an empty id is sent when none was passed.
     */
    protected void getVideoDetail() {
        mBaiduPlayer.setAutoPlay(isAutoPlay);
        CatalogItem catalogItem = getIntent().getParcelableExtra("catalog");
        String cateId = catalogItem != null ? catalogItem.getCatid() : "";
        newsDetailInvoker.getArticleById(String.valueOf("" + item.getId()), cateId);
    }
    /**
     * Records the ad kind on the shared callback (1 opening, 2 pause, 3 closing, per the
     * callback's codes), then requests ads for the item's catalog from the configured ad host.
     */
    protected void getVideoAd4(int Client){
        videoAdDataCallBack.type = Client;
        adDataInvoker.getVideoAd(""+item.getCatalogId(),
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAd_host(),
                getString(R.string.tenantid),Client);
    }

    /**
     * Builds the share panel from the base grid and removes the collection and comment entries;
     * clicks on its items arrive in onItemClick.
     */
    protected void initShare() {
        shareGridDataUtil = new ShareGridDataUtil();
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);//移除收藏
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
    }

    //分享面板点击
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the chosen grid position to the share helper together with the current article,
        // the catalog and the like presenter.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, item, catalogItem, this, newsLikePresenter);
    }


    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public void onBackPressed() {
        //点击返回关闭全屏
        boolean exit = false;
        // One back press can both close full screen and dismiss the share panel; the screen exits
        // only when neither was open.
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            mBaiduPlayer.toggleFullScreen();
            exit = true;
        }
        //隐藏分享面板
        if (sharePopGridWindow.isShowing()) {
            sharePopGridWindow.dismiss();
            exit = true;
            isOutView = false;
        }
        //退出整个Activity界面
        if (!exit) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Marked out of view before pausing, so prepared or seek callbacks that arrive later pause
        // playback again.
        isOutView = true;
        super.onPause();
        // Progress is saved and the player paused only when not finishing, because finish saves
        // and stops on its own.
        if (mBaiduPlayer != null && !isFinish) {
            saveViewHistory();
            mBaiduPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        isOutView = false;
        super.onResume();
        if (mBaiduPlayer != null) {
            // Both content playback and ad playback are resumed.
            mBaiduPlayer.resume();
            mBaiduPlayer.adResume();
        }

    }

    @Override
    public void finish() {
        // After finishing, progress is saved, the player stopped, the video list cleared, and each
        // helper released if it was created.
        super.finish();
        if (mBaiduPlayer != null) {
            saveViewHistory();
            mBaiduPlayer.stop();
        }
        VideoAudioActivityRunningTask.VideoActivity.clear();
        if(newsDetailInvoker != null){
            newsDetailInvoker.destory();
        }
        if(adDataInvoker != null){
            adDataInvoker.destory();
        }
        if(newsLikePresenter != null){
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }

    @Override
    public int getStatusBarColor() {
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            // The status bar is fully transparent while the player is full screen.
            return 0x00000000;
        }
        return super.getStatusBarColor();
    }

    @Override
    public int getLayoutResID() {

        return R.layout.aappfactory_activity_videovod_detail;
    }

    /**
     * 显示分享面板
     */
    protected void showSharePanel() {

        sharePopGridWindow.show(mRootView);

    }


    /**
     * Installs the player callbacks for the current item. success calls this each time an article
     * loads, and the callbacks read the item field when they run, not when they were created.
     */
    public void setVideoPlayerData() {
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onpause(int currentMediaIndex) {
                super.onpause(currentMediaIndex);
                //暂停广告
                if (item.getIsAdvertisement() == 1) {
                    getVideoAd4(2);
                }
            }

            @Override
            public void ontoggleFullScreen(int currentMediaIndex, boolean mIsFullscreen) {
                super.ontoggleFullScreen(currentMediaIndex, mIsFullscreen);
                // Collection state is refreshed on every toggle; leaving full screen also
                // refreshes the fragment's list and its collection label.
                VideoPlayerCollectionState.setCollectionState(VideoVodDetailActivity.this, item, mBaiduPlayer);
                if (!mIsFullscreen) {
                    fragment.refreshRecommendList();
                    fragment.showCollectionLabel();
                }
            }

            @Override
            public void oncomplete(int currentMediaIndex) {
                super.oncomplete(currentMediaIndex);
                // A finished video resets saved progress to zero unless the screen is finishing.
                seekTime = 0;
                if (!isFinish)
                    deleteHistoryPosition();
            }

            @Override
            public void onstop(int currentMediaIndex) {
                super.onstop(currentMediaIndex);
                if (!isFinish)
                    deleteHistoryPosition();
            }

            @Override
            public void onPrepared(int currentMediaIndex) {
                super.onPrepared(currentMediaIndex);
                //视频加载完成后跳转到上次播放位置
                mBaiduPlayer.toggleFullScreenEnable(true);
                try {
                    //具体视频时间
                    String[] times = item.getProp4().split(":");
                    int hour = Integer.valueOf("" + times[0]);
                    int minute = Integer.valueOf("" + times[1]);
                    int seconds = Integer.valueOf("" + times[2]);
                    int duration_second = hour * 60 * 60;
                    duration_second += minute * 60;
                    duration_second += seconds;
                    if (duration_second > 0) {
                        mBaiduPlayer.setConfigDuration(duration_second);
                    }
                } catch (Exception e) {

                }
                // The seek runs 1000 ms after prepare and only when the saved position is below
                // the duration, so a position at or past the end plays from the start.
                if (seekTime > 0) {
                    mBaiduPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (seekTime < mBaiduPlayer.getDuration()) {
                                mBaiduPlayer.seek(seekTime);
                                String displayTime = getResources().getString(R.string.seek_last_position_tips);
                                displayTime = displayTime + Tools.convertTimeFormat((int) seekTime);
                                // Cleared after seeking so a later prepare does not seek again.
                                // The toast shows only while the screen is in view.
                                seekTime = 0;
                                if (!isOutView) {
                                    ToastUtil.show(VideoVodDetailActivity.this,
                                            displayTime, Gravity.CENTER);
                                }

                            }
                        }
                    }, 1000);

                } else {
                    // Playback that starts while the screen is hidden is paused shortly
                    // afterwards.
                    if (isOutView) {
                        stopShareBgPlayBug();
                    }
                }
            }

            @Override
            public void onSeekComplete(int currentMediaIndex) {
                super.onSeekComplete(currentMediaIndex);
                // A seek that finishes while the screen is hidden also schedules the pause.
                if (isOutView) {
                    stopShareBgPlayBug();
                }
                seekTime = 0;
            }

            @Override
            public void onVideoComletionAd() {
                super.onVideoComletionAd();
            }
        });
        // Share items inside the player use the item current at this call.
        mBaiduPlayer.setShareOnItemClick(VideoPlayerShareData.getShareItemClickListener(item, this));
    }

    /**
     * 离开界面后延迟暂停播放
     */
    protected final void stopShareBgPlayBug() {

        // isOutView is checked again after 500 ms, so returning to the screen within that window
        // keeps playback running.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOutView) {
                    if (mBaiduPlayer != null)
                        mBaiduPlayer.pause();
                }
            }
        }, 500);
    }

    /**
     * Sets the saved time to zero and stores the read record. An existing history keeps its date;
     * when extendField parses to nothing, a new history dated now is used. The record is written
     * in every case.
     */
    protected void deleteHistoryPosition() {
        String prop5 = item.extendField + "";
        if (!TextUtils.isEmpty(prop5)) {
            VideoPlayHistory history = VideoPlayHistory.parse(prop5);
            if (history == null) {
                history = new VideoPlayHistory();
                history.date = DateParse.getNowDate(null);
            }
            history.time = 0;
            item.extendField = history;
        }
        CollectionUtils.addReadRecord(this, item);
    }

    /**
     * Completed playback clears progress. Otherwise a position strictly between 0 and the duration
     * is stored, and any other position leaves the record unchanged.
     */
    public void saveViewHistory() {
        if (mBaiduPlayer != null) {
            if (mBaiduPlayer.isComplete()) {
                /**
                 * 如果播放完成，则清除播放进度
                 */
                deleteHistoryPosition();
            } else if (mBaiduPlayer.getcurrentPlayPosition() > 0 &&
                    mBaiduPlayer.getcurrentPlayPosition() < mBaiduPlayer.getDuration()) {
                /**
                 * 如果播放器播放进度大于零即缓存
                 */
                addViewHistory(mBaiduPlayer.getcurrentPlayPosition());
            }
        }
    }

    /**
     * Starts from the history in the stored read record if there is one and stamps it with the
     * current date. A time of 0 keeps the old saved time, so addViewHistory(0) refreshes the date
     * without losing progress. The history is written back into extendField as a string.
     */
    protected void addViewHistory(long time) {
        CollectionUtils.ReadNewsItem newsItem = CollectionUtils.getReadItem(this, item);
        VideoPlayHistory history = null;
        if (newsItem != null) {
            ArticleItem temp_item = ArticleItem.parse(newsItem.newsContent);
            history = VideoPlayHistory.parse(temp_item.extendField + "");
        }
        if (history == null) {
            history = new VideoPlayHistory();
        }
        history.date = DateParse.getNowDate(null);
        if (time > 0) {
            history.time = time;
        }
        item.extendField = history.toString();
        // The parent id is taken from catalogItem when the intent carries one.
        if (catalogItem != null) {
            item.setParentId(catalogItem.getCatid());
        }
        CollectionUtils.addReadRecord(this, item);
    }

    /**
     * Runs when the detail request returns. A valid article replaces item and is handed to the
     * fragment. Each entry of its video JSON's tsAddress array becomes one line of a single play
     * object, with url as the address and title as the quality.
     */
    @Override
    public void success(ArticleItemReciver data) {
        if (data.state && data.articleItem != null) {
            item = data.articleItem;
            fragment.articleItem = item;
            fragment.decideLetmeSayVisible();
            mBaiduPlayer.stop();
            mBaiduPlayer.setErrorViewVisible(View.GONE);
            setVideoPlayerData();
            if (item.getTitle() != null) {
                mBaiduPlayer.showVideoTitleInfo(item.getTitle());
            }
            try {
                JSONObject jo = new JSONObject(item.getVideo());
                JSONArray ts_jsonarray = jo.optJSONArray("tsAddress");
                VideoPlayObj videoPlayObj = new VideoPlayObj();
                videoPlayObj.setTitle(item.getTitle());
                videoPlayObj.setVID(item.getVid());
                for (int i = 0; i < ts_jsonarray.length(); i++) {
                    JSONObject line_obj = (JSONObject) ts_jsonarray.optJSONObject(i);
                    VideoPlayObj.VideoLineItem videoLineItem = new VideoPlayObj.VideoLineItem();
                    videoLineItem.setAddress(line_obj.optString("url"));
                    videoLineItem.setQuality(line_obj.optString("title"));
                    videoPlayObj.getMediaItem().add(videoLineItem);
                }
                // Media from any earlier article is removed before the new object is added.
                mBaiduPlayer.getMediaObjs().clear();
                mBaiduPlayer.addMediaObjs(videoPlayObj);
                CollectionUtils.ReadNewsItem newsItem = CollectionUtils.getReadItem(this, item);

                // When there is at least one line, playback starts at the first. seekTime is taken
                // from the read record's saved time so onPrepared can resume, and the record is
                // refreshed; with no saved time, playback starts from zero.
                if (videoPlayObj.getMediaItem().size() > 0) {
                    if (newsItem != null) {
                        ArticleItem temp_item = ArticleItem.parse(newsItem.newsContent);
                        VideoPlayHistory history = VideoPlayHistory.parse(temp_item.extendField + "");
                        mBaiduPlayer.playVideobj(0);
                        if (history != null && history.time > 0) {
                            seekTime = history.time;
                            addViewHistory(seekTime);
                        } else {
                            addViewHistory(0);
                            seekTime = 0;
                        }
                    } else {
                        seekTime = 0;
                        mBaiduPlayer.playVideobj(0);
                        addViewHistory(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
                mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
            }

        } else {
            mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
        }
        // Called with 2 after every detail response, valid or not.
        Addintegral.addintegral(this,2);
    }

    @Override
    public void fault(Object data) {
        // A failed detail request only shows the error view.
        mBaiduPlayer.setErrorViewVisible(View.VISIBLE);
    }

    @Override
    public void updateLikesNum(int result) {
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Forwards activity results to SocialShareControl so share flows started from this screen
        // receive them.
        SocialShareControl.onActivityResult(requestCode, responseCode, data);
    }


/**
 * Handles ad responses for the code held in type. Type 1 loads opening ads, enables full screen
 * when there are any, and chains to type 3. Type 3 loads closing ads and then requests the detail.
 * Type 2 shows the first pause ad with closing allowed.
 */
class VideoAdDataCallBack implements DataInvokeCallBack<AdDataInvoker.AdDataReciver>{
    //1 片头广告，2 暂停广告，3 片尾广告
    public int type = 0;
    @Override
    public void success(AdDataInvoker.AdDataReciver data) {
        Log.d(TAG,"ad success");
        switch (type){
            case  2:{
                if(data.adList != null && data.adList.size()>0) {
                    AdDataInvoker.AdDataReciver.AdvItemX item = data.adList.get(0);
                    item.setCanClose(true);
                    mBaiduPlayer.showAdPausevertiseView(item);
                }
            }break;
            case  1:{
                // Opening ads from an earlier request are cleared before the new list is added.
                mBaiduPlayer.clearAdStartItem();
                if(data.adList != null && data.adList.size()>0){
                    mBaiduPlayer.addAdstartItem(data.adList);
                    mBaiduPlayer.setAdStartTotalTime();
                    mBaiduPlayer.toggleFullScreenEnable(true);
                }else {
                    mBaiduPlayer.toggleFullScreenEnable(false);

                }
                getVideoAd4(3);
            }break;
            case  3:{
                // Closing ads are cleared the same way before the detail request.
                mBaiduPlayer.clearAdEndItem();
                if(data.adList != null && data.adList.size()>0) {
                    mBaiduPlayer.addAdEndItem(data.adList);
                    mBaiduPlayer.setAdEndTotalTime();
                }
                getVideoDetail();
            }break;
        }
    }

    @Override
    public void fault(Object data) {
        Log.d(TAG,"ad fault");
        switch (type){
            case  2:{
            }break;
            case  1:{
                // A failed opening-ad request disables full screen and still moves on to closing
                // ads, so the detail is still requested.
                mBaiduPlayer.toggleFullScreenEnable(false);
                getVideoAd4(3);
            }break;
            case  3:{
                getVideoDetail();
            }break;
        }

    }
}
}
