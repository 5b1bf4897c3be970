/*
 * Shows the detail pane under a video-on-demand player, made of a title and actions header, a
 * summary header and a "guess you like" grid of related videos, all stacked in
 * headerViewContainer. initView reads the article and catalog from the fragment arguments, builds
 * the three headers in that order and starts the related-video request. RelativeNewsInvoker
 * reports back through success or fault, which hide the loading view, decide whether the comment
 * bar shows, and fill or hide the grid. Tapping a type 5 related item swaps articleItem in place,
 * refreshes the headers, broadcasts the new item and requests a fresh related list. Share, like
 * and video switches go to the handler field as Message codes 0, 2 and 1.
 */
package com.ixnevex.newsmodule.fragment.video.vod;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.StatisticItemBuilder;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.adaptor.jinghua.GridItemListener;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaGridItemAdaptor;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaNewsItemAdaptor;
import com.ixnevex.newsmodule.adaptor.jinghua.MoreListener;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.RelativeNewsInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.StatisticUtil;

import java.util.List;

/**
 * Acts as the DataInvokeCallBack for the related-video request, so success and fault below run
 * once per getRelativeVideoList call.
 */
public class VideoVodDetailFragment extends BaseFragment implements DataInvokeCallBack<ArticleListData> {
    protected TextView videoTitile;
    protected TextView playedTime;
    ImageButtonX vido_likes;
    ImageButtonX  collectionVideo;
    protected TextView videoCommentLabel;
    protected TextView downloadVideo;
    protected View shareBtn;
    /**
     * Held by the fragment and not by each listener, so the click debounce spans every
     * RecommendItemClickListener, including ones created when the grid is refilled.
     */
    protected long lastClickTime = 0;
    /**
     * The video currently shown. A related-item click replaces it, and commentInputView keeps its
     * own reference, which must be updated at the same time.
     */
    public ArticleItem articleItem;
    CatalogItem catalogItem;
    View introduceViewHeader;
    TextView videoIntroduce;
    JingHuaItemViewHolder jinghuaItemViewHolder;
    protected View lemesaylinly;
    protected View mLoadingView;
    /**
     * Reused holder for the grid's catalog and items; refreshRecommendList replays whatever it
     * last held.
     */
    JingHuaItem jingHuaItem = new JingHuaItem();
    JingHuaNewsItemAdaptor newsItemAdaptor;
    private View recommendVideoView;
    /**
     * Must be set before any share, like or item click and before refreshRecommendList, since each
     * of those uses it directly.
     */
    public Handler handler;

    LinearLayout headerViewContainer;
    ScrollView headerScroller;
    RelativeNewsInvoker relativeNewsInvoker;

