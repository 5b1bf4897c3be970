/*
 * Plays a drama's episodes and tidbit clips on one screen and shows the article's paged comments
 * below the player. The activity takes the article and catalog from the launching intent, loads
 * the drama info, then loads stream addresses for whichever episode or tidbit is selected and
 * hands them to the VideoPlayer. Episode and tidbit selection is shared state: item isChoce flags
 * plus the two indexes mPositivePosition and mPianhuaShort, which every click handler clears and
 * sets before refreshing all three adapters. Comment pages are fetched through
 * CommentListDataInvoker, and CommentListCallBack replaces or appends rows depending on the shared
 * page counter.
 */
package com.ixnevex.newsmodule.drama;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.assembly.views.XRefreashListView.IXListViewListener;
import com.ixnevex.assembly.widget.EmbedListView;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;
import com.ixnevex.cloud.ijkplayersdk.VideoM;
import com.ixnevex.cloud.ijkplayersdk.VideoObj;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.ixnevex.newsmodule.drama.DramaHelper.DramaRelatedInfos;
import com.ixnevex.newsmodule.drama.DramaVideoHelper.Address;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.CommentListDataInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.view.CommentInputPopWin;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.model.DataContent;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.dalbetix.SocialShareControl;
import com.dalbetix.utils.ShareGridDataUtil;
import com.dalbetix.view.SharePopGridWindow;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every button click itself and receives pull-to-refresh and load-more events from the
 * comment list.
 */
public class DramaPlayActivity extends Activity implements OnClickListener, IXListViewListener {
	private NewsCommentItemAdaptor newsCommentItemAdaptor;
	protected CommentListCallBack mCommentListCallBack;
	protected CommentListDataInvoker commentListInvoker;
	protected XRefreashListView mListContainer;
	/**
	 * Comment page to request next; onRefresh and onResume reset it to 1, onLoadMore raises it,
	 * and a failed load lowers it again.
	 */
	protected int page = 1;
	protected View mLoadingView;
	protected ShareGridDataUtil shareGridDataUtil;
	protected SharePopGridWindow sharePopWindow;
	/**
	 * Set when a share target is tapped, so that the next onResume leaves the video paused after
	 * the user returns from sharing.
	 */
	boolean isSharePause = false;
	protected View mViews;
	String mJson;
	/**
	 * True only when the article's comment flag equals "1"; when false, every comment entry point
	 * is hidden.
	 */
	boolean misComment;
	protected ImageButton mBtnCollect;
	protected ImageButton mBtnShare;
	protected View mContaierViews;
	private ImageButton mBtnExpands;
	protected TextViewX mTtitleName;
	protected HListView listView;
	protected ArticleItem mParentParm;
	protected CatalogItem mCatalogItem;
	protected View backBtn;
	protected Button mPianHuashowAll;
	protected View[] mTitleViews = new View[3];
	/**
	 * One id per title bar; its length must match mTitleViews, since initView indexes both arrays
	 * with the same loop counter.
	 */
	protected int[] titleViewId = { com.ixnevex.newsmodule.R.id.v0, R.id.v1, R.id.v2 };
	protected RelativeLayout drama_coment_container;
	protected Button drma_btn_coment;
	protected DramaHelper mDramaHelper;
	protected DramaVideoHelper mDramaVideoHelper;
	protected LinearLayout mTitle3;
	private VideoPlayer mVideoPlayer;
	private ExpandView mExpandView;
	/**
	 * Holds the episode buttons, regular episodes first and then trailers, in the order BuildData
	 * adds them.
	 */
	public ArrayList<DramaRelatedInfos> mPositiveInfos = new ArrayList<DramaHelper.DramaRelatedInfos>();
	protected EmbedListView mPianHuaList;
	protected FrameLayout mFramShowAllContainer;
	protected ShowAllView mShowAllView;
	protected Button mComent;
	protected PositiveAdapter mPositiveAdapter;
	protected RelativeLayout mCommentToC;
	protected TextViewX tx_comment_num;

