/*
 * Builds the shared screen for audio playback of one article: the playback controls, the cover and
 * description pager, the seek bar, the comment entry points, the favourite button and the share
 * grid. onCreate must run initView before getArgs, because setArgs writes to views and the badge
 * that initView creates; the share grid and the listeners are then wired up, and the auto-play
 * setting is read last. Subclasses supply the playback itself through startPlay, togglePauseAudio,
 * showStreamLine and openProgramList, and they update isPlay and url, which the toggle button and
 * updateToggleDrawable read. The favourite state lives in CollectionUtils under the current user
 * id, and three methods (updateCollectionStatus, collectionAction and openShare) query it again
 * each time they run.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.views.SwitchLayout;
import com.ixnevex.assembly.widget.LinearLayoutX;
import com.ixnevex.assembly.widget.SeekBarX;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentInputPopWin;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.dalbetix.SocialShareControl;
import com.dalbetix.utils.ShareGridDataUtil;
import com.dalbetix.view.SharePopGridWindow;

import java.util.List;

public abstract class BaseAudioActivity extends BaseBackActivity implements View.OnClickListener,ILikesNumUpdate {

    protected ImageButtonX mTitlebar_More;
    protected ArticleItem articleItem;
    protected CatalogItem catalogItem;
    protected TextView audioTitle, audioProgram, currentPlayPosition, totoalLength, audioDes;
    protected View dotContainer, logoDot, desDot,playBtnContainer,mLoadingView,letmeSayLayout;
    protected ImageButtonX programBtn, loopModeBtn, collectionBtn, togglePauseBtn, prev_audioBtn, next_audioBtn;
    protected TextView streamLineBtn;
    protected ImageButtonX mBottom_shareBtn;
    protected LinearLayout audioInfoContainer;
    protected SwitchLayout scrollPager;
    protected NetImageViewX guideImage;
    protected SeekBarX seekbar;
    protected ImageView backgroundImage,letmeSaybtn;
    protected View letmeSay;
    //控制是否第一次进入页面使用,如果默认自动播放为false,需要通过播放键启动播放
    protected boolean isFirst = true;
    protected boolean isAutoPlay = true;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopWindow;
    /**
     * isPlay selects the pause or play image in updateToggleDrawable; isComplete is set to true
     * when the first manual tap starts playback.
     */
    protected boolean isPlay = false,isComplete =false;
    /**
     * Stream path passed to startPlay on the first manual play tap; this class never assigns it.
     */
    protected String url;
    protected LinearLayoutX actionBottomBar;
    protected boolean getDeatils = false;
    protected BadgeView badgeView;
    NewsLikePresenter newsLikePresenter;
    //封面图是否已加载
    boolean loadedImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView because setArgs writes to badgeView, audioDes, guideImage and
        // letmeSayLayout.
        getArgs();
        initShare();
        setListener();
        // On entering the player, a local broadcast tells whatever floating window listens for
        // "HideAction" to hide.
        sendHideFloaWinMsg();
        newsLikePresenter = new NewsLikePresenter(this);

        AppConfig appConfig = new AppConfig(this);
        // Read after getArgs and setListener, so isAutoPlay keeps its default of true until this
        // point in onCreate.
        isAutoPlay = appConfig.isAutoplay();
    }

    @Override
    protected boolean needLoadTopBgSkin() {
        return false;
    }

    protected void initShare(){
        sharePopWindow = new SharePopGridWindow(this);
        sharePopWindow.setShareGirdListener(new ShareGirdItemListener());
        shareGridDataUtil = new ShareGridDataUtil();
        // The base grid is built first and then trimmed, so the Comment and Collection entries are
        // absent until openShare changes them.
        shareGridDataUtil.initBaseShareGridData(this);
        //audio页面不需要评论和收藏菜单项
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
    }

    @Override
    public void updateLikesNum(int status) {
        //do nothing
    }

    class ShareGirdItemListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Delegates every grid tap by position to the shared handler, together with the
            // current article, its catalog and the like presenter.
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil,position,articleItem,catalogItem,BaseAudioActivity.this,newsLikePresenter);
        }
    }


    protected void initView() {
        actionBottomBar = (LinearLayoutX) Utility.findViewById(mRootView,R.id.actionBottomBar);
        audioInfoContainer = (LinearLayout) Utility.findViewById(mRootView, R.id.audioInfoContainer);
        seekbar = (SeekBarX) Utility.findViewById(mRootView,R.id.seekbar);
        playBtnContainer = Utility.findViewById(mRootView,R.id.playBtnContainer);
        letmeSayLayout = Utility.findViewById(mRootView,R.id.letmeSayLayout);
        mLoadingView = Utility.findViewById(mRootView,R.id.mLoadingView);
        backgroundImage = (ImageView) Utility.findViewById(mRootView, R.id.backgroundImage);
        scrollPager = (SwitchLayout) Utility.findViewById(mRootView, R.id.scrollPager);
        guideImage = (NetImageViewX) Utility.findViewById(mRootView, R.id.guideImage);
        audioTitle = (TextView) Utility.findViewById(mRootView, R.id.audioTitle);
        audioProgram = (TextView) Utility.findViewById(mRootView, R.id.audioProgram);
        currentPlayPosition = (TextView) Utility.findViewById(mRootView, R.id.currentPlayPosition);
        totoalLength = (TextView) Utility.findViewById(mRootView, R.id.totoalLength);
        audioDes = (TextView) Utility.findViewById(mRootView, R.id.audioDes);
        dotContainer = Utility.findViewById(mRootView, R.id.dotContainer);
        logoDot = Utility.findViewById(mRootView, R.id.logoDot);
        desDot = Utility.findViewById(mRootView, R.id.desDot);
        programBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.programBtn);
        loopModeBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.loopModeBtn);
        streamLineBtn = (TextView) Utility.findViewById(mRootView, R.id.streamLineBtn);
        mBottom_shareBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.mBottom_shareBtn);
        mTitlebar_More = (ImageButtonX) Utility.findViewById(mRootView,R.id.mTitlebar_More);
        //清空右上角按钮的默认图片
        mTitlebar_More.drawable = null;
        mTitlebar_More.normalImg = null;
        mTitlebar_More.unenableImg = null;
        mTitlebar_More.pressImg = null;


        collectionBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.collectionBtn);
        letmeSay = Utility.findViewById(mRootView, R.id.letmeSay);
        letmeSaybtn = (ImageView) Utility.findViewById(mRootView, R.id.letmeSaybtn);
        badgeView = new BadgeView(this);
        badgeView.setTargetView(letmeSaybtn);
        // The badge starts with this count, and setArgs then replaces its text with the article's
        // comment count.
        badgeView.setBadgeCount(-7);
        togglePauseBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.togglePauseBtn);
        prev_audioBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.prev_audioBtn);
        next_audioBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.next_audioBtn);

        // When the cover finishes loading, it is switched to centre-crop and the pager re-lays its
        // children, so the loaded image fills its page; a failed load is ignored.
        guideImage.completeListener = new NetImageView.ImgLoadingComplete(){

            @Override
            public void onComplete() {
                guideImage.loadCompleteScaleType = ImageView.ScaleType.CENTER_CROP;
                guideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                scrollPager.changeChildLayout();
                scrollPager.postInvalidate();
                guideImage.postInvalidate();
                guideImage.requestLayout();
            }

            @Override
            public void loadFailed() {

            }
        };
        mTitileBar.setBackgroundColor(Color.TRANSPARENT);
    }

    private void setListener(){
        //设置标题栏的topMargin为状态栏高度
        mTitileBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                mTitileBar.getViewTreeObserver().removeOnPreDrawListener(this);
                Rect windowFrame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
                ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)mTitileBar.getLayoutParams();
                param.topMargin = windowFrame.top;
                mTitileBar.setLayoutParams(param);
                // Returning true lets this draw pass go ahead with the new margin.
                return true;
            }
        });
        // This listener stays registered, so the divider gap is recalculated before every draw of
        // the bottom bar.
        actionBottomBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

            @Override
            public boolean onPreDraw() {
                actionBottomBar.invalidateDividerGap();
                return true;
            }
        });

        seekbar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on the first pass because the thumb size is only needed once, after the
                // seek bar has been measured.
                seekbar.getViewTreeObserver().removeOnPreDrawListener(this);
                setAboutSeekBarLayout();
                return true;
            }
        });

        mBottom_shareBtn.setOnClickListener(this);
        mTitlebar_More.setOnClickListener(this);
        letmeSaybtn.setOnClickListener(this);
        collectionBtn.setOnClickListener(this);
        togglePauseBtn.setOnClickListener(this);
        streamLineBtn.setOnClickListener(this);
        letmeSay.setOnClickListener(this);
        programBtn.setOnClickListener(this);
        // Keeps the page indicator dots in step with the pager: the dot at the current index gets
        // the focused background and all the others the unfocused one; for example, pos 1 with two
        // dots highlights only the second dot.
        scrollPager.setOnViewChangeListener(new SwitchLayout.OnViewChangeListener() {
            @Override
            public void onViewChange(int pos) {
                ViewGroup viewGroup = (ViewGroup) dotContainer;
                if (viewGroup != null) {
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        if (i == pos) {
                            viewGroup.getChildAt(i).setBackgroundResource(R.drawable.audio_dot_focus);
                        } else {
                            viewGroup.getChildAt(i).setBackgroundResource(R.drawable.audio_dot_unfocus);
                        }
                    }
                }
            }

            @Override
            public void endEmlementClick() {

            }
        });

    }

    /**
     * Opens the comment input screen for this article and slides it in from the bottom.
     */
    protected void showInputComment(){
        Intent intent = new Intent();
        intent.putExtra("data",articleItem);
        intent.setClass(this,CommentInputPopWin.class);
        startActivity(intent);
        overridePendingTransition(R.anim.base_activity_bottom_in, R.anim.base_activity_bottom_out);
    }

    //针对不同机型对齐seekbar与其他控件基线
    private void setAboutSeekBarLayout(){
        // Both the margins and the offsets below are taken from the thumb's intrinsic size, for
        // example a 30×30 px thumb gives side margins of -30 and bottom margins of 15.
        Drawable drawable = seekbar.getSeekBarThumb();
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        ViewGroup.MarginLayoutParams seekbarLayoutparam = (ViewGroup.MarginLayoutParams)seekbar.getLayoutParams();
        // Negative side margins widen the bar by one thumb width on each side, so the track lines
        // up with the neighbouring views while the thumb can still reach both ends.
        seekbarLayoutparam.leftMargin = -w;
        seekbarLayoutparam.rightMargin = -w;
        seekbar.setLayoutParams(seekbarLayoutparam);

        ViewGroup.MarginLayoutParams audioInfoContainerLayoutparam = (ViewGroup.MarginLayoutParams)audioInfoContainer.getLayoutParams();
        // Half the thumb height raises the info row and the button row so that they clear the
        // thumb.
        audioInfoContainerLayoutparam.bottomMargin = h/2;
        audioInfoContainer.setLayoutParams(audioInfoContainerLayoutparam);

        ViewGroup.MarginLayoutParams playBtnContainerLayoutparam = (ViewGroup.MarginLayoutParams)playBtnContainer.getLayoutParams();
        playBtnContainerLayoutparam.bottomMargin = h/2;
        playBtnContainer.setLayoutParams(playBtnContainerLayoutparam);
    }

    protected void getArgs() {
        // "data" holds the article and "catalog" holds its column; both come from the Intent that
        // started the activity.
        articleItem = getIntent().getParcelableExtra("data");
        catalogItem = getIntent().getParcelableExtra("catalog");
        setArgs();
    }

    protected void setArgs() {
        // Every line below dereferences articleItem, so nothing is applied when the "data" extra
        // is missing.
        if (articleItem == null) {
            return;
        }
        setTitle(articleItem.getTitle());
        // The badge on the comment button shows the article's comment count as text.
        badgeView.setText(""+articleItem.getCommentCount());
        audioDes.setText(articleItem.getSummary());
        guideImage.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        guideImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        if (!TextUtils.isEmpty(articleItem.getLogo()) && !loadedImg){
            guideImage.setDefaultRes();
            guideImage.load(articleItem.getLogo());
            loadedImg = true;
        }
        // The comment entry row is shown only when the article's comment flag is not "0" and the
        // server config reports a positive is_member value.
        if (!"0".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0){
            letmeSayLayout.setVisibility(View.VISIBLE);
        }else {
            letmeSayLayout.setVisibility(View.GONE);

        }
        //设置收藏状态
        updateCollectionStatus();
    }

    protected void updateCollectionStatus(){
        // A user who is not logged in gets the literal user id "UserInfo", so favourites for
        // guests are stored and checked under that single id; collectionAction and openShare apply
        // the same rule.
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()){
            userInfo.setUserid("UserInfo");
        }
        boolean status = CollectionUtils.hadCollectionNewsItem(this,userInfo.getUserid(),articleItem);
        showCollectionBtnStatus(status);
    }

    protected void collectionAction(){
        //添加收藏，取消收藏
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()){
            userInfo.setUserid("UserInfo");
        }
        // The current state decides the action, so each tap toggles: an existing favourite is
        // deleted and a missing one is added.
        boolean status = CollectionUtils.hadCollectionNewsItem(this,userInfo.getUserid(),articleItem);
        //如果已经收藏则取消收藏
        if (status){
            CollectionUtils.deleteCollectionNewsItem(this,userInfo.getUserid(),articleItem);
            showCollectionBtnStatus(false);
        }else {
            //如果没有添加收藏,添加收藏,需要添加articleItem的catid,以便根据catid获取收藏列表
            ArticleItem collectionItem = (ArticleItem)articleItem.clone();
            collectionItem.extendField = catalogItem.getCatid();
            CollectionUtils.addCollectionNewsItem(this,userInfo.getUserid(),collectionItem);
            showCollectionBtnStatus(true);
        }
    }

    /**
     * Shows the please-login toast and opens the login activity by its class name, so this module
     * does not need a compile-time reference to that activity.
     */
    protected void intoLogin(Context context){
        ToastUtil.show(context,R.string.please_login);
        Intent intent = new Intent();
        intent.setClassName(context,"com.ixnevex.appfactory.activity.sign.LoginActivity");
        context.startActivity(intent);
    }

    @Override
    public final int getLayoutResID() {
        return R.layout.aappfactory_activity_audio_basepage;
    }

    @Override
    protected final boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public final int getStatusBarColor() {
        return Color.TRANSPARENT;
    }


    protected boolean needLoadTopSkin() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mBottom_shareBtn) {
            openShare();
        } else if (v.getId() == R.id.letmeSaybtn) {
            intoComment();
        } else if (v.getId() == R.id.letmeSay) {
            showInputComment();
        } else if (v.getId() == R.id.collectionBtn) {
            collectionAction();

        } else if (v.getId() == R.id.programBtn) {
            openProgramList();

        } else if (v.getId() == R.id.togglePauseBtn) {
            // With auto-play off, the first tap starts playback of url through startPlay and
            // clears isFirst; every later tap, and every tap when auto-play is on, goes to
            // togglePauseAudio.
            if(isFirst && !isAutoPlay){
                isAutoPlay = true;
                isFirst  = false;
                isComplete = true;
                startPlay(url,articleItem);
            }else {
                togglePauseAudio();
            }

        } else if (v.getId() == R.id.streamLineBtn) {
            showStreamLine();

        }
    }

    /**
     * The same drawable is used for the normal and pressed states, so the button shows no press
     * feedback, and updateEffDrawable applies the change.
     */
    protected void showCollectionBtnStatus(boolean isCollected) {
        if (isCollected){
            //已收藏
            Drawable checkDrawable = getResources().getDrawable(R.drawable.audio_collection_checked);
            collectionBtn.normalImg = checkDrawable;
            collectionBtn.pressImg = checkDrawable;
        }else {
            Drawable checkDrawable = getResources().getDrawable(R.drawable.audio_collection_btn);
            collectionBtn.normalImg = checkDrawable;
            collectionBtn.pressImg = checkDrawable;
        }
        collectionBtn.updateEffDrawable();
    }

    abstract void togglePauseAudio();

    abstract void showStreamLine();

    abstract void openProgramList();

    private void openShare(){
        //文章评论有是否允许评论的控制
        if ("0".equals(articleItem.getIsComment()) || AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() <= 0){
            shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
        }
        //是否已经收藏则需要显示出取消收藏的菜单项
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()){
            userInfo.setUserid("UserInfo");
        }
        boolean status = CollectionUtils.hadCollectionNewsItem(this,userInfo.getUserid(),articleItem);
        // The Collection entry is relabelled to match the stored state: "cancel" when the article
        // is already a favourite, and the plain label otherwise.
        if (status){
            shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection,shareGridDataUtil.CancelCollection);
        }else {
            shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection,shareGridDataUtil.Collection);
        }

        // The adapter is given the current grid data just before the window is shown, so the
        // changes above take effect on this opening.
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    protected void intoComment(){
        Intent intent = new Intent();
        intent.putExtra("data",articleItem);
        intent.setClass(this,CommentActivity.class);
        startActivity(intent);
    }

    /**
     * Reflects isPlay: while playing, the button shows the pause image, otherwise the play image;
     * subclasses call this after they change isPlay.
     */
    protected void updateToggleDrawable(){
        Drawable toggleDrawable;
        if (isPlay){
            toggleDrawable = getResources().getDrawable(R.drawable.audio_pausbtn);
        }else {
            toggleDrawable = getResources().getDrawable(R.drawable.audio_playbtn);
        }
        togglePauseBtn.normalImg = toggleDrawable;
        togglePauseBtn.pressImg = toggleDrawable;
        togglePauseBtn.updateEffDrawable();
    }

    /**
     * Description:发送显示悬浮窗的广播，附带当前文章和栏目
     */
    protected final void sendShowFloaWinMsg(){
        Intent intent = new Intent();
        intent.setAction("ShowAction");
        intent.putExtra("data",articleItem);
        intent.putExtra("catalog",catalogItem);
        // LocalBroadcastManager delivers only to receivers registered in this app process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Uses the "HideAction" action, which has no extras; onCreate sends it.
     */
    protected final void sendHideFloaWinMsg(){
        Intent intent = new Intent();
        intent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void changedTheme(int topThemeItem, int statusThemeItem) throws Exception {

    }

    @Override
    public void finish() {
        super.finish();
        // After the activity finishes, the like presenter's pending request handler is destroyed;
        // the null check covers a finish that happens before onCreate has created the presenter.
        if(newsLikePresenter != null){
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }

    /**
     * Subclasses start playback of path for the given article; onClick calls this on the first
     * manual play.
     */
    public abstract void startPlay(String path,ArticleItem articleItem);


    /**
     * Adapter for the list of stream line names: each row inflates the line item layout once,
     * reuses it through convertView, and displays the String at that position.
     */
    class AuidoStreamLineAdaptor extends BaseAdaptor<String>{

        public AuidoStreamLineAdaptor(Context c, List<String> datas) {
            super(c, datas);
        }

        public AuidoStreamLineAdaptor(Context c) {
            super(c);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                // Inflating with a null parent means the row does not receive layout parameters
                // from the list.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_audioline_item,null);
            }
            TextView audioLineItem = (TextView) Utility.findViewById(convertView,R.id.audioLineItem);
            audioLineItem.setText((CharSequence) getItem(position));
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to SocialShareControl so that share flows started from the grid
        // receive their callback.
        SocialShareControl.onActivityResult(requestCode,resultCode,data);
    }
}
