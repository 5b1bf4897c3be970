/*
 * Shows one news article. The article from the intent is requested by id through a detail invoker,
 * and the full article returned to success fills the header. For video articles it also sets up a
 * player with start, pause and end ads. The article HTML is reworked off the main thread and then
 * loaded into the web view, where a JavaScript bridge opens tapped images as an album. Server
 * config values choose between a title bar with comment strip and a bottom bar, full-screen video
 * hides and restores them, and finish releases the player, invokers and comment view.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.model.JSImgItem;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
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
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.dalbetix.SocialShareControl;
import com.dalbetix.utils.ShareGridDataUtil;
import com.dalbetix.view.SharePopGridWindow;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

/**
 * Acts as its own detail callback, share-grid item listener and likes view, so invoker responses,
 * share popup taps and like updates all arrive on this instance.
 */
public class NormalNewsDetailActivity extends BaseBackActivity implements AdapterView.OnItemClickListener, DataInvokeCallBack<ArticleItemReciver>, ILikesNumUpdate {

	protected ScrollView mNewsdetailContent;
	protected TextView mNewsSource;
	protected TextView mNewsPublishDate;
	protected CommentInputView commentInputView;
	protected View mBottom_back;
	protected TextView letmeSay;
	protected View letmeSaybtn;
	/**
	 * Comment-count badge; initViewChildren attaches it to letmeSaybtn, and decideTitileBarStyle
	 * may replace it with one on mBottom_commentBtn.
	 */
	BadgeView badgeView;
	protected View mBottom_shareBtn;
	protected ImageButtonX mBottom_collectionBtn;
	protected View bottomCommentLayout, bottomBarLayout;
	protected WebBrowser mNewsContentView;
	protected TextView mNewsTitle;
	protected View mNewsTitleContainer;
	protected ArticleItem articleItem;
	CatalogItem catalogItem;
	protected View mBottom_commentBtn;
	protected SharePopGridWindow sharePopWindow;
	protected ShareGridDataUtil shareGridDataUtil;
	protected View mLoadingView;
	/**
	 * Final page HTML, set only when the parse task finishes.
	 */
	protected String htmlData;

	protected VideoPlayer mBaiduPlayer;
	/**
	 * Starts as the ViewStub found in initViewChildren and becomes the inflated layout once
	 * initVideoInfo runs.
	 */
	protected View videoLayout;
	protected ImageView videoThumb;
	protected View playBtn;

	/**
	 * Both are created only in initVideoInfo, so they exist only for articles that have a video
	 * field.
	 */
	VideoAdDataCallBack videoAdDataCallBack;
	AdDataInvoker adDataInvoker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initViewChildren reads articleItem, so the extras are read first, and
		// getNewsData needs the commentInputView that initViewChildren finds; the request it
		// starts returns later through success or fault.
		catalogItem = (CatalogItem) getIntent().getParcelableExtra("catalog");
		articleItem = getIntent().getParcelableExtra("data");
		initViewChildren();

		getNewsData();

		mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
		// The listener can only be set after initViewChildren has found the view; a failed submit
		// leaves the input open.
		commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {

			@Override
			public void success() {
				// 评论成功
				hideInputComment();
			}

			@Override
			public void failed() {
			}
		};

		// Applied now with the intent's article and again in success with the full one, whose
		// comment flag may differ.
		decideTitileBarStyle();