	/**
	 * setContentView fires onContentChanged, which runs initView, so all views exist by the time
	 * onCreate returns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViews = LayoutInflater.from(this).inflate(R.layout.aappfactory_activity_drama, null);
		setContentView(mViews);
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// Reads the article, the catalog and a JSON string that the launching screen put into the
		// intent.
		mParentParm = getIntent().getParcelableExtra("data");
		mCatalogItem = getIntent().getParcelableExtra("cdata");
		mJson = getIntent().getStringExtra("json");
		// 判断是否可以评论
		misComment = mParentParm.getIsComment().equals("1");
		mDramaDBHelper = new DramaDBHelper(this);
		commentInputView = (CommentInputView) findViewById(R.id.commentInputView);
		mLoadingView = findViewById(R.id.mLoadingView);
		mCommentListCallBack = new CommentListCallBack();
		commentListInvoker = new CommentListDataInvoker(mCommentListCallBack);

		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		// The adapter is bound to mPianhuaData while it is still empty; BuildData fills the list
		// later and notifies the adapter.
		mPianhuaAdapter = new PianhuaAdapter();
		mPianhuaAdapter.setData(mPianhuaData, false);

		drama_coment_container = (RelativeLayout) findViewById(R.id.drama_coment_container);
		drma_btn_coment = (Button) findViewById(R.id.drma_btn_coment);
		drma_btn_coment.setOnClickListener(this);

		mContaierViews = LayoutInflater.from(this).inflate(R.layout.view_drama_content, null);
		mComent = (Button) mContaierViews.findViewById(R.id.btn_coment);
		mComent.setOnClickListener(this);

		newsCommentItemAdaptor = new NewsCommentItemAdaptor(this);
		tx_comment_num = (TextViewX) mContaierViews.findViewById(R.id.tx_comment_num);
		mCommentToC = (RelativeLayout) mContaierViews.findViewById(R.id.rl_coment_container);
		// 标题条设置为主色
		for (int i = 0; i < mTitleViews.length; i++) {
			// Each of the three title bars is tinted with the app's configured main color.
			mTitleViews[i] = mContaierViews.findViewById(titleViewId[i]);
			mTitleViews[i].setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
		}
		mTitle3 = (LinearLayout) mContaierViews.findViewById(R.id.ctitle_3);
		// Shows the comment count from the article, or "0" when no article was passed.
		tx_comment_num.setText(mParentParm != null ? ("" + mParentParm.getCommentCount()) : "0");
		tx_comment_num.setOnClickListener(this);

		mTtitleName = (TextViewX) mContaierViews.findViewById(R.id.title_name);

		mListContainer = (XRefreashListView) findViewById(R.id.list_container);
		mListContainer.setXListViewListener(this);
		mFramShowAllContainer = (FrameLayout) findViewById(R.id.frame_show_all);
		mShowAllView = (ShowAllView) findViewById(R.id.showallview);
		mShowAllView.setEnabled(true);
		mCloseThe = (ImageView) findViewById(R.id.close_the_window);
		mCloseThe.setOnClickListener(this);

		// The drama header is added before the comment adapter is attached, so comments scroll
		// beneath the player details in one list.
		mListContainer.setAdapter(null);
		mListContainer.addHeaderView(mContaierViews);
		mVideoPlayer = (VideoPlayer) findViewById(R.id.VideoPlayer);
		mVideoPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
		mExpandView = (ExpandView) mContaierViews.findViewById(R.id.expandView);
		mBtnExpands = (ImageButton) mContaierViews.findViewById(R.id.btn_expands);
		mPianHuaList = (EmbedListView) mContaierViews.findViewById(R.id.list_pianhua_group);
		listView = (HListView) mContaierViews.findViewById(R.id.hListView1);

		mListContainer.setAdapter(newsCommentItemAdaptor);
		mBtnShare = (ImageButton) mContaierViews.findViewById(R.id.btn_share);
		mBtnShare.setOnClickListener(this);
		mBtnCollect = (ImageButton) mContaierViews.findViewById(R.id.btn_collect);
		mBtnCollect.setOnClickListener(this);
		mPianHuashowAll = (Button) mContaierViews.findViewById(R.id.btn_pianhua_showall);
		mPianHuashowAll.setOnClickListener(this);

		listView.setDividerWidth(Utility.dpToPx(getApplicationContext(), 10));
		listView.setHeaderDividersEnabled(true);
		listView.setFooterDividersEnabled(true);
		mBtnExpands.setOnClickListener(this);
		mVideoPlayer.setDamuEnable(false);
		mPositiveAdapter = new PositiveAdapter();

		mPianHuaList.setAdapter(mPianhuaAdapter);
		listView.setAdapter(mPositiveAdapter);
		listView.setChoiceMode(2);
		initListenr();
		// The drama fetch needs the article id, so nothing loads without an article.
		if (mParentParm != null) {
			getNetInfo();
		}

		mPianHuaList.setOnItemClickListener(mPianhuaItemClick);
		mShowAllView.mShowAllList.setOnItemClickListener(mShowALLPianhuaItemClick);
		// With comments disabled, this hides both comment buttons, the count, the comment
		// container and the third title bar.
		if (!misComment) {
			mCommentToC.setVisibility(View.GONE);
			tx_comment_num.setVisibility(View.GONE);
			drma_btn_coment.setVisibility(View.GONE);
			mComent.setVisibility(View.GONE);
			mTitle3.setVisibility(View.GONE);
		}

		// Of all the player callbacks, only the full-screen toggle does anything: it hides the
		// list in full screen and shows it again in portrait.
		mVideoPlayer.setOnPlayerListener(new VideoPlayerListener() {

			@Override
			public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
				if (isFullScreen) {
					mListContainer.setVisibility(View.GONE);
				} else {// 竖屏
					mListContainer.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onstop(int currentMediaIndex) {
			}

			@Override
			public void onstartBuffer(int currentMediaIndex) {
			}

			@Override
			public void onpause(int currentMediaIndex) {
			}

			@Override
			public void oncomplete(int currentMediaIndex) {
			}

			@Override
			public void onVideoComletionAd() {
			}

			@Override
			public void onSeekComplete(int currentMediaIndex) {
			}

			@Override
			public void onSeek(int currentMediaIndex, long seekTime, long totalTime) {
			}

			@Override
			public void onPrepared(int currentMediaIndex) {
			}

			@Override
			public void onPlayingBufferCache(int currentMediaIndex, int arg0) {
			}

			@Override
			public void onError(int currentMediaIndex, int arg1, int arg2) {
			}

			@Override
			public void onEndBuffer(int currentMediaIndex) {
			}
		});

		// Shows the collect icon as checked or unchecked for the current user before anything is
		// tapped.
		setCollectionState();
		mListContainer.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.i("test", "visibleItemCount:" + visibleItemCount);
				mFirstVisibleItem = firstVisibleItem;
				// The floating comment button appears only once the first visible position is past
				// 1 and commenting is allowed; scrolling back to position 0 or 1 hides it.
				if (firstVisibleItem > 1 && misComment) {// headview
					drama_coment_container.setVisibility(View.VISIBLE);
				} else {
					drama_coment_container.setVisibility(View.GONE);
				}
			}
		});

		// After a comment is submitted, or the input is cancelled, the comment buttons are
		// restored and the input view is closed.
		commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {

			@Override
			public void success() {
				hideInputComment();
			}

			@Override
			public void failed() {
			}
		};
		commentInputView.cancelComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideInputComment();
			}
		});
		commentInputView.articleItem = mParentParm;

	}

	/**
	 * Restores the comment buttons that onClick hid when the input opened. The floating button
	 * comes back only if the list is scrolled past position 1. At position 0 it is forced hidden,
	 * and at exactly 1 it keeps its current visibility.
	 */
	private void hideInputComment() {

		if (!drma_btn_coment.isShown() && mFirstVisibleItem > 1) {
			drma_btn_coment.setVisibility(View.VISIBLE);
		}
		if (mFirstVisibleItem < 1) {
			drma_btn_coment.setVisibility(View.GONE);
		}
		if (!mComent.isShown()) {
			mComent.setVisibility(View.VISIBLE);
		}
		commentInputView.setVisibility(View.GONE);
		commentInputView.hide();

	}