    ImageView letmeSaybnt;
    protected CommentInputView commentInputView;
    BadgeView badgeView;
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_videovod;
    }

    /**
     * Layout ids are returned from methods so a subclass can swap layouts, but any replacement
     * must still contain the view ids looked up here.
     */
    public int getRecommentGridResID() {
        return R.layout.aappfactory_videovod_relative_gridview;
    }

    public int getVideoInfoHeadViewResID() {
        return R.layout.aappfactory_voddetail_header_videoinfo;
    }

    public int getVideoTableNavigateFrameLayouResId() {
        return R.layout.aappfactory_videovoddetai_tablenavigate;
    }

    @Override
    public void initView() {
        // Must be found before the init*Header calls, because each one adds its view here, and the
        // call order sets the on-screen order: info, then introduce, then recommend.
        headerViewContainer = (LinearLayout) Utility.findViewById(mRootView, R.id.headerViewContainer);
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);

        headerScroller = (ScrollView) Utility.findViewById(mRootView, R.id.headerScroller);

        letmeSaybnt = (ImageView) Utility.findViewById(mRootView, R.id.letmeSaybtn);
        // Read under the same "data" and "catalog" keys that onSaveInstanceState writes.
        // articleItem must be non-null, because initVideoInfoHeader reads its title straight away.
        articleItem = getFragmentArguments().getParcelable("data");
        catalogItem = getFragmentArguments().getParcelable("catalog");
        initVideoInfoHeader();
        initIntroduceHeader();
        initVideoRecommendHeader();
        // The comment bar stays hidden until the related-video request answers, where
        // decideLetmeSayVisible makes the real choice.
        lemesaylinly.setVisibility(View.GONE);
        letmeSaybnt = (ImageView) findViewById(R.id.letmeSaybtn);

        // Attaches a badge to the comment button that shows the article's comment count as text.
        badgeView = new BadgeView(getActivity());
        badgeView.setTargetView(letmeSaybnt);
        badgeView.setBadgeCount(-7);
        badgeView.setText(articleItem.getCommentCount() + "");
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Relies on letmeSaybnt, lemesaylinly and commentInputView already being set by initView.
        letmeSaybnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCommentActivity();

            }
        });

        // Tapping the bar swaps it for the input view; hideInputComment reverses the swap.
        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "let me say");
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }
        });
        commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputComment();
            }
        });
        // The input view posts comments against its own articleItem, so a video switch must
        // reassign this too.
        commentInputView.articleItem = articleItem;
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void success() {
                hideInputComment();
            }

            // Does nothing on failure, so the input view stays open with its contents.
            @Override
            public void failed() {

            }
        };
    }

    /**
     * Shows the bar without rechecking decideLetmeSayVisible.
     */
    protected void hideInputComment(){
        lemesaylinly.setVisibility(View.VISIBLE);
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    public void decideLetmeSayVisible() {
        // Comments are allowed when isComment is anything but "0", including null, and the
        // server's is_member is above zero. For example, isComment "1" with is_member 0 hides the
        // bar.
        boolean isCanComment = !"0".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member()>0;
        if (isCanComment) {
            lemesaylinly.setVisibility(View.VISIBLE);

        } else {
            lemesaylinly.setVisibility(View.GONE);
        }
    }

    protected void initVideoRecommendHeader() {
        // The grid is added to the container hidden and only appears once success receives a
        // non-empty list.
        recommendVideoView = LayoutInflater.from(getActivity()).inflate(getRecommentGridResID(), null);
        jinghuaItemViewHolder = new JingHuaItemViewHolder(recommendVideoView);
        newsItemAdaptor = new RecommendAdaptor(getActivity());
        jinghuaItemViewHolder.moreNews.setVisibility(View.GONE);
        headerViewContainer.addView(recommendVideoView);
        recommendVideoView.setVisibility(View.GONE);
        // The request starts during initView, so success or fault can arrive any time after the
        // headers exist.
        invokeRelativeVideo();
    }

    protected void invokeRelativeVideo() {
        // The invoker stored here is the one the item click listener reuses and the one onDestroy
        // destroys.
        relativeNewsInvoker = new RelativeNewsInvoker(this);
        relativeNewsInvoker.getRelativeVideoList(String.valueOf(articleItem.getId()));
    }

    @Override
    public void success(ArticleListData result) {

        decideLetmeSayVisible();
        mLoadingView.setVisibility(View.GONE);
        // The grid shows only when state is true and the list is non-empty. Otherwise it is hidden
        // and the method returns before the badge or grid data are touched; for example, state
        // true with an empty list hides the grid.
        if (result.state && result.articleList != null && result.articleList.size() != 0) {
            recommendVideoView.setVisibility(View.VISIBLE);
        } else {
            recommendVideoView.setVisibility(View.GONE);
            return;
        }
        // Refreshed here because a click may have replaced articleItem since initView.
        badgeView.setText(articleItem.getCommentCount() + "");
        // jingHuaItem shares the fragment's catalogItem object, so setCatname also renames the
        // catalog later passed to StatisticItemBuilder.
        jingHuaItem.catalogItem = catalogItem;
        jingHuaItem.catalogItem.setCatname(getResources().getString(R.string.guess_youlike));
        jingHuaItem.articleItems = result.articleList;
        newsItemAdaptor.setItemJingHuaData(jinghuaItemViewHolder, jingHuaItem);
        // Scrolls back to the top so the title of a newly switched video is visible.
        headerScroller.scrollTo(0, 0);
    }


    @Override
    public void fault(Object data) {

        // Same cleanup as success, but the grid is always hidden and the badge is not updated.
        decideLetmeSayVisible();
        mLoadingView.setVisibility(View.GONE);
        recommendVideoView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Collection state is recomputed on every resume, and the grid adaptor is invalidated so
        // its items redraw.
        showCollectionLabel();
        if (newsItemAdaptor!=null)
        {
            newsItemAdaptor.notifyDataSetInvalidated();
        }
    }

    protected void initVideoInfoHeader() {
        View view = LayoutInflater.from(getActivity()).inflate(getVideoInfoHeadViewResID(), null);
        headerViewContainer.addView(view);
        videoTitile = (TextView) Utility.findViewById(view, R.id.videoTitile);
        playedTime = (TextView) Utility.findViewById(view, R.id.playedTime);
        videoCommentLabel = (TextView) Utility.findViewById(view, R.id.videoCommentLabel);
        downloadVideo = (TextView) Utility.findViewById(view, R.id.downloadVideo);
        vido_likes = (ImageButtonX) Utility.findViewById(view, R.id.vido_likes);
        // The like button is hidden, though its listener below is still attached.
        vido_likes.setVisibility(View.GONE);
        collectionVideo = (ImageButtonX) Utility.findViewById(view, R.id.collectionVideo);
        shareBtn = (View) Utility.findViewById(view, R.id.shareBtn);

        videoTitile.setText(articleItem.getTitle());
        videoCommentLabel.setText(articleItem.getCommentCount() + "");
        vido_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends code 2 to the handler for a like, taking the Message from the platform
                // pool.
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });
        collectionVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collections are keyed by user id. When the user is not logged in, the id used
                // becomes the literal string "UserInfo".
                UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                if(!userInfo.isLogin())  {
                    userInfo.setUserid("UserInfo");
                }
                if (CollectionUtils.hadCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem)) {
                    CollectionUtils.deleteCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem);
                    showCollectionLabel();
                } else {
                    // Stores a clone whose extendField holds the catalog id, so the live
                    // articleItem is not changed.
                    ArticleItem collectionItem = (ArticleItem) articleItem.clone();
                    collectionItem.extendField = catalogItem.getCatid();
                    CollectionUtils.addCollectionNewsItem(getActivity(), userInfo.getUserid(), collectionItem);
                    showCollectionLabel();
                }
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends code 0 to the handler for share.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Normal and pressed images get the same drawable, so pressing does not change the icon;
     * checked or unchecked follows the CollectionUtils lookup.
     */
    public void showCollectionLabel() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if(!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        if (CollectionUtils.hadCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem)) {
            Drawable collects = getActivity().getResources().getDrawable(R.drawable.video_collection_check);
            collectionVideo.normalImg = collects;
            collectionVideo.pressImg = collects;
            collectionVideo.updateEffDrawable();
        } else {
            Drawable collects = getActivity().getResources().getDrawable(R.drawable.video_collection_uncheck);
            collectionVideo.normalImg = collects;
            collectionVideo.pressImg = collects;
            collectionVideo.updateEffDrawable();
        }
        collectionVideo.postInvalidate();
    }

    protected void initIntroduceHeader() {
        introduceViewHeader = LayoutInflater.from(getActivity()).inflate(getIntroduceLayoutResId(), null);
        headerViewContainer.addView(introduceViewHeader);
        videoIntroduce = (TextView) Utility.findViewById(introduceViewHeader, R.id.videoIntroduce);
        // A RadioButtonX used as a tab label, light black when unchecked and the app's main color
        // when checked.
        final RadioButtonX introduceTable = (RadioButtonX) Utility.findViewById(introduceViewHeader,R.id.introduceTable);
        introduceTable.setTextColor(getResources().getColor(R.color.light_black_color));
        introduceTable.uncheckedTextColor = getResources().getColor(R.color.light_black_color);
        int textColorInt =  AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
        introduceTable.checkedTextColor = textColorInt;
        Configuration config = getResources().getConfiguration();// 获得设置对象
        String arableCode = getResources().getString(R.string.language_arabic);

        // isLeft is false only when the locale language is non-empty and Utility reports the
        // Arabic code. Arabic gives isLeft false and so drawableType 3; any other language gives
        // 1.
        boolean isLeft =  ! (!TextUtils.isEmpty(config.locale.getLanguage()) && (Utility.checkLanguageCodeEquals(arableCode, getContext())));
        introduceTable.drawableType = isLeft ? 1 : 3;
        final int textViewPadding = getResources().getDimensionPixelSize(R.dimen.dime_five);
        introduceTable.setCompoundDrawablePadding(textViewPadding);
        introduceTable.setText(R.string.introduce);

        // Builds the marker image once, on the first pre-draw. The listener removes itself first,
        // so if the header is GONE at that moment the marker is never built, even if the header
        // appears later.
        introduceTable.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                introduceTable.getViewTreeObserver().removeOnPreDrawListener(this);
                if (introduceViewHeader.getVisibility()==View.GONE) {
                    return true;
                }
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);

                int height = getResources().getDimensionPixelSize(R.dimen.dime_sixteendp);
                // Scales the marker to the padding width by the sixteen-dp height. The same bitmap
                // backs both the checked and unchecked drawables, so both states look alike apart
                // from the tint.
                Bitmap teamimg = BitmapUtil.zoomBitmap(drawable.getBitmap(), textViewPadding, height);
                Drawable checkedDrawable = new BitmapDrawable(getResources(), teamimg);

                Drawable uncheckedDrawable = new BitmapDrawable(getResources(), teamimg);

                introduceTable.checkedDrawable = checkedDrawable;
                introduceTable.uncheckedDrawable = uncheckedDrawable;
                introduceTable.updateEffDrawable();
                introduceTable.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);

                return true;
            }
        });
        // The summary decides whether the whole introduce header is shown.
        updateVideoIntroduce(articleItem.getSummary());
    }

    protected void updateVideoIntroduce(String summary) {
        videoIntroduce.setText(summary);
        // A null or empty summary hides the whole header, including the tab label.
        if (TextUtils.isEmpty(summary)) {
            introduceViewHeader.setVisibility(View.GONE);
        } else {
            introduceViewHeader.setVisibility(View.VISIBLE);
        }
    }


    protected int getIntroduceLayoutResId() {
        return R.layout.aappfactory_videovoddetai_introducehead;
    }

    /**
     * Shows a toast and then opens the login screen by class name string rather than by class
     * reference.
     */
    protected void intoLogin() {
        ToastUtil.show(getActivity(), R.string.please_login);
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "com.ixnevex.appfactory.activity.sign.LoginActivity");
        startActivity(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the invoker that relativeNewsInvoker holds.
        if (relativeNewsInvoker != null) {
            relativeNewsInvoker.destory();
        }
    }

    public void refreshRecommendList() {
        // Re-applies the stored jingHuaItem to the grid after 200 ms, so it only shows data an
        // earlier success has put there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                newsItemAdaptor.setItemJingHuaData(jinghuaItemViewHolder, jingHuaItem);
            }
        }, 200);

    }

    public void gotoCommentActivity() {
        Intent intent = new Intent();
        intent.putExtra("data", articleItem);
        intent.setClass(getActivity(), CommentActivity.class);
        startActivity(intent);
    }

    /**
     * Fills the grid header with the catalog name and an accent bar in the main color, and wires a
     * click listener bound to the current item list.
     */
    protected class RecommendAdaptor extends JingHuaNewsItemAdaptor {


        public RecommendAdaptor() {
            super();
        }

        public RecommendAdaptor(Context context) {
            super(context);
        }

        @Override
        public void setItemJingHuaData(final JingHuaItemViewHolder holder, JingHuaItem item) {
            holder.catalogName.setText(item.catalogItem.getCatname());
            MoreListener moreListener = new MoreListener(item.catalogItem);
            holder.moreNews.setOnClickListener(moreListener);
            int textColorInt =  AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            holder.leftImgView.setBackgroundColor(textColorInt);
            holder.jinghuaItemGridView.setOnItemClickListener(new RecommendItemClickListener(item.articleItems, item.catalogItem));
            // The grid's tag caches its adaptor, so repeat calls reuse it and only swap in the new
            // list.
            if (holder.jinghuaItemGridView.getTag() == null) {
                JingHuaGridItemAdaptor jingHuaGridItemAdaptor = new JingHuaGridItemAdaptor(mContext);
                holder.jinghuaItemGridView.setTag(jingHuaGridItemAdaptor);
                holder.jinghuaItemGridView.setAdapter(jingHuaGridItemAdaptor);
            }
            JingHuaGridItemAdaptor jingHuaGridItemAdaptor = (JingHuaGridItemAdaptor) holder.jinghuaItemGridView.getTag();
            jingHuaGridItemAdaptor.setListContentData(item.articleItems);
            jingHuaGridItemAdaptor.notifyDataSetInvalidated();
            // Posts an extra invalidate and requestLayout on the grid 1200 ms after the new data
            // is set.
            int delayMillis = 1200;
            // re-layout the grid once more after a delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.jinghuaItemGridView.invalidate();
                    holder.jinghuaItemGridView.requestLayout();
                }
            }, delayMillis);
            return;
        }
    }


    protected class RecommendItemClickListener extends GridItemListener {
        public RecommendItemClickListener(List<ArticleItem> items, CatalogItem catalog) {
            super(items, catalog);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View viewItem, int position, long id) {
            // Ignores clicks within 1200 ms of the last accepted one. If the last accepted click
            // was at 10000, one at 11000 (gap 1000) is dropped and one at 11300 (gap 1300) is
            // accepted.
            long currentTime = System.currentTimeMillis();
            Log.d(TAG, "delay :" + (currentTime - lastClickTime) + " lastClickTime:" + lastClickTime + " currentTime:" + currentTime);
            if ((currentTime - lastClickTime) > 1200) {
                lastClickTime = currentTime;
            } else {
                return;
            }
            ArticleItem item = list.get(position);
            // Type 5 switches the video in place, type 9 is handed to NewsItemClickUtils, and any
            // other type does nothing.
            if (item.getType() == 5) {
                videoTitile.setText(item.getTitle());
                videoCommentLabel.setText(item.getCommentCount() + "");
                // Both references change together so new comments attach to the newly selected
                // video.
                articleItem = item;
                commentInputView.articleItem = articleItem;
                showCollectionLabel();
                // Sends code 1 to the handler, with the newly selected item in obj.
                Message msg = new Message();
                msg.obj = item;
                msg.what = 1;
                handler.sendMessage(msg);

                // Records the click against the fragment's catalog, whose name success may have
                // changed.
                StatisticUtil.addClickBuffer(getActivity(), StatisticItemBuilder.build(item, catalogItem));

                //播放器相关操作
                Intent intent = new Intent("VideoVodBroadcast");
                // Broadcasts the new item under the "VideoVodBroadcast" action for a receiver to
                // pick up.
                intent.putExtra("data", articleItem);
                getActivity().sendBroadcast(intent);
                updateVideoIntroduce(articleItem.getSummary());
                // Shows the loading view and hides the comment bar until success or fault answers
                // the new request.
                mLoadingView.setVisibility(View.VISIBLE);
                lemesaylinly.setVisibility(View.GONE);
                // Reuses the stored invoker, so its answer arrives in success and replaces the
                // grid for the new video.
                relativeNewsInvoker.getRelativeVideoList(String.valueOf(articleItem.getId()));
            } else if (item.getType() == 9) {
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current video, which may be a switched one, under the same keys initView
        // reads.
        outState.putParcelable("data", articleItem);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }
}