		newsLikePresenter = new NewsLikePresenter(this);
		setNewsTitle();
	}

	/**
	 * Picks the first available title: a server-configured title, then the catalog name when the
	 * navigate-title option is on, then the article title when the news-title option is on, else a
	 * fixed string. Nothing is set when the second background skin is in use.
	 */
	protected void setNewsTitle() {
		if (!needLoadTopSecondBgSkin()) {
			if (!TextUtils.isEmpty(getServerConfigTitle())) {
				setTitle(getServerConfigTitle());
			} else if (isNavigateTitle() && catalogItem != null) {
				setTitle(catalogItem.getCatname());
			} else if (isNewsTitle() && articleItem != null) {
				setTitle(articleItem.getTitle());
			} else {
				setTitle(R.string.newstype_label_normal);
			}
		}
	}

	/**
	 * 重写父类判断页面背景皮肤的预留接口
	 */
	@Override
	protected boolean needLoadTopSecondBgSkin() {
		return super.subClassgetNeedTopSecondBgSkin();
	}

	/**
	 * 通过服务返回样式类型判断单页标题栏皮肤
	 */
	@Override
	protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
		return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getImgtxtNewsBar();
	}

	/**
	 * 全屏播放时状态栏颜色为透明
	 */
	@Override
	public int getStatusBarColor() {
		// mBaiduPlayer is null for articles without video, so the check falls back to the parent's
		// color.
		return (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) ? Color.TRANSPARENT : super.getStatusBarColor();
	}

	/**
	 * The callback keeps a single type field, so the latest request decides how the next response
	 * is handled: 1 adds start ads and chains a 3 request, 2 shows a pause ad, 3 adds end ads and
	 * hides the loading view.
	 */
	protected void getVideoAd4(int type) {
		videoAdDataCallBack.type = type;
		adDataInvoker.getVideoAd(articleItem.getCatalogId() + "", AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAd_host(), getString(R.string.tenantid), type);
	}

	/**
	 * 视频播放器初始化配置
	 */
	public void setVideoPlayerData() {
		// Full screen is enabled only once media is prepared, since initVideoInfo turned it off.
		mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {

			@Override
			public void onPrepared(int currentMediaIndex) {
				super.onPrepared(currentMediaIndex);
				mBaiduPlayer.toggleFullScreenEnable(true);

			}

			@Override
			public void onpause(int currentMediaIndex) {
				super.onpause(currentMediaIndex);
				// Each pause asks for a pause ad, which VideoAdDataCallBack shows as a closable
				// overlay.
				getVideoAd4(2);
			}

			@Override
			public void oncomplete(int currentMediaIndex) {
				super.oncomplete(currentMediaIndex);
				// Leaves full screen at the end of playback so the article is visible again;
				// errors are only printed.
				try {
					if (mBaiduPlayer.isFullScreen()) {
						mBaiduPlayer.toggleFullScreen();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
				super.ontoggleFullScreen(currentMediaIndex, isFullScreen);
				// Refreshes the player's collection state on every switch, in either direction.
				VideoPlayerCollectionState.setCollectionState(NormalNewsDetailActivity.this, articleItem, mBaiduPlayer);

				if (isFullScreen) {
					mNewsTitleContainer.setVisibility(View.GONE);
					mNewsContentView.setVisibility(View.GONE);
					// Side margins are dropped so the video spans the whole width in full screen.
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mNewsdetailContent.getLayoutParams();
					layoutParams.setMarginStart(0);
					layoutParams.setMarginEnd(0);
					mNewsdetailContent.setLayoutParams(layoutParams);

					// With content_show equal to "1" the title bar and comment strip are hidden;
					// with any other value the bottom bar is hidden instead.
					if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(NormalNewsDetailActivity.this).getContent_show())) {
						mTitileBar.setVisibility(View.GONE);
						hideInputComment();
						bottomCommentLayout.setVisibility(View.GONE);
					} else {
						bottomBarLayout.setVisibility(View.GONE);
					}
				} else {
					// Restores the margins and bars removed above; the comment strip returns only
					// if the article allows comments and membership is enabled.
					int marginValue = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
					mNewsTitleContainer.setVisibility(View.VISIBLE);
					mNewsContentView.setVisibility(View.VISIBLE);
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mNewsdetailContent.getLayoutParams();
					layoutParams.setMarginStart(marginValue);
					layoutParams.setMarginEnd(marginValue);
					mNewsdetailContent.setLayoutParams(layoutParams);

					if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(NormalNewsDetailActivity.this).getContent_show())) {
						mTitileBar.setVisibility(View.VISIBLE);
						if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(NormalNewsDetailActivity.this).getIs_member() > 0) {
							bottomCommentLayout.setVisibility(View.VISIBLE);
						} else {
							bottomCommentLayout.setVisibility(View.GONE);
						}
					} else {
						bottomBarLayout.setVisibility(View.VISIBLE);
					}
					// Posted so the height is recomputed after the restored margins have been laid
					// out.
					mBaiduPlayer.post(new Runnable() {

						@Override
						public void run() {
							setVideoLayout();
						}
					});
				}
			}
		});
		mBaiduPlayer.setShareOnItemClick(VideoPlayerShareData.getShareItemClickListener(articleItem, this));
	}

	/**
	 * Sizes the player and thumbnail to 16:9 across the screen width minus both side margins. For
	 * example, a 1080 px screen with 30 px margins gives (1080 - 60) / 1.777... = 573.75,
	 * truncated to 573 px.
	 */
	protected void setVideoLayout() {
		int marginValue = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
		ViewGroup.LayoutParams videoPlayerLayoutparam = mBaiduPlayer.getLayoutParams();
		float num = 16f / 9;
		int height = (int) ((getResources().getDisplayMetrics().widthPixels - marginValue * 2) / num);
		videoPlayerLayoutparam.height = height;
		mBaiduPlayer.setLayoutParams(videoPlayerLayoutparam);
		videoThumb.getLayoutParams().height = height;
		videoThumb.requestLayout();
	}

	protected void initVideoInfo() {
		// getVideoAd4 relies on both of these, so they are created before any ad request.
		videoAdDataCallBack = new VideoAdDataCallBack();
		adDataInvoker = new AdDataInvoker(videoAdDataCallBack);
		// Clears other registered video tasks and registers this activity; finish clears the list
		// again.
		VideoAudioActivityRunningTask.clearAllVideoTask();
		VideoAudioActivityRunningTask.VideoActivity.add(this);
		// Must run at most once: after inflate, videoLayout is no longer a ViewStub and a second
		// cast would throw ClassCastException.
		videoLayout = ((ViewStub) videoLayout).inflate();
		mBaiduPlayer = (VideoPlayer) Utility.findViewById(videoLayout, R.id.mBaiduPlayer);

		mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());

		// Until play is tapped the player shows loading, cannot go full screen and is not
		// clickable; onPrepared enables full screen later.
		mBaiduPlayer.showLoadingView();
		mBaiduPlayer.toggleFullScreenEnable(false);
		mBaiduPlayer.setClickable(false);
		videoThumb = (ImageView) Utility.findViewById(videoLayout, R.id.videoThumb);
		setVideoLayout();
		playBtn = Utility.findViewById(videoLayout, R.id.playBtn);
		// The empty listener gives taps on the player itself no action.
		mBaiduPlayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Plays only when the video JSON yielded a media object; otherwise the tap does
				// nothing and the thumbnail stays.
				if (mBaiduPlayer.getMediaObjs().size() > 0) {
					mBaiduPlayer.setAutoPlay(true);
					mBaiduPlayer.playVideobj(0);
					playBtn.setVisibility(View.GONE);
					videoThumb.setVisibility(View.GONE);
					mBaiduPlayer.showLoadingView();
				}
			}
		});

		mBaiduPlayer.setControlanthologyEnable(false);
		mBaiduPlayer.setControlProgrammeEnable(false);

		mBaiduPlayer.setShareItemData(VideoPlayerShareData.getShareItem(this));
		setVideoPlayerData();

		ImageLoader.getInstance().displayImage(articleItem.getLogo(), videoThumb);
		mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());
		try {
			// Expects the video field to be JSON with a vodAddress array whose entries carry url
			// and title; each entry becomes one line, with its title as the quality. If the array
			// is missing, length() throws, the exception is logged and the player's media list is
			// left unchanged.
			JSONArray tsAddress = new JSONObject(articleItem.getVideo()).optJSONArray("vodAddress");
			VideoPlayObj videoPlayObj = new VideoPlayObj();
			videoPlayObj.setTitle(articleItem.getTitle());
			videoPlayObj.setVID(articleItem.getVid());
			for (int i = 0; i < tsAddress.length(); i++) {
				JSONObject line = tsAddress.optJSONObject(i);
				VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
				lineItem.setAddress(line.optString("url"));
				lineItem.setQuality(line.optString("title"));
				videoPlayObj.getMediaItem().add(lineItem);
			}
			// Clearing before adding leaves the player holding exactly this one media object.
			mBaiduPlayer.getMediaObjs().clear();
			mBaiduPlayer.addMediaObjs(videoPlayObj);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "" + e.getMessage());
		}

		mBaiduPlayer.setAdCliclkListenter(new AdCliclkListenter() {
			@Override
			public void OnAdCliclkListenter(String LinkUrl, boolean isvideo) {
				// An ad link opens as a new article built from the link with an ad title, through
				// the handler with type 4.
				Log.d(TAG, "adclick:" + LinkUrl);
				ArticleItem articleItem = new ArticleItem();
				articleItem.setUrl(LinkUrl);
				articleItem.setTitle(getString(R.string.adtitile));
				NewsItemClickUtils.OpenItemNewsHandle(NormalNewsDetailActivity.this, 4, articleItem, null, 0, false, false);
			}
		});
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_normalnews_content;
	}

	protected void getNewsData() {
		// The comment input gets the article before the detail request; with a null article no
		// request is made and nothing hides the loading view.
		commentInputView.articleItem = articleItem;
		if (articleItem != null)
			getNewsDetail();
	}

	NewsDetailInvoker detailInvoker = new NewsDetailInvoker(this);

	protected void getNewsDetail() {
		// An empty catalog id is sent when the intent carried no catalog.
		String catId = "";
		if (catalogItem != null) {
			catId = catalogItem.getCatid();
		}
		detailInvoker.getArticleById(String.valueOf("" + articleItem.getId()), catId);

	}

	@Override
	public void success(ArticleItemReciver data) {
		// The response replaces the intent's article, so collection, sharing and comments
		// afterwards use the full item.
		if (data.state && data.articleItem != null) {
			articleItem = data.articleItem;
			commentInputView.articleItem = articleItem;
			// A missing source name is replaced by the app's name, both on screen and in the
			// article.
			if (TextUtils.isEmpty(articleItem.getReferName())) {
				articleItem.setReferName(getString(R.string.app_name));
			}
			mNewsSource.setText(articleItem.getReferName());
			String pd = articleItem.getPublishdate();
			// Dates from the previous year show the full year; others show only month and day in
			// MM-dd HH:mm form.
			boolean isLastYear = DateParse.isLastYear(pd, null);
			if (isLastYear) {
				pd = DateParse.getDate(0, 0, 0, 0, pd, null, "yyyy-MM-dd HH:mm");
			} else {
				pd = DateParse.getDate(0, 0, 0, 0, pd, null, "MM-dd HH:mm");
			}
			mNewsPublishDate.setText(pd);
			decideTitileBarStyle();

			// Video setup runs only for a non-empty video field, and the start-ad request begins
			// the 1 then 3 ad chain.
			if (!TextUtils.isEmpty(articleItem.getVideo())) {
				initVideoInfo();
				getVideoAd4(1);
			}

			getNormalNewsDetail(articleItem);

			// Called once per successful load, with argument 2.
			Addintegral.addintegral(this, 2);
		} else {
			// A response without state or article is handled exactly like a request fault.
			fault(null);
		}
	}

	@Override
	public void fault(Object data) {
		Log.d(TAG, "fault" + data);
		mLoadingView.setVisibility(View.GONE);
		ToastUtil.show(this, R.string.noraml_newserror);
	}

	protected void getNormalNewsDetail(ArticleItem articleItem) {

		// Set again because the full article may carry a different count than the intent's stub.
		badgeView.setText("" + articleItem.getCommentCount());
		mNewsTitle.setText(articleItem.getTitle());
		mNewsTitle.getPaint().setFakeBoldText(true);
		showHTMLData(articleItem.getContent());
	}

	protected void showHTMLData(String data) {
		// Overview mode and single-column layout, with the width styles added by
		// ParseHTMLDataTask, fit the content to the screen.
		mNewsContentView.getSettings().setLoadWithOverviewMode(true);
		mNewsContentView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Each call creates a new cached thread pool for the one task.
		new ParseHTMLDataTask().executeOnExecutor(Executors.newCachedThreadPool(), data);
	}

	protected void initViewChildren() {
		sharePopWindow = new SharePopGridWindow(this);
		sharePopWindow.setShareGirdListener(this);
		shareGridDataUtil = new ShareGridDataUtil();
		shareGridDataUtil.initBaseShareGridData(this);

		videoLayout = Utility.findViewById(mRootView, R.id.videoLayout);

		// The comment entry is removed from the share grid when membership is off, comments are
		// disallowed, or content_show is "2".
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() == 0
				|| (!AppFactoryGlobalConfig.getAppServerConfigInfo(this).isAllowShowComment())
				|| "2".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
			shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
		}

		mNewsTitleContainer = (View) findViewById(R.id.mNewsTitleContainer);
		mNewsTitle = (TextView) findViewById(R.id.mNewsTitle);
		mNewsSource = (TextView) findViewById(R.id.mNewsSource);
		mNewsPublishDate = (TextView) findViewById(R.id.mNewsPublishDate);
		mNewsdetailContent = (ScrollView) findViewById(R.id.mNewsdetailContent);
		mNewsContentView = (WebBrowser) Utility.findViewById(mRootView, R.id.mNewsContentView);
		mLoadingView = (View) findViewById(R.id.mLoadingView);

		mBottom_back = (View) findViewById(R.id.mBottom_back);
		letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
		letmeSaybtn = (View) findViewById(R.id.letmeSaybtn);

		// This badge sits on the strip's comment button; getNormalNewsDetail later resets its text
		// with the full count.
		badgeView = new BadgeView(this);
		badgeView.setTargetView(letmeSaybtn);
		badgeView.setBadgeCount(-7);
		badgeView.setText("" + articleItem.getCommentCount());

		mBottom_commentBtn = (View) findViewById(R.id.mBottom_commentBtn);
		mBottom_shareBtn = (View) findViewById(R.id.mBottom_shareBtn);

		bottomBarLayout = (View) findViewById(R.id.bottomBarLayout);
		bottomCommentLayout = (View) findViewById(R.id.bottomCommentLayout);

		// Both back buttons simply finish, which also runs the cleanup in finish.
		View.OnClickListener finishListner = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
		mBottom_back.setOnClickListener(finishListner);
		mTop_back.setOnClickListener(finishListner);
		mTitlebar_name = (TextView) findViewById(R.id.mTitlebar_name);

		mBottom_collectionBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.mBottom_collectionBtn);
		mBottom_commentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intoComment();
			}

		});
		letmeSaybtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intoComment();
			}
		});
		mBottom_collectionBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						collectionAction();
					}
				});

		commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
		// In the content_show "1" member layout any touch on the content closes the comment input,
		// and the strip then stays hidden for articles that disallow comments. Returning false
		// lets scrolling proceed.
		mNewsdetailContent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(NormalNewsDetailActivity.this).getContent_show()) && AppFactoryGlobalConfig.getAppServerConfigInfo(NormalNewsDetailActivity.this).getIs_member() > 0) {
					hideInputComment();
					if ("0".equals(articleItem.getIsComment())) {
						bottomCommentLayout.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});
		// Registers this activity under the name Js2GroupImage so page script can call
		// openImgAlbum.
		mNewsContentView.addJavascriptInterface(this, Js2GroupImage);
	}

	/**
	 * Name of the script function placed in each image's onclick by ParseHTMLDataTask.
	 */
	public static final String WebImgClick = "webImgClick";
	public static final String Js2GroupImage = "Js2GroupImage";
	/**
	 * Filled by the parse task in page order, so an image's position here equals its
	 * android_imgindex attribute.
	 */
	ArrayList<JSImgItem> webImages = new ArrayList<JSImgItem>();

	/**
	 * Exposed to page script through the bridge registered in initViewChildren. Converts every
	 * collected image to JSON, wraps the array in a type 2 article titled like this one, and opens
	 * it at imgIndex; with no images it does nothing, and the position arguments are unused.
	 */
	@JavascriptInterface
	public void openImgAlbum(int left, int top, int offsetWidth, int offsetHeight, String imgIndex) throws JSONException {
		if (webImages.size() > 0) {
			JSONArray images = new JSONArray();
			int index = 0;
			for (JSImgItem imgItem : webImages) {
				images.put(index, imgItem.toJsonObject());
				index++;
			}
			ArticleItem imgArticle = new ArticleItem();
			imgArticle.setTitle(articleItem.getTitle());
			imgArticle.setImage(images.toString());
			imgArticle.setType(2);
			NewsItemClickUtils.OpenItemNewsHandle(this, 2, imgArticle, catalogItem, imgIndex);
		}
	}

	/**
	 * Runs from onCreate and from success, so every listener here is set again and any badge is
	 * recreated. With content_show "1" the title bar and comment strip are used; otherwise the
	 * bottom bar is, and the collection item is taken out of the share grid.
	 */
	protected void decideTitileBarStyle() {
		int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();

		if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
			mTitileBar.setVisibility(View.VISIBLE);
			bottomBarLayout.setVisibility(View.GONE);

			if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
				bottomCommentLayout.setVisibility(View.VISIBLE);
				// Cancel and the letmeSay tap switch between the collapsed strip and the open
				// comment input.
				commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideInputComment();
					}
				});
				letmeSay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d(TAG, "let me say");
						bottomCommentLayout.setVisibility(View.GONE);
						commentInputView.setVisibility(View.VISIBLE);
						commentInputView.show();
					}
				});

				// Removes itself on its first run, so the scaling happens once per registration
				// and only when letmeSay has been measured and is visible.
				letmeSay.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						letmeSay.getViewTreeObserver().removeOnPreDrawListener(this);
						if ((letmeSay.getMeasuredWidth() > 0) && letmeSay.getVisibility() != View.GONE) {
							BitmapDrawable bottomDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.appfactory_bottom_textdrawable);
							Drawable newDrawable = new BitmapDrawable(getResources(), BitmapUtil.zoomBitmap(bottomDrawable.getBitmap(), letmeSay.getMeasuredWidth(), bottomDrawable.getBitmap().getHeight()));
							Utility.tintDrawable(mainColor, newDrawable);
						}
						return true;
					}
				});
			} else {
				bottomCommentLayout.setVisibility(View.GONE);
			}
		} else {
			shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
			mTitileBar.setVisibility(View.GONE);
			bottomCommentLayout.setVisibility(View.GONE);
			bottomBarLayout.setVisibility(View.VISIBLE);
			if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
				mBottom_commentBtn.setVisibility(View.VISIBLE);
				// A fresh badge is attached to the bottom comment button, replacing the reference
				// to the one created in initViewChildren.
				badgeView = new BadgeView(this);
				badgeView.setTargetView(mBottom_commentBtn);
				badgeView.setBadgeCount(-7);
				badgeView.setText("" + articleItem.getCommentCount());
			} else {
				mBottom_commentBtn.setVisibility(View.GONE);
			}
		}

		// Shared by the title-bar more button and the bottom share button. Before each show it
		// relabels the collection item as collect or cancel from stored state, and drops the
		// comment item for articles that disallow comments.
		View.OnClickListener shareClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserInfo userInfo = UserInfo.getUserInfo(NormalNewsDetailActivity.this);
				if (!userInfo.isLogin()) {
					userInfo.setUserid("UserInfo");
				}
				if (articleItem != null) {
					boolean hadCollection = CollectionUtils.hadCollectionNewsItem(NormalNewsDetailActivity.this, userInfo.getUserid(), articleItem);
					if (hadCollection) {
						shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.CancelCollection);
					} else {
						shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.Collection);
					}
					if ("0".equals(articleItem.getIsComment())) {
						shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
					}
				}
				sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
				sharePopWindow.show(mRootView);
			}
		};
		mTitlebar_MoreContainer.setOnClickListener(shareClickListener);
		mBottom_shareBtn.setOnClickListener(shareClickListener);
	}

	/**
	 * 收藏动作
	 */
	protected void collectionAction() {
		// When not logged in, the fixed id "UserInfo" is used, so all logged-out collections share
		// one key.
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (!userInfo.isLogin()) {
			userInfo.setUserid("UserInfo");
		}
		// Toggles: an existing entry is deleted; otherwise a clone carrying the catalog id in
		// extendField is stored, leaving articleItem unchanged. The button icon follows the new
		// state.
		if (CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem)) {
			CollectionUtils.deleteCollectionNewsItem(this, userInfo.getUserid(), articleItem);
			showCollectionBtnStatus(false);
		} else {
			ArticleItem collectionItem = (ArticleItem) articleItem.clone();
			collectionItem.extendField = catalogItem != null ? catalogItem.getCatid() : "";
			CollectionUtils.addCollectionNewsItem(this, userInfo.getUserid(), collectionItem);
			showCollectionBtnStatus(true);
		}
	}

	/**
	 * 根据状态显示按钮图标
	 */
	protected void showCollectionBtnStatus(boolean collected) {
		if (collected) {
			int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
			mBottom_collectionBtn.setTint(mainColor, mainColor);
		} else {
			Drawable collectionDrawable = getResources().getDrawable(R.drawable.appfactory_bottom_collection_btn);
			mBottom_collectionBtn.normalImg = collectionDrawable;
			mBottom_collectionBtn.pressImg = collectionDrawable;
			mBottom_collectionBtn.updateEffDrawable();
		}
	}

	/**
	 * Always shows the strip again; callers that must keep it hidden set it GONE afterwards, as
	 * the touch listener does.
	 */
	protected void hideInputComment() {
		bottomCommentLayout.setVisibility(View.VISIBLE);
		commentInputView.setVisibility(View.GONE);
		commentInputView.hide();
	}

	/**
	 * Opens the comment list with the current article, which after success is the full one.
	 */
	protected void intoComment() {
		Intent intent = new Intent();
		intent.putExtra("data", articleItem);
		intent.setClass(this, CommentActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results go to both the web view and the share control, so each can handle its own
		// requests.
		mNewsContentView.onActivityResult(requestCode, resultCode, intent);
		SocialShareControl.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
	}

	@Override
	public void onBackPressed() {
		// Back first leaves full-screen video and closes the share popup, both on one press if
		// both apply; only when neither applied does the activity go back.
		boolean value = false;
		if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
			mBaiduPlayer.toggleFullScreen();
			value = true;
		}
		if (sharePopWindow.isShowing()) {
			sharePopWindow.dismiss();
			value = true;
		}
		if (!value) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The player exists only for video articles.
		if (mBaiduPlayer != null) {
			mBaiduPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBaiduPlayer != null) {
			mBaiduPlayer.resume();
			mBaiduPlayer.adResume();
		}
		// Collection state is re-read on every resume so the button matches what is stored.
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (!userInfo.isLogin()) {
			userInfo.setUserid("UserInfo");
		}
		boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
		showCollectionBtnStatus(hadCollection);
	}

	@Override
	public void finish() {
		// Cleanup runs after super.finish; commentInputView is nulled, so nothing may use it after
		// finishing.
		super.finish();
		VideoAudioActivityRunningTask.VideoActivity.clear();
		if (mBaiduPlayer != null)
			mBaiduPlayer.stop();
		if (detailInvoker != null)
			detailInvoker.destory();
		if (commentInputView != null)
			commentInputView.destory();
		commentInputView = null;
		if (adDataInvoker != null)
			adDataInvoker.destory();
		// Clears collected images, so a bridge call after finish opens nothing.
		webImages.clear();
		if (newsLikePresenter != null)
			newsLikePresenter.addLikeDataInvoke.destory();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The helper resolves the position against the same shareGridDataUtil that filled the
		// popup.
		ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this,newsLikePresenter);
	}

	/**
	 * Shows a login toast, then starts the login screen by class name on the given context.
	 */
	protected void intoLogin(Context context) {
		ToastUtil.show(context, R.string.please_login);
		Intent intent = new Intent();
		intent.setClassName(context, "com.ixnevex.appfactory.activity.sign.LoginActivity");
		context.startActivity(intent);
	}

	NewsLikePresenter newsLikePresenter;

	/**
	 * Builds the page off the main thread and loads it on completion; it appends to webImages,
	 * which openImgAlbum reads.
	 */
	class ParseHTMLDataTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String content = params[0];
			return parseImgLabel(content);
		}

		protected String addImportantHTMLMark(String htmlLabel) {
			// For "img" the result is img{ width:100% !important; margin: 0px auto; display:
			// block; height: auto !important;}, so elements scale to the container width with
			// automatic height.
			htmlLabel += "{" + "\twidth:100% !important;" + "\tmargin: 0px auto;" + "\tdisplay: block;" + "\theight: auto !important;}";
			return htmlLabel;
		}

		protected String parseImgLabel(String content) {
			// The rules are concatenated after "body ", so the first selector reads "body img"
			// while the table and div rules stand alone.
			String extraStyle = "<head><style>body " + addImportantHTMLMark("img") + addImportantHTMLMark("table") + addImportantHTMLMark("div") + "</style></head>";

			String head = "<html>" + extraStyle + "<body><div>";
			String body = "</div></body>";
			String end = "</html>";

			// Cleaning keeps the relaxed tag set plus style and class on every tag; a null content
			// is not cleaned, and StringBuilder appends it as the text null.
			if (content != null) {
				content = Jsoup.clean(content, Whitelist.relaxed().addAttributes(":all", "style", "class"));
			}

			StringBuilder builder = new StringBuilder();
			builder.append(head).append(content).append(body).append(end);
			Document doc = Jsoup.parse(builder.toString());
			Elements imgLables = doc.getElementsByTag("img");
			// Images without src are skipped and get no index. Each kept image gets
			// android_imgindex equal to the list size before it is added (first 0, second 1) and
			// onclick webImgClick(this);; a missing alt falls back to the article title.
			for (Element imgElement : imgLables) {
				String imgUrl = imgElement.attr("src");
				if (!TextUtils.isEmpty(imgUrl)) {

					String title = imgElement.attr("alt");
					if (TextUtils.isEmpty(title)) {
						title = articleItem.getTitle();
					}
					JSImgItem imgItem = new JSImgItem();
					imgItem.info = title;
					imgItem.src = imgUrl;

					imgElement.attr("android_imgindex", webImages.size() + "");
					webImages.add(imgItem);
					String str = WebImgClick + "(" + "this);";
					imgElement.attr("onclick", str);
				}
			}
			// Script from assets is appended inside body, after the content.
			String outerJs = AssetsManager.getTextFromAssetsFile(NormalNewsDetailActivity.this, "web/webnews.js");
			doc.getElementsByTag("body").get(0).append(outerJs);
			return doc.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Hides the loading view and keeps the final HTML in htmlData before loading it.
			mLoadingView.setVisibility(View.GONE);
			htmlData = result;
			mNewsContentView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
		}
	}

	class VideoAdDataCallBack implements DataInvokeCallBack<AdDataInvoker.AdDataReciver> {
		/**
		 * Set by getVideoAd4 before each request and read when its response arrives.
		 */
		public int type;

		@Override
		public void success(AdDataInvoker.AdDataReciver data) {
			Log.d(TAG, "ad success");
			// Start ads are added when present, and the end-ad request follows either way, so type
			// 3 always follows type 1.
			switch (type) {
				case 1:

					if (data.adList != null && data.adList.size() > 0) {
						mBaiduPlayer.addAdstartItem(data.adList);
						mBaiduPlayer.setAdStartTotalTime();
					}
					getVideoAd4(3);
					break;
				case 2:
					// Only the first pause ad is shown, and it is made closable.
					if (data.adList != null && data.adList.size() > 0) {
						final AdDataInvoker.AdDataReciver.AdvItemX advItemX = data.adList.get(0);
						advItemX.setCanClose(true);
						mBaiduPlayer.showAdPausevertiseView(advItemX);
					}
					break;
				case 3:
					if (data.adList != null && data.adList.size() > 0) {
						mBaiduPlayer.addAdEndItem(data.adList);
						mBaiduPlayer.setAdEndTotalTime();
					}
					// The loading view is hidden once the end-ad step finishes, whether or not ads
					// came back.
					mLoadingView.setVisibility(View.GONE);
					break;
			}
		}

		@Override
		public void fault(Object data) {
			Log.d(TAG, "ad fault");
			// On failure the chain still advances: a failed start request asks for end ads, a
			// failed end request hides the loading view, and a failed pause request is ignored.
			switch (type) {
				case 1:

					getVideoAd4(3);
					break;
				case 3:
					mLoadingView.setVisibility(View.GONE);
					break;
			}
		}
	}

	@Override
	public void updateLikesNum(int value) {

	}
}