	/**
	 * Stops the player on finish, so playback does not outlive the screen.
	 */
	@Override
	public void finish() {
		super.finish();
		if (mVideoPlayer != null) {
			mVideoPlayer.stop();
		}
	}

	/**
	 * Loads the drama detail for the article and, on success, builds every list through BuildData
	 * and calls Addintegral with 2.
	 */
	private void getNetInfo() {
		String interfaces = "api/content/show/" + mParentParm.getId() + "?";
		RequestParams param = new RequestParamsX();
		// Asks for page 1 with 1000 items per page, so all episodes and tidbits arrive in one
		// response.
		param.put("page", "1");
		param.put("perPage", "1000");
		HTTPClient helper = new HTTPClient();
		helper.getNetData(new LoadNetworkBack<DramaHelper>() {

			@Override
			public void Suceess(DramaHelper result) {
				mDramaHelper = result;
				BuildData();
				// 增加积分：
				Addintegral.addintegral(DramaPlayActivity.this, 2);
			}

			@Override
			public void otherData(String result) {

			}

			// On failure the loading view is hidden and a toast is shown; the lists stay empty.
			@Override
			public void Failure(Object obj) {
				mLoadingView.setVisibility(View.GONE);
				Toast.makeText(DramaPlayActivity.this, R.string.noraml_newserror, Toast.LENGTH_SHORT).show();
			}
		}, DataInvokeUtil.ServerURL + interfaces, new DramaHelper(), param);

	}

