/*
 * Shows a news article's photo gallery as a swipeable pager with a title, caption, page counter
 * and a bottom bar for comments, sharing and collecting. onCreate reads the catalog and article
 * from the launching Intent and builds the views and share data. It then either requests the full
 * article through NewsDetailInvoker, or, for an isImgNewsJump launch, builds pages straight from
 * the article it was given. Both success and fault end in setImages, which parses the article's
 * image JSON into the parallel mPhotoUrls and photos lists that SamplePagerAdapter reads.
 * Collection state is stored per user id through CollectionUtils and shown on the collection
 * button on every resume and after each toggle.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.photoview.PhotoViewAttacher.OnViewTapListener;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.GroupPhotoDataReciver;
import com.ixnevex.model.news.GroupPhotoDataReciver.PhotoItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.newsmodule.view.CommentInputView.SubmitCommentListener;
import com.ixnevex.newsmodule.view.HackyViewPager;
import com.ixnevex.newsmodule.view.PictureViewX;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.dalbetix.SocialShareControl;
import com.dalbetix.utils.ShareGridDataUtil;
import com.dalbetix.view.SharePopGridWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupPhotoNewsDetailActivity extends BaseBackActivity implements OnItemClickListener, DataInvokeCallBack<ArticleItemReciver>, ILikesNumUpdate {
	protected GroupPhotoDataReciver grounImageInfo;
	protected SharePopGridWindow sharePopWindow;
	protected ShareGridDataUtil shareGridDataUtil;
	CatalogItem catalogItem;
	protected ArticleItem item;
	protected LinearLayout bottomTextDesLayout;
	protected RelativeLayout photoGroupRootView;
	protected TextView imageTitle;
	protected TextView imageDes;
	protected TextView imgPosition;
	/**
	 * Notes for each page, in the same order as mPhotoUrls, so one pager position indexes both
	 * lists; setImages fills it.
	 */
	protected List<PhotoItem> photos;
	protected RelativeLayout photoContent;
	private ViewPager mViewPager;
	/**
	 * Image URLs behind the pager pages; setImages appends to it and never leaves it empty, so the
	 * adapter always has at least one page.
	 */
	private ArrayList<String> mPhotoUrls = new ArrayList<String>();
	protected View bottomBackBar;
	protected View bottomBarLayout;
	protected View bottomCommentLayout;
	protected View letmeSaybnt;
	protected View letmesayRootContainer;
	protected TextView letmeSay;
	protected View mBottom_back;
	protected View mBottom_commentBtn;
	protected View mBottom_shareBtn;
	protected CommentInputView commentInputView;
	View mLoadingView;
	protected boolean isDisposed;
	ImageButtonX mBottom_collectionBtn;
	/**
	 * Comment-count badge; initView attaches it to letmeSaybnt, and decideTitileBarStyle replaces
	 * it with one on mBottom_commentBtn when the bottom back bar is used, so success updates
	 * whichever badge was built last.
	 */
	BadgeView badgeView;
	NewsLikePresenter newsLikePresenter;
	ImageView photo_likes;
	NewsDetailInvoker sewsDetailInvoker;
	BadgeView badgeView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the views because the likes click listener and finish both reach through
		// newsLikePresenter.
		newsLikePresenter = new NewsLikePresenter(this);
		catalogItem = (CatalogItem) getIntent().getParcelableExtra("catalog");
		// Both extras are required: initView reads the article's comment count and
		// loadImageNewsDetail reads the catalog id.
		item = (ArticleItem) getIntent().getParcelableExtra("data");
		sewsDetailInvoker = new NewsDetailInvoker(this);
		// initShare must run before decideTitileBarStyle, which removes and relabels items in
		// shareGridDataUtil.
		initShare();
		initView();
		mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
		loadImageNewsDetail();

		// After a comment is submitted, the input view is closed and the collapsed comment bar
		// comes back; a failed submit leaves the input open.
		commentInputView.commentListener = new SubmitCommentListener() {

			@Override
			public void success() {
				hideInputComment();
			}

			@Override
			public void failed() {
			}
		};
		// Runs here with the article from the Intent; success runs it again once the full article
		// has loaded.
		decideTitileBarStyle();
		setNewsTitle();
	}

	/**
	 * Picks the title by priority: none when the second-background skin is used, then the
	 * server-configured title, then the catalog name, then the article title, else the fixed
	 * group-image label. For example, with no server title and navigation titles enabled, a
	 * present catalog supplies its catname.
	 */
	protected void setNewsTitle() {
		if(needLoadTopSecondBgSkin()){
		} else if (!TextUtils.isEmpty(getServerConfigTitle())) {
			setTitle(getServerConfigTitle());
		} else if (isNavigateTitle() && catalogItem != null) {
			setTitle(catalogItem.getCatname());
		} else if (isNewsTitle() && item != null) {
			setTitle(item.getTitle());
		} else {
			setTitle(R.string.newstype_label_groupimg);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The like request helper is released whenever the activity finishes, ahead of onDestroy.
		if (newsLikePresenter != null) {
			newsLikePresenter.addLikeDataInvoke.destory();
		}
	}

	protected void initShare() {
		sharePopWindow = new SharePopGridWindow(this);
		// The activity itself handles grid item clicks, in onItemClick.
		sharePopWindow.setShareGirdListener(this);
		shareGridDataUtil = new ShareGridDataUtil();
		// Starts from the base item set; decideTitileBarStyle and the share listener then remove
		// or relabel items.
		shareGridDataUtil.initBaseShareGridData(this);
	}

	@Override
	protected boolean needLoadTopSecondBgSkin() {
		return super.subClassgetNeedTopSecondBgSkin();
	};

	@Override
	protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
		// Group photo news uses the photo-news bar style from the server config.
		return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getPhotoNewsBar();
	}

	protected void initView() {
		letmesayRootContainer = Utility.findViewById(mRootView, R.id.letmesayRootContainer);
		mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
		commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
		bottomTextDesLayout = (LinearLayout) findViewById(R.id.bottomTextDesLayout);
		photoGroupRootView = (RelativeLayout) findViewById(R.id.photoGroupRootView);
		imageTitle = (TextView) findViewById(R.id.imageTitle);
		imageDes = (TextView) findViewById(R.id.imageDes);

		photo_likes = (ImageView) findViewById(R.id.photo_likes);
		photo_likes.setVisibility(View.GONE);
		photo_likes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts a like for the current article id; item is non-null until onDestroy clears
				// it.
				newsLikePresenter.addLikeDataInvoke.addNewsLike(item.getId());
			}
		});
		imgPosition = (TextView) findViewById(R.id.imgPosition);
		photoContent = (RelativeLayout) findViewById(R.id.photoContent);
		bottomBackBar = (View) findViewById(R.id.bottomBackBar);
		mBottom_back = (View) findViewById(R.id.mBottom_back);
		mBottom_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		letmeSaybnt = findViewById(R.id.letmeSaybtn);
		badgeView = new BadgeView(this);
		badgeView.setTargetView(letmeSaybnt);
		badgeView.setBadgeCount(-7);
		badgeView.setText("" + item.getCommentCount());
		mBottom_commentBtn = findViewById(R.id.mBottom_commentBtn);
		mBottom_shareBtn = findViewById(R.id.mBottom_shareBtn);
		mBottom_collectionBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.mBottom_collectionBtn);
		bottomBarLayout = (View) findViewById(R.id.bottomBarLayout);
		bottomCommentLayout = (View) findViewById(R.id.bottomCommentLayout);
		letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
		letmeSay.setTextColor(0xffffffff);
		letmeSay.setHintTextColor(0xffffffff);

		// The pager is built in code and inserted as the first child of photoContent, so the other
		// children of that layout are drawn over it.
		mViewPager = new HackyViewPager(this);
		photoContent.addView(mViewPager, 0);
		mViewPager.setFitsSystemWindows(true);

		mBottom_commentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intoComment();
			}
		});

		letmeSaybnt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intoComment();
			}
		});

		mBottom_collectionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				collectionAction();

			}
		});
	}

	/**
	 * Opens the comment list with the current article as the "data" extra.
	 */
	protected void intoComment() {
		Intent intent = new Intent();
		intent.putExtra("data", item);
		intent.setClass(GroupPhotoNewsDetailActivity.this, CommentActivity.class);
		startActivity(intent);
	}

	/**
	 * 根据按钮配置文件进行样式展示
	 */
	protected void decideTitileBarStyle() {
		// A content_show value of "1" selects the top title bar with an overlay comment bar; any
		// other value hides the title bar and uses the bottom back bar instead.
		if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
			mTitileBar.setVisibility(View.VISIBLE);
			bottomBackBar.setVisibility(View.GONE);
			// Comments are offered only when the article's isComment is "1" and the server
			// is_member value is positive; otherwise the comment area is hidden.
			if (!"1".equals(item.getIsComment()) || AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() <= 0) {
				bottomCommentLayout.setVisibility(View.GONE);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoContent.getLayoutParams();
				// Passing 0 as the anchor clears the ABOVE rule, so the photos extend under the
				// bottom bar instead of stopping above it.
				layoutParams.addRule(RelativeLayout.ABOVE, 0);
				photoContent.setLayoutParams(layoutParams);
				bottomCommentLayout.setVisibility(View.VISIBLE);
				int transBlack = getResources().getColor(R.color.trans_black);
				bottomCommentLayout.setBackgroundColor(transBlack);
				letmesayRootContainer.setBackgroundColor(Color.TRANSPARENT);
				// Removing and re-adding both views puts bottomBarLayout last, so the
				// RelativeLayout draws it on top of the photo content.
				photoGroupRootView.removeView(bottomBarLayout);
				photoGroupRootView.removeView(photoContent);
				photoGroupRootView.addView(photoContent);
				photoGroupRootView.addView(bottomBarLayout);
				letmeSay.setBackgroundResource(R.drawable.edtextbiankuang_transbg);
				commentInputView.cancelComment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideInputComment();
					}
				});

				// Tapping the hint swaps the collapsed comment bar for the full input view;
				// hideInputComment reverses this.
				letmeSay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d(TAG, "let me say");
						bottomCommentLayout.setVisibility(View.GONE);
						commentInputView.setVisibility(View.VISIBLE);
						commentInputView.show();
					}
				});

				letmeSay.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// The listener removes itself, so the measurement runs only on the first
						// draw pass after it is added.
						letmeSay.getViewTreeObserver().removeOnPreDrawListener(this);
						boolean visible = letmeSay.getMeasuredWidth() > 0;
						if (visible && letmeSay.getVisibility() != View.GONE) {
							// Pads the caption block by the bottom bar's height so the overlay bar
							// does not cover the captions; this is done only when letmeSay has
							// been laid out with a width and is not gone.
							bottomTextDesLayout.setPadding(bottomTextDesLayout.getPaddingLeft(), bottomTextDesLayout.getPaddingTop(),
									bottomTextDesLayout.getPaddingRight(), bottomBarLayout.getMeasuredHeight());

							BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.appfactory_bottom_textdrawable);

							Drawable drawable = new BitmapDrawable(getResources(), BitmapUtil.zoomBitmap(bitmapDrawable.getBitmap(),
									letmeSay.getMeasuredWidth(), bitmapDrawable.getBitmap().getHeight()));
							Utility.tintDrawable(0xffffffff, drawable);
						}
						return true;

					}
				});

			}
		} else {
			// Without the title bar, collecting is done with the bottom bar button, so the share
			// grid's collection item is removed.
			shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
			mTitileBar.setVisibility(View.GONE);
			bottomCommentLayout.setVisibility(View.GONE);
			bottomBackBar.setVisibility(View.VISIBLE);
			if (!"1".equals(item.getIsComment()) || AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() <= 0) {
				mBottom_commentBtn.setVisibility(View.GONE);
			} else { // 显示评论个数标识

				mBottom_commentBtn.setVisibility(View.VISIBLE);
				// In this layout the badge moves to the bottom comment button.
				badgeView = new BadgeView(this);
				badgeView.setTargetView(mBottom_commentBtn);
				badgeView.setBadgeCount(-7);
				badgeView.setText("" + item.getCommentCount());
			}
		}

		OnClickListener shareClickLintener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in gets a fixed placeholder id, so collections are
				// still stored and checked under one shared key.
				UserInfo userinfo = UserInfo.getUserInfo(GroupPhotoNewsDetailActivity.this);
				if (!userinfo.isLogin()) {
					userinfo.setUserid("UserInfo");
				}
				// The comment grid item is removed when isComment is "0" or is_member is 0; the
				// empty branch keeps it.
				if (!"0".equals(item.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(GroupPhotoNewsDetailActivity.this).getIs_member() != 0) {
				} else {
					shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
				}
				// Labels the collection grid item as collect or cancel, depending on whether this
				// article is already stored for the user.
				boolean isIn = CollectionUtils.hadCollectionNewsItem(GroupPhotoNewsDetailActivity.this, userinfo.getUserid(), item);
				if (isIn) {
					shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.CancelCollection);
				} else {
					shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.Collection);
				}

				sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
				sharePopWindow.show(mRootView);

			}
		};

		// The same listener serves the title bar's more button and the bottom share button.
		mTitlebar_MoreContainer.setOnClickListener(shareClickLintener);
		mBottom_shareBtn.setOnClickListener(shareClickLintener);
	}

	/**
	 * Restores the collapsed comment bar and closes the input view.
	 */
	protected void hideInputComment() {
		bottomCommentLayout.setVisibility(View.VISIBLE);
		commentInputView.setVisibility(View.GONE);
		commentInputView.hide();
	}

	public void loadImageNewsDetail() {
		// Falls back to the summary when the title is empty.
		if (!TextUtils.isEmpty(item.getTitle())) {
			imageTitle.setText(item.getTitle());
		} else {
			imageTitle.setText(item.getSummary());
		}
		imageTitle.getPaint().setFakeBoldText(true); // 加粗
		commentInputView.articleItem = item;

		// catalogItem must be non-null here; its id is sent with the article request.
		String navigate_id = catalogItem.getCatid();
		boolean isImgNewsJump = this.getIntent().getBooleanExtra("isImgNewsJump", false);
		// Normally the full article is fetched by id and the pages are built in success or fault;
		// an isImgNewsJump launch already carries the images, so the action buttons are hidden and
		// the pages are built at once.
		if (!isImgNewsJump) {
			sewsDetailInvoker.getArticleById(String.valueOf("" + item.getId()), navigate_id);
		} else {
			mBottom_collectionBtn.setVisibility(View.GONE);
			mBottom_shareBtn.setVisibility(View.GONE);
			mBottom_commentBtn.setVisibility(View.GONE);
			photo_likes.setVisibility(View.GONE);
			setImages(item);
			mTitlebar_MoreContainer.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);

			// Opens at the requested page only when it is in range; index 0 is already the first
			// page, and values outside the range are ignored. For example, index 3 with five URLs
			// shows the fourth photo.
			int index = this.getIntent().getIntExtra("index", 0);
			if (index > 0 && index < mPhotoUrls.size()) {
				mViewPager.setCurrentItem(index);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the collection button from stored state on every resume, using the placeholder
		// id when the user is not logged in.
		UserInfo user = UserInfo.getUserInfo(this);
		if (!user.isLogin()) {
			user.setUserid("UserInfo");
		}
		boolean isIn = CollectionUtils.hadCollectionNewsItem(this, user.getUserid(), item);
		showCollectionBtnStatus(isIn);
	}

	/**
	 * Parses the article's image field as a JSON array of objects with src and info, making one
	 * page per entry; mPhotoUrls is appended to, not cleared. For example, two entries give two
	 * pages whose counter reads 1/2 and then 2/2.
	 */
	protected void setImages(ArticleItem articleItem) {
		mLoadingView.setVisibility(View.GONE);
		try {
			photos = new ArrayList<PhotoItem>();
			JSONArray imagesArray = new JSONArray(articleItem.getImage());
			// An empty array still yields one blank page with an empty note, so the pager and
			// caption have something to show.
			if (imagesArray.length() == 0) {
				mPhotoUrls.add("");
				PhotoItem item = new PhotoItem();
				item.setImage("");
				item.setThumb("");
				item.setNote("");
				photos.add(item);
			}
			for (int i = 0; i < imagesArray.length(); i++) {
				PhotoItem item = new PhotoItem();
				JSONObject object = imagesArray.optJSONObject(i);
				// Missing keys fall back to empty strings, and the same URL serves as both image
				// and thumbnail.
				String imageUrl = object.optString("src", "");
				String note = object.optString("info", "");
				item.setImage(imageUrl);
				item.setThumb(imageUrl);
				item.setNote(note);
				photos.add(item);
				mPhotoUrls.add(imageUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mPhotoUrls.size() == 0) {
				mPhotoUrls.add("");
			}
		}

		mViewPager.setAdapter(new SamplePagerAdapter(mPhotoUrls));
		// Keeps every page in memory, so swiping never recreates a photo view.
		mViewPager.setOffscreenPageLimit(mPhotoUrls.size());
	}

	/**
	 * A pager over a snapshot of the URL list: the page count is taken once in the constructor, so
	 * URLs added to the list later do not change getCount.
	 */
	private class SamplePagerAdapter extends PagerAdapter {

		private ArrayList<String> urls = new ArrayList<String>();
		private int mPosition = 0;
		/**
		 * Shared by all pages, so a tap on any photo shows or hides the title and caption
		 * together.
		 */
		boolean hideNote = false;
		private int urlsSize;

		public SamplePagerAdapter(ArrayList<String> urls) {
			this.urls = urls;
			this.urlsSize = urls.size();
		}

		@Override
		public int getCount() {
			return urlsSize;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// 空白页
			if (position >= urlsSize) {
				// Positions past the snapshot size produce no page.
				return null;
			}

			PictureViewX photoView = new PictureViewX(container.getContext());
			photoView.mAttacher.setOnViewTapListener(new OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					hideNote = !hideNote;
					if (hideNote) {
						imageTitle.setVisibility(View.GONE);
						bottomTextDesLayout.setVisibility(View.GONE);
					} else {
						imageTitle.setVisibility(View.VISIBLE);
						bottomTextDesLayout.setVisibility(View.VISIBLE);
					}
				}
			});

			photoView.setImageURL(urls.get(position));

			photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			container.addView(photoView, 0);
			return photoView;
		}

		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			// 没有图片数据时不更新页码和说明
			if (photos.size() == 0) {
				return;
			}
			int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(GroupPhotoNewsDetailActivity.this).getMainColor();
			float fontSize = getResources().getDimension(R.dimen.group_image_select_imgindex_size);
			// Builds "current/total" and styles the current number in the main color and the
			// counter size; the spans cover one character for pages 1 to 9 and two from page 10.
			// For example, position 9 of 12 gives "10/12" with "10" styled.
			SpannableString ss = new SpannableString(position + 1 + "/" + urlsSize);
			ForegroundColorSpan mcolorSp = new ForegroundColorSpan(mainColor);
			AbsoluteSizeSpan asSapn = new AbsoluteSizeSpan((int) fontSize);
			ss.setSpan(mcolorSp, 0, (position >= 9 ? 2 : 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(asSapn, 0, (position < 9 ? 1 : 2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			imgPosition.setText(ss);
			mPosition = position;
			// The caption comes from photos at the same index as the page's URL.
			imageDes.setText(photos.get(mPosition).getNote());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open share window, and leaves the activity only when none is open.
		if (sharePopWindow.isShowing()) {
			sharePopWindow.dismiss();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the detail request and the comment input, then clears references;
		// commentInputView is used without a null check, so initView must have run.
		isDisposed = true;
		if (sewsDetailInvoker != null) {
			sewsDetailInvoker.destory();
		}
		if (photos != null) {
			photos.clear();
		}
		sewsDetailInvoker = null;
		commentInputView.destory();
		commentInputView = null;
		catalogItem = null;
		item = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also forwarded to SocialShareControl for share actions started from the
		// grid.
		SocialShareControl.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_photonews_detail;
	}

	@Override
	public void changedTheme(int mainBgColor, int statusBarBgColor) throws Exception {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Hands share grid clicks on, together with the article, the catalog and the like
		// presenter.
		ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, item, catalogItem, this, newsLikePresenter);

	}

	/**
	 * Adds the article to the user's collection or removes it, using the placeholder id when the
	 * user is not logged in.
	 */
	protected void collectionAction() {
		UserInfo user = UserInfo.getUserInfo(this);
		if (!user.isLogin()) {
			user.setUserid("UserInfo");
		}
		boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, user.getUserid(), item);
		if (hadCollection) {
			CollectionUtils.deleteCollectionNewsItem(this, user.getUserid(), item);
			showCollectionBtnStatus(false);
		} else {
			// A clone is stored, so setting extendField to the catalog id does not change the item
			// on screen.
			ArticleItem duplicateObject = (ArticleItem) item.clone();
			duplicateObject.extendField = catalogItem.getCatid();
			CollectionUtils.addCollectionNewsItem(this, user.getUserid(), duplicateObject);
			showCollectionBtnStatus(true);
		}
	}

	protected void showCollectionBtnStatus(boolean hadCollected) {
		// The collected state tints both button states with the main color; otherwise the default
		// drawable is restored for both states.
		int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
		if (hadCollected) {
			int mainNote = mainColor;
			mBottom_collectionBtn.setTint(mainColor, mainNote);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.appfactory_bottom_collection_btn);
			mBottom_collectionBtn.normalImg = drawable;
			mBottom_collectionBtn.pressImg = drawable;
			mBottom_collectionBtn.updateEffDrawable();
		}
	}

	/**
	 * Shows a login prompt toast, then opens the login screen by class name using the given
	 * context.
	 */
	protected void intoLogin(final Context cxt) {
		ToastUtil.show(cxt, R.string.please_login);
		Intent intent = new Intent();
		intent.setClassName(cxt, "com.ixnevex.appfactory.activity.sign.LoginActivity");
		cxt.startActivity(intent);
	}

	@Override
	public void success(ArticleItemReciver t) {
		// Only a successful state that carries an article replaces item; the bar style, comment
		// input and badge are then refreshed before the pages are built from the fetched images.
		if (t.state && t.articleItem != null) {
			item = t.articleItem;
			decideTitileBarStyle();
			commentInputView.articleItem = item;
			badgeView.setText("" + item.getCommentCount());
			Addintegral.addintegral(this, 2);
			setImages(t.articleItem);
		} else {
			// Any other result is handled the same way as a failure.
			fault(null);
		}
	}

	@Override
	public void fault(Object error) {
		// Builds the pages from an empty article; setImages still leaves at least one page.
		setImages(new ArticleItem());
	}

	@Override
	public void updateLikesNum(int likeNum) {

	}
}