	/**
	 * Loads the playable addresses for one episode or tidbit and starts playback. Only an empty
	 * address list shows the "no resource" toast. When mUrls is null, or the request fails,
	 * nothing changes and the old video keeps playing.
	 */
	private void getViedeoInfo(String article_id, String catalog_id) {
		String interfaces = "api/content/drama-info";
		RequestParams param = new RequestParamsX();
		param.put("article_id", article_id);
		param.put("catalog_id", catalog_id);
		HTTPClient helper = new HTTPClient();
		helper.getNetData(new LoadNetworkBack<DramaVideoHelper>() {
			@Override
			public void Suceess(DramaVideoHelper result) {
				mDramaVideoHelper = result;
				List<MediaVideoItem> list = new ArrayList<MediaVideoItem>();
				if (result.mUrls != null) {
					Log.i("test", "result.mUrls.mp4Address.size():" + result.mUrls.mp4Address.size());
					if (result.mUrls.mp4Address.size() != 0) {
						// Stops the current video before the new media object is added, so the
						// switch starts cleanly.
						mVideoPlayer.stop();
						mVideoPlayer.setAutoPlay(true);
						// Each mp4 address becomes one quality option: the URL goes into address
						// and the title becomes the quality label.
						for (int i = 0; i < result.mUrls.mp4Address.size(); i++) {
							Address address = result.mUrls.mp4Address.get(i);
							VideoM m = new VideoM();
							m.address = address.url;
							m.Quality = address.title;
							list.add(m);
						}

						VideoObj obj = new VideoObj();
						obj.list = list;
						mVideoPlayer.addMediaObjs(obj);
						mVideoPlayer.showVideoTitleInfo(result.title);
						// Playback always starts with the first quality option.
						mVideoPlayer.playVideobj(0);

					} else {
						Toast.makeText(DramaPlayActivity.this, "没有相关播放资源", Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			public void otherData(String result) {

			}

			@Override
			public void Failure(Object obj) {

			}
		}, DataInvokeUtil.ServerURL + interfaces, new DramaVideoHelper(), param);

	}

	protected PianhuaAdapter mPianhuaAdapter;
	protected ImageView mCloseThe;

	ArrayList<DataContent> mDramaHData = new ArrayList<DataContent>();
	/**
	 * Index of the episode drawn as selected. getView updates it, and the tidbit handlers set it
	 * to 100000, which the click handlers treat as "no episode selected".
	 */
	private int mPositivePosition = 0;

	/**
	 * Adapter for the horizontal episode strip. Each row is a numbered button, and the click
	 * handling lives on the button rather than on the list.
	 */
	class PositiveAdapter extends BaseAdapter {
		LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());

		public PositiveAdapter() {

		}

		@Override
		public int getCount() {
			return mPositiveInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses rows through a ViewHolder stored in the view tag and styles each button from its
		 * item's isChoce flag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DramaRelatedInfos item = mPositiveInfos.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_positive, null);
				holder.btn_positive = (Button) convertView.findViewById(R.id.btn_positive);
				holder.isChoce = (ImageButton) convertView.findViewById(R.id.img_chocie_tag);
				holder.typeTag = (TextView) convertView.findViewById(R.id.tx_type_tag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rendering a selected item records its index, so mPositivePosition follows whichever
			// item was last drawn as selected.
			if (item.isChoce) {// 默认选中第一个
				mPositivePosition = position;
				holder.isChoce.setVisibility(View.VISIBLE);
				holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_style);
				holder.btn_positive.setTextColor(0xFFF88B38);
			} else {
				holder.btn_positive.setBackgroundResource(R.drawable.btn_yellow_bored_pressed_style);
				holder.btn_positive.setTextColor(R.drawable.text_yellow_bored_pressed_style);
				holder.isChoce.setVisibility(View.GONE);
			}
			// Only items whose tag equals DramaHelper.TAG_YG show the type tag label.
			if (item.tag == DramaHelper.TAG_YG) {
				holder.typeTag.setVisibility(View.VISIBLE);
			} else {
				holder.typeTag.setVisibility(View.GONE);
			}
			// Buttons are numbered from 1, so position 2 is labelled "3", and the raw position is
			// kept in the tag for the click handler.
			holder.btn_positive.setText((position + 1) + "");
			holder.btn_positive.setTag(position);
			holder.btn_positive.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View btn) {

					int position = (Integer) btn.getTag();
					// Clicking the button that is already selected does nothing. Otherwise the old
					// episode or tidbit selection is cleared, the new episode is marked and its
					// video is fetched, and all three adapters are refreshed.
					if (position != mPositivePosition) {
						// Skips clearing when a tidbit was selected, because 100000 is not an
						// index into the episode list.
						if (mPositivePosition != 100000) {
							mPositiveInfos.get(mPositivePosition).isChoce = false;
						}
						if (mPianhuaShort != -1) {
							mPianhuaData.get(mPianhuaShort).isChoce = false;
							mPianhuaShort = -1;
						}
						mPositiveInfos.get(position).isChoce = true;
						getViedeoInfo(mPositiveInfos.get(position).articleid, mPositiveInfos.get(position).catalogid);
						mPianhuaAdapter.notifyDataSetChanged();
						notifyDataSetChanged();
						mShowAllView.mShowAallAdapter.notifyDataSetChanged();
					}

					Log.i("test", "onClick:" + position);

				}
			});
			return convertView;
		}

		class ViewHolder {
			Button btn_positive;
			ImageButton isChoce;
			TextView typeTag;
		}
	}

	public ArrayList<DramaRelatedInfos> mPianhuaData = new ArrayList<DramaRelatedInfos>();
	int mFirstVisibleItem = 0;

	/**
	 * Back first leaves full screen and closes the share popup if they are open. It closes the
	 * screen only when neither was open.
	 */
	@Override
	public void onBackPressed() {
		boolean r = false;
		if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
			mVideoPlayer.toggleFullScreen();
			r = true;
		}
		if (sharePopWindow != null && sharePopWindow.isShowing()) {
			sharePopWindow.dismiss();
			r = true;
		}
		if (!r) {
			super.onBackPressed();
		}

	}

	/**
	 * Pauses playback while the activity is in the background; onResume resumes it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoPlayer != null) {
			mVideoPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mVideoPlayer != null) {
			mVideoPlayer.resume();
		}
		// After returning from a share target, the just-resumed video is paused again and its
		// controls are shown.
		if (isSharePause) {
			mVideoPlayer.pause();
			isSharePause = false;
			mVideoPlayer.showControlerView();
		}
		// Users who are not logged in get the user id "UserInfo", which is then used for both the
		// comment and the collection lookups.
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (!userInfo.isLogin()) {
			userInfo.setUserid("UserInfo");
		}
		// Comments are reloaded from page 1 each time the screen resumes, including the first
		// start.
		page = 1;
		getNewsComment();
	}

	/**
	 * Fills the screen from the drama response. It only runs when mDramaInfo is present: title,
	 * profile text, episode and trailer buttons, tidbits, then the first video and the comments.
	 */
	private void BuildData() {
		if (mDramaHelper != null) {
			if (mDramaHelper.mDramaInfo != null) {
				mTtitleName.setText("" + mDramaHelper.mDramaInfo.title);

				mExpandView.setData(mDramaHelper.mDramaInfo.DramaProfiles);
				// Episodes come before trailers, so index 0, which is marked chosen and played
				// first, is the first regular episode when one exists.
				mPositiveInfos.addAll(mDramaHelper.PositiveInfos);
				mPositiveInfos.addAll(mDramaHelper.TrailerInfos);
				if (mPositiveInfos.size() > 0) {
					mPositiveInfos.get(0).isChoce = true;
				}
				mPianhuaData.addAll(mDramaHelper.TidbitsInfos);
				mPianhuaAdapter.notifyDataSetChanged();
				mPositiveAdapter.notifyDataSetChanged();
				mShowAllView.setData(mPianhuaData);

				if (mPositiveInfos.size() > 0) {
					getViedeoInfo(mPositiveInfos.get(0).articleid, mPositiveInfos.get(0).catalogid);
				}
				getNewsComment();
				mLoadingView.setVisibility(View.GONE);

			}

			mExpandView.invalidate();
		}
	}

	/**
	 * Handles taps in the "show all" tidbit panel. It clears any episode selection and switches to
	 * the tapped tidbit unless that tidbit is already selected.
	 */
	OnItemClickListener mShowALLPianhuaItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
			// The panel list may have header rows, so the header count is subtracted to get the
			// index into mPianhuaData.
			position = position - mShowAllView.mShowAllList.getHeaderViewsCount();
			if (mPositivePosition != 100000) {
				mPositiveInfos.get(mPositivePosition).isChoce = false;
				mPositivePosition = 100000;
			}
			if (mPianhuaShort != position) {
				if (mPianhuaShort != -1) {
					mPianhuaData.get(mPianhuaShort).isChoce = false;
				}

				getViedeoInfo(mPianhuaData.get(position).articleid, mPianhuaData.get(position).catalogid);
				mPianhuaData.get(position).isChoce = true;
				mPianhuaShort = position;
			}

			mPianhuaAdapter.notifyDataSetChanged();
			mShowAllView.mShowAallAdapter.notifyDataSetChanged();
			mPositiveAdapter.notifyDataSetChanged();

		}
	};

	/**
	 * Same selection switch as the "show all" panel, but for the embedded tidbit list. Its
	 * position is used directly as the index into mPianhuaData.
	 */
	OnItemClickListener mPianhuaItemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if (mPositivePosition != 100000) {
				mPositiveInfos.get(mPositivePosition).isChoce = false;
				mPositivePosition = 100000;
			}
			if (mPianhuaShort != position) {
				if (mPianhuaShort != -1) {
					mPianhuaData.get(mPianhuaShort).isChoce = false;
				}

				getViedeoInfo(mPianhuaData.get(position).articleid, mPianhuaData.get(position).catalogid);
				mPianhuaData.get(position).isChoce = true;
				mPianhuaShort = position;
			}

			mPianhuaAdapter.notifyDataSetChanged();
			mShowAllView.mShowAallAdapter.notifyDataSetChanged();
			mPositiveAdapter.notifyDataSetChanged();

		}
	};
	/**
	 * Index of the selected tidbit in mPianhuaData, or -1 when an episode is selected.
	 */
	private int mPianhuaShort = -1;
	CommentInputView commentInputView;
	DramaDBHelper mDramaDBHelper;

	/**
	 * Item taps on the episode strip only show a debug toast; switching episodes goes through the
	 * button listeners in PositiveAdapter.
	 */
	private void initListenr() {
		listView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(DramaPlayActivity.this, "onItemClick:" + position, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * initView runs from here because onCreate's setContentView triggers this callback.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		initView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Builds a new share popup on each tap, fills it with the base share targets and shows it
	 * anchored to the root view.
	 */
	protected void initShare() {

		sharePopWindow = new SharePopGridWindow(this);
		sharePopWindow.setShareGirdListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the pause as share-related before handing off to the share utility, so
				// onResume can tell the two kinds of resume apart.
				isSharePause = true;
				ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, mParentParm, mCatalogItem,
						DramaPlayActivity.this, null);
			}
		});
		shareGridDataUtil = new ShareGridDataUtil();
		shareGridDataUtil.initBaseShareGridData(this);
		sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
		sharePopWindow.show(mViews);
	}

	/**
	 * Dispatches every click registered on this activity by view id.
	 */
	@Override
	public void onClick(View btn) {
		int id = btn.getId();
		if (id == R.id.btn_expands) {
			expandInfos();
		} else if (id == R.id.btn_pianhua_showall) {
			// The tidbit button toggles the "show all" panel, and sets its title each time it
			// opens.
			if (mShowAllView.isShow()) {
				mShowAllView.dismiss();
			} else {
				mShowAllView.show();
				mShowAllView.setTitles("精彩片花");
			}
		} else if (id == R.id.close_the_window) {
			mFramShowAllContainer.setVisibility(View.GONE);
			Animation animationD = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pw_push_bottom_out);
			mFramShowAllContainer.startAnimation(animationD);
		} else if (id == R.id.btn_share) {
			initShare();
		} else if (id == R.id.btn_collect) {
			collectionAction();
		} else if (id == R.id.btn_coment || id == R.id.drma_btn_coment) {
			if (drma_btn_coment.isShown()) {
				drma_btn_coment.setVisibility(View.GONE);
			}
			if (mComent.isShown()) {
				mComent.setVisibility(View.GONE);
			}

			commentInputView.setVisibility(View.VISIBLE);
			commentInputView.show();
		} else if (id == R.id.backBtn) {
			if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
				mVideoPlayer.toggleFullScreen();
			} else {
				finish();
			}
		} else if (id == R.id.tx_comment_num) {
			Log.i("test", "add:mCommentToC.getX()" + mCommentToC.getX() + "  mCommentToC.getY():" + mCommentToC.getY());
			if (mListContainer.getHeaderViewsCount() > 0) {
				if (mListContainer.getChildCount() > 0) {
					// The distance is the header height minus the comment container and third
					// title bar heights, for example 1200 - 100 - 50 = 1050 px, spread over 1000
					// ms.
					mListContainer.smoothScrollBy(mContaierViews.getHeight() - mCommentToC.getHeight()
							- mTitle3.getHeight(), 1000);
				}
			}
		}

	}

	/** 设置是否已收藏 */
	protected void setCollectionState() {

		// Uses the same anonymous id fallback as onResume, so collections made while logged out
		// are found again.
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (!userInfo.isLogin()) {
			userInfo.setUserid("UserInfo");
		}

		if (CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), mParentParm)) {
			mBtnCollect.setImageResource(R.drawable.video_collection_check);
		} else {
			mBtnCollect.setImageResource(R.drawable.collection_video);
		}
	}

	/** 收藏操作 */
	protected void collectionAction() {

		// Toggles the article between collected and not collected for the current user and swaps
		// the icon to match.
		UserInfo userInfo = UserInfo.getUserInfo(this);
		if (!userInfo.isLogin()) {
			userInfo.setUserid("UserInfo");
		}

		if (CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), mParentParm)) {
			CollectionUtils.deleteCollectionNewsItem(this, userInfo.getUserid(), mParentParm);
			mBtnCollect.setImageResource(R.drawable.collection_video);
		} else {
			// Stores a clone with the catalog id in extendField, so the stored copy carries its
			// catalog and the passed-in article is left unchanged.
			ArticleItem collectionItem = (ArticleItem) mParentParm.clone();
			collectionItem.extendField = mCatalogItem.getCatid();
			CollectionUtils.addCollectionNewsItem(this, userInfo.getUserid(), collectionItem);
			mBtnCollect.setImageResource(R.drawable.video_collection_check);
		}
	}

	/**
	 * Opens CommentInputPopWin with the article as "data" and a bottom slide transition.
	 */
	protected void showInputComment() {
		Intent intent = new Intent();
		intent.putExtra("data", mParentParm);
		intent.setClass(this, CommentInputPopWin.class);
		startActivity(intent);
		overridePendingTransition(R.anim.base_activity_bottom_in, R.anim.base_activity_bottom_out);
	}

	/**
	 * Toggles the profile text between expanded and collapsed and swaps the arrow icon to match.
	 */
	private void expandInfos() {
		if (mExpandView.isExpand()) {
			mExpandView.collapse();
			mBtnExpands.setImageResource(R.drawable.des_close_drawable);
		} else {
			mExpandView.expand();
			mBtnExpands.setImageResource(R.drawable.des_open_drawable);
		}
	}

	/**
	 * Requests comment page `page` for the article and current user; the result arrives in
	 * CommentListCallBack.
	 */
	protected void getNewsComment() {
		mListContainer.setRefreshTime(null);
		if (mParentParm != null) {
			UserInfo userInfo = UserInfo.getUserInfo(this);
			String id = mParentParm.getId() + "";
			Log.i("test", "test acid:" + id);
			commentListInvoker.getCommentList(String.valueOf(mParentParm.getId()), page, userInfo.getUserid());
		}
	}

	/**
	 * Pull-to-refresh restarts from the first comment page.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		getNewsComment();
	}

	/**
	 * Load-more asks for the next page; if it fails, fault undoes the increment, so the same page
	 * is requested again next time.
	 */
	@Override
	public void onLoadMore() {
		page++;
		getNewsComment();
	}

	/**
	 * Forwards activity results to SocialShareControl, which handles callbacks from share targets.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		SocialShareControl.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Applies comment responses to the adapter and resets the list's refresh and load-more state.
	 */
	protected class CommentListCallBack implements DataInvokeCallBack<CommentListDataReciver> {
		public void success(CommentListDataReciver data) {
			if (data.state) {
				// Page 1 replaces the adapter's rows, and later pages append to them. Because of
				// this, a refresh never mixes old and new comments.
				if (page == 1) {
					if (newsCommentItemAdaptor.getListContentData() != null) {
						newsCommentItemAdaptor.setListContentData(data.commentList);
					}

					newsCommentItemAdaptor.setListContentData(data.commentList);
				} else {
					newsCommentItemAdaptor.getListContentData().addAll(data.commentList);
				}

				newsCommentItemAdaptor.notifyDataSetChanged();
				// Load-more stays enabled only while the server reports more comments.
				mListContainer.setPullLoadEnable(data.more);
				mListContainer.stopLoadMore();
				mListContainer.stopRefresh();
				mListContainer.setPullLoadEnable(data.more);
			} else {
				fault(null);
			}
		}

		/**
		 * Undoes the page advance and disables load-more. A failure on page 1 leaves page at 0, so
		 * the next load-more asks for page 1 again.
		 */
		public void fault(Object data) {
			page--;
			mListContainer.stopLoadMore();
			mListContainer.stopRefresh();
			mListContainer.setPullLoadEnable(false);
		}
	}

}
