/*
 * Builds and drives a user center screen: a header with avatar, nickname, score and sign-in
 * entries, message, comment and collection counters, a search entrance, and a list of link entries
 * loaded from the network. onCreate makes the comment and login invokers, initView makes the
 * sign-in invoker, wires all views through initChildren, then starts the link download. The frame
 * value from the server config picks one of several header layouts, inflating a ViewStub for some
 * of them. Every onResume calls refreshBaseUserInfo, which fills the header and fires the score,
 * avatar, comment-count and login-refresh requests whose callbacks update the same views. The
 * header height is pinned once the member image is prepared and then kept equal to a base height
 * plus the score line through onGlobalLayout.
 */
package com.ixnevex.appfactory.fragment.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.collection.UserCollectionListActivity;
import com.ixnevex.appfactory.activity.collection.UserCommentListActivity;
import com.ixnevex.appfactory.activity.integral.MyIntegralActivty;
import com.ixnevex.appfactory.activity.msg.MsgCenterActivity;
import com.ixnevex.appfactory.activity.search.SearchActivity;
import com.ixnevex.appfactory.activity.setting.SettingHomeActivity;
import com.ixnevex.appfactory.activity.share.ShareAppActivity;
import com.ixnevex.appfactory.activity.sign.LoginActivity;
import com.ixnevex.appfactory.activity.sign.UserProfileActivity;
import com.ixnevex.appfactory.adaptor.UserCenterListAdaptor;
import com.ixnevex.appfactory.fragment.BaseMenuFragment;
import com.ixnevex.appfactory.utils.IntegralInvoker;
import com.ixnevex.appfactory.utils.LoginDataInvoker;
import com.ixnevex.appfactory.utils.UserCommentListDataInvoker;
import com.ixnevex.appfactory.view.UserCenterListSettingItem;
import com.ixnevex.appfactory.view.UserMsgCollectCommentView;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.CircularImageView;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.cloud.qrcodescan.MipcaActivityCapture;
import com.ixnevex.model.H5LinkItem;
import com.ixnevex.model.H5LinkReciver;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.activity.UserWatchHistoryActivity;
import com.ixnevex.newsmodule.model.UserCommentDataReciver;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

public class UserCenterHomeFragment extends BaseMenuFragment implements ViewTreeObserver.OnGlobalLayoutListener {

	protected Boolean falt = false;
	protected boolean onclic = true;
	protected LinearLayout user_item_view;

	protected View searchEntrance;

	protected LinearLayout userIconLayout;
	protected CircularImageView userIcon;
	protected LinearLayout userNameLayout;
	protected TextView userName;
	TextView userScore;
	protected LinearLayout signLayout;
	protected LinearLayout icon_signLayout;
	protected LinearLayout user_settingLayout;

	protected UserMsgCollectCommentView userMsgLayout;
	protected View rightArrow;
	protected View settingLayout;
	protected ListView otherFunctionList;
	UserCenterListSettingItem centerListSettingItem;

	UserCenterListAdaptor userCenterListAdaptor;

	protected View headerViewLayout;
	/**
	 * Header height without the score line, captured by prepareMemberImage, so
	 * resetheaderViewHeight can add the score's measured height back only while the score is
	 * visible.
	 */
	protected int headerViewLayoutHeight;
	/**
	 * Found through Utility.findViewById and checked for null in initView before use.
	 */
	NetImageView skinMemberImage;

	UserCommentListCallBack commentListCallBack;
	UserCommentListDataInvoker commentListDataInvoker;
	RefreshLoginDataCallBack refreshLoginDataCallBack;
	LoginDataInvoker loginDataInvoker;

	/**
	 * 签到功能
	 */
	private void inttage() {
		// A logged-out user gets a toast and the login screen instead of a request; the reply to
		// the request arrives in IntegralCallback. invoker is created in initView, so this must
		// not run before it.
		UserInfo info = UserInfo.getUserInfo(getContext());
		if (!info.isLogin()) {
			ToastUtil.show(getActivity(), R.string.please_login);
			intoLogin();
		} else {
			invoker.integral(1, info.getToken(), info.getUserid());
		}
	}

	/**
	 * One listener that opens SettingHomeActivity, shared by user_settingLayout, the frame "1"
	 * settingLayout and the list's settings row; it stays null until initChildren assigns it.
	 */
	View.OnClickListener go2SettingListener;
	int delayMillis = 200;
	/**
	 * Both fields start as ViewStub references and, for frame "1" or frames "6" and "7", are
	 * replaced by the view the stub inflates.
	 */
	View tableFrameSignLayout;
	View tableWithSearchUser;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_usercenter_homepage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before any view exists, because onResume's refreshBaseUserInfo uses both
		// invokers and onDestroy releases them.
		commentListCallBack = new UserCommentListCallBack();
		commentListDataInvoker = new UserCommentListDataInvoker(commentListCallBack);
		refreshLoginDataCallBack = new RefreshLoginDataCallBack();
		loginDataInvoker = new LoginDataInvoker(refreshLoginDataCallBack);
	}

	@Override
	public void initView() {
		super.initView();
		// Constructing IntegralCallback builds its AlertDialog.Builder from getContext(), so this
		// has to happen while the fragment is attached.
		integralCallback = new IntegralCallback();
		this.invoker = new IntegralInvoker(integralCallback);
		initChildren();
		initH5Link();
		if (skinMemberImage != null) {
			String frameConfigString = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
			String meberImageUrlString = "";
			// Frames "1", "6" and "7" use the member1 image and all other frames member2; for
			// example frame "2" reads getMember2(). An empty URL leaves the member image
			// untouched.
			if ("1".equals(frameConfigString) || "6".equals(frameConfigString) || "7".equals(frameConfigString)) {
				meberImageUrlString = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMember1();
			} else {
				meberImageUrlString = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMember2();
			}
			if (!TextUtils.isEmpty(meberImageUrlString)) {
				prepareMemberImage(meberImageUrlString);
			}
		}
	}

	/**
	 * Waits for the first pre-draw, when the header has been measured, and removes itself so it
	 * runs once. It pins the header to its measured height and stores that height minus the score
	 * line: measured 300 with a 40 pixel score gives a base of 260. Returning true lets the frame
	 * draw.
	 */
	protected void prepareMemberImage(final String meberImageUrlString) {
		headerViewLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				headerViewLayout.getViewTreeObserver().removeOnPreDrawListener(this);
				headerViewLayout.getLayoutParams().height = headerViewLayout.getMeasuredHeight();
				headerViewLayout.requestLayout();
				headerViewLayoutHeight = headerViewLayout.getLayoutParams().height;
				if (userScore.getMeasuredHeight() > 0) {
					headerViewLayoutHeight -= userScore.getMeasuredHeight();
				}
				resetheaderViewHeight();
				skinMemberImage.setVisibility(View.VISIBLE);
				skinMemberImage.load(meberImageUrlString);
				return true;
			}
		});
	}

	protected void initChildren() {
		// Only used by identity in the list's click handler to route a footer row to settings.
		centerListSettingItem = new UserCenterListSettingItem(getActivity());
		tableFrameSignLayout = Utility.findViewById(mRootView, R.id.tableFrameSignLayout);
		tableWithSearchUser = Utility.findViewById(mRootView, R.id.tableWithSearchUser);
		otherFunctionList = (ListView) findViewById(R.id.otherFunctionList);
		skinMemberImage = (NetImageView) Utility.findViewById(mRootView, R.id.skinMemberImage);

		headerViewLayout = findViewById(R.id.headerViewLayout);
		userIconLayout = (LinearLayout) findViewById(R.id.userIconLayout);
		userIcon = (CircularImageView) findViewById(R.id.userIcon);
		userNameLayout = (LinearLayout) findViewById(R.id.userNameLayout);
		user_item_view = (LinearLayout) findViewById(R.id.user_item_view);
		user_settingLayout = (LinearLayout) findViewById(R.id.user_settingLayout);
		userName = (TextView) findViewById(R.id.userName);
		userScore = (TextView) findViewById(R.id.userScore);
		// Placeholder score of zero until refreshBaseUserInfo's request answers.
		userScore.setText(getResources().getString(R.string.scoretext) + "0");
		rightArrow = findViewById(R.id.rightArrow);
		signLayout = (LinearLayout) findViewById(R.id.signLayout);
		userMsgLayout = (UserMsgCollectCommentView) findViewById(R.id.userMsgLayout);

		signLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isDoubleClick drops rapid repeated taps so one tap starts one request or
				// activity; every click handler below uses the same guard.
				if (!NoDoubleClickUtils.isDoubleClick()) {
					inttage();
				}
			}
		});
		go2SettingListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NoDoubleClickUtils.isDoubleClick()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SettingHomeActivity.class);
					startActivity(intent);
				}
			}
		};
		user_settingLayout.setOnClickListener(go2SettingListener);

		// 消息
		userMsgLayout.msgGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NoDoubleClickUtils.isDoubleClick()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MsgCenterActivity.class);
					startActivity(intent);
				}
			}
		});
		// 评论
		userMsgLayout.commentGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NoDoubleClickUtils.isDoubleClick()) {
					if (UserInfo.isLogin(getActivity())) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), UserCommentListActivity.class);
						startActivity(intent);
					} else {
						intoLogin();
					}
				}
			}
		});
		// 收藏
		userMsgLayout.collectionGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NoDoubleClickUtils.isDoubleClick()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), UserCollectionListActivity.class);
					startActivity(intent);
				}
			}
		});
		searchEntrance = findViewById(R.id.searchEntrance);
		searchEntrance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NoDoubleClickUtils.isDoubleClick()) {
					Intent i = new Intent();
					i.setClass(getActivity(), SearchActivity.class);
					startActivity(i);
				}
			}
		});
		// Frames "2" and "5" keep the search entrance and lay the header out in one row. Every
		// other frame hides search and moves the name down by a dimension; then "3" shows the item
		// row, "1" inflates the sign and settings stub, "6" or "7" inflates a top bar, and any
		// other value gets only the margin change.
		String usercenterTypeString = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
		if ("2".equals(usercenterTypeString) || "5".equals(usercenterTypeString)) {
			user_item_view.setVisibility(View.VISIBLE);
			setSingleMenuLeftMode();
		} else {
			searchEntrance.setVisibility(View.GONE);
			LinearLayout.LayoutParams unameLayoutParams = (LinearLayout.LayoutParams) userNameLayout.getLayoutParams();
			int padding = getResources().getDimensionPixelSize(R.dimen.score_unmae_margintop);
			unameLayoutParams.setMargins(unameLayoutParams.leftMargin, padding, unameLayoutParams.rightMargin, unameLayoutParams.bottomMargin);
			userNameLayout.setLayoutParams(unameLayoutParams);
			if ("3".equals(usercenterTypeString)) {
				setDoubleMenuRightMode();
			} else if ("1".equals(usercenterTypeString)) {
				// A ViewStub can be inflated only once and leaves the hierarchy afterwards, so
				// initChildren must run once per view; the field now holds the inflated layout.
				tableFrameSignLayout = ((ViewStub) tableFrameSignLayout).inflate();
				// These views live in the inflated stub layout, so they can only be found after
				// inflate.
				settingLayout = findViewById(R.id.settingLayout);
				icon_signLayout = (LinearLayout) findViewById(R.id.icon_signLayout);

				settingLayout.setOnClickListener(go2SettingListener);
				icon_signLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!NoDoubleClickUtils.isDoubleClick()) {
							inttage();
						}

					}
				});
			} else if ("6".equals(usercenterTypeString) || "7".equals(usercenterTypeString)) {
				tableWithSearchUser = ((ViewStub) tableWithSearchUser).inflate();
				View headerViewLayer = Utility.findViewById(mRootView, R.id.headerViewLayer);
				headerViewLayer.setPadding(0, 0, 0, 0);
				View backContainer = Utility.findViewById(mRootView, R.id.backContainer);
				View topSignBtn = Utility.findViewById(mRootView, R.id.topSignBtn);
				View topSettingBtn = Utility.findViewById(mRootView, R.id.topSettingBtn);
				// One listener dispatches on the view id: back finishes the host activity, the
				// sign button runs inttage and the settings button opens SettingHomeActivity.
				View.OnClickListener backOnClickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!NoDoubleClickUtils.isDoubleClick()) {
							if (v.getId() == R.id.backContainer) {
								getActivity().finish();
							} else if (v.getId() == R.id.topSignBtn) {
								inttage();
							} else if (v.getId() == R.id.topSettingBtn) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), SettingHomeActivity.class);
								startActivity(intent);
							}
						}
					}
				};
				backContainer.setOnClickListener(backOnClickListener);
				topSignBtn.setOnClickListener(backOnClickListener);
				topSettingBtn.setOnClickListener(backOnClickListener);
			}
		}
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null) {
			// The main color is applied only when the server config carries a non-empty color
			// string; otherwise the layout's own background stays.
			if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor())) {
				int color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
				headerViewLayout.setBackgroundColor(color);
			}
		}

		userIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NoDoubleClickUtils.isDoubleClick()) {
					if (UserInfo.isLogin(getActivity())) {
						intoProfile();
					} else {
						intoLogin();
					}
				}
			}
		});
		// Every layout pass of the score's tree calls onGlobalLayout, so the header follows the
		// score switching between VISIBLE and GONE in refreshBaseUserInfo. onDestroy removes this
		// registration.
		userScore.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		resetheaderViewHeight();
	}

	/**
	 * With a base of 260 and a visible 40 pixel score the header becomes 300; with the score GONE
	 * it becomes 260.
	 */
	protected void resetheaderViewHeight() {
		// Until prepareMemberImage has captured a base height this stays zero. That leaves the
		// header at its layout height when no member image is configured.
		int height = headerViewLayout.getLayoutParams().height;
		if (headerViewLayoutHeight > 0) {
			if (userScore.getVisibility() == View.GONE) {
				headerViewLayout.getLayoutParams().height = headerViewLayoutHeight;
			} else {
				headerViewLayout.getLayoutParams().height = headerViewLayoutHeight + userScore.getMeasuredHeight();
			}
		}
		// Relayout only on a change: this runs on every global layout, so an unconditional request never settles.
		if (headerViewLayout.getLayoutParams().height != height) {
			headerViewLayout.requestLayout();
		}
	}

	/**
	 * Downloads the link entries and shows them in otherFunctionList. An unsuccessful state, a
	 * failure or unexpected data each call this method again right away, and the loop ends only
	 * once isDispose is set, which every entry and the success path check.
	 */
	protected void initH5Link() {
		if (isDispose)
			return;
		DataInvokeUtil.getH5LinkList(new LoadNetworkBack<H5LinkReciver>() {

			@Override
			public void Suceess(H5LinkReciver result) {
				if (isDispose)
					return;
				if (result.state) {
					// Each successful reply replaces the adapter with a new one over the fetched
					// items.
					userCenterListAdaptor = new UserCenterListAdaptor(getActivity(), result.h5LinkItems);
					otherFunctionList.setAdapter(userCenterListAdaptor);
				} else {
					initH5Link();
				}
			}

			@Override
			public void Failure(Object obj) {
				Log.d(TAG, "get h5link failed");
				initH5Link();
			}

			@Override
			public void otherData(String result) {
				Log.d(TAG, "get h5link failed");
				initH5Link();
			}
		}, new H5LinkReciver());
		otherFunctionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include list headers; with one header, position 3 maps to item 2. An
				// index at or past the item count is a footer row, and only the settings item
				// reacts to it.
				int realIndex = position - otherFunctionList.getHeaderViewsCount();

				if (realIndex >= userCenterListAdaptor.getCount()) {
					if (view == centerListSettingItem) {
						go2SettingListener.onClick(view);
					}
					return;
				}
				String newsHref = userCenterListAdaptor.getItem(realIndex).getUrl();
				String title = userCenterListAdaptor.getItem(realIndex).getTitle();
				// An entry without a URL is a native page chosen by its type; one with a URL opens
				// as a type 4 article whose display mode comes from the entry's tag.
				if (TextUtils.isEmpty(newsHref)) {
					go2NativiPage(userCenterListAdaptor.getItem(realIndex));
				} else {
					ArticleItem item = new ArticleItem();
					item.setType(4);// appfacotory类型的新闻
					item.setLinkNews(false);
					item.setTitle(title);
					item.setSummary(title);
					item.setUrl(newsHref);
					int displayMode = userCenterListAdaptor.getItem(realIndex).getTag();
					NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, null, displayMode, false,
							false);
				}

			}
		});

	}
	protected IntegralCallback integralCallback;
	protected IntegralInvoker invoker;

	/**
	 * Turns a sign-in reply into a dialog. A false state shows the failure dialog; is_sign 0 is
	 * failure, 1 is success with a user info refresh and a score update, 2 is already signed, and
	 * any other value shows nothing.
	 */
	class IntegralCallback implements DataInvokeCallBack<BaseMessageReciver> {

		/**
		 * One builder serves every reply; each branch overwrites title, message and button before
		 * create() builds a new dialog.
		 */
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

		@Override
		public void success(BaseMessageReciver data) {
			// A null context means the fragment is detached, so no dialog or view is touched.
			if (getContext() == null) {
				return;
			}
			Log.i("msg", "*****************" + data.toString());
			JSONObject jsonObject = data.orginData.optJSONObject("data");
			// 是否已签到
			int Is_sign = data.orginData.optInt("is_sign");
			// Ten is used only when the reply has no data object; a data object without day gives
			// 0 through optInt.
			int day = 10;
			if (jsonObject != null) {
				day = jsonObject.optInt("day");
			}
			String integral = data.orginData.optString("integral");
			String to_integral = data.orginData.optString("to_integral");
			String member_integral = data.orginData.optString("member_integral");

			if (data.state) {
				switch (Is_sign) {
				// 签到失败
				case 0:
					dialog.setTitle(getContext().getResources().getString(R.string.qiandao_shibai));
					dialog.setMessage(getContext().getResources().getString(R.string.qiandao_shibai_1));
					dialog.setNegativeButton(getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
					dialog.setCancelable(false);
					dialog.create().show();
					break;
				// 签到成功
				case 1:
					// Refreshes counts, name and score without reloading the avatar.
					refreshBaseUserInfo(false);
					dialog.setTitle(getContext().getResources().getString(R.string.qiandao_chenggong));
					dialog.setMessage(getContext().getResources().getString(R.string.qiandao_chenggong_1) + day
							+ getContext().getResources().getString(R.string.qiandao_chenggong_2) + integral
							+ getContext().getResources().getString(R.string.qiandao_chenggong_3) + to_integral
							+ getContext().getResources().getString(R.string.qiandao_chenggong_4));
					dialog.setNegativeButton(getContext().getResources().getString(R.string.queding), null);
					dialog.setCancelable(false);
					dialog.create().show();
					// optInt gives 0 when member_integral is missing or not numeric. A value of 0
					// keeps the score text as it was.
					int level_integral = data.orginData.optInt("member_integral");
					if (level_integral != 0) {
						userScore.setText(getContext().getResources().getString(R.string.scoretext) + member_integral);
					}
					break;
				// 已签到
				case 2:
					dialog.setTitle(getContext().getResources().getString(R.string.qiandao_yiqiandao));
					dialog.setMessage(getContext().getResources().getString(R.string.qiandao_yiqiandao_1) + integral
							+ getContext().getResources().getString(R.string.qiandao_yiqiandao_2) + to_integral
							+ getContext().getResources().getString(R.string.qiandao_yiqiandao_3));
					dialog.setNegativeButton(getContext().getResources().getString(R.string.zhidaole), null);
					dialog.setCancelable(false);
					dialog.create().show();
					break;

				default:
					break;
				}
			} else {
				dialog.setTitle(getContext().getResources().getString(R.string.qiandao_shibai));
				dialog.setMessage(getContext().getResources().getString(R.string.qiandao_shibai_1));
				dialog.setNegativeButton(getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
				dialog.setCancelable(false);
				dialog.create().show();
			}
		}

		@Override
		public void fault(Object data) {
			if (getContext() == null) {
				return;
			}
			dialog.setTitle(getContext().getResources().getString(R.string.qiandao_shibai));
			dialog.setMessage(getContext().getResources().getString(R.string.qiandao_shibai_1));
			dialog.setNegativeButton(getContext().getResources().getString(R.string.qiandao_dianjifanhui), null);
			dialog.setCancelable(false);
			dialog.create().show();
		}

	}

	@Override
	public void onDestroy() {
		// Removed before super.onDestroy while userScore is still reachable, then destory is
		// called on each of the three invokers made in onCreate and initView.
		userScore.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		super.onDestroy();
		invoker.destory();
		commentListDataInvoker.destory();
		loginDataInvoker.destory();
	}

	/**
	 * Dispatches on the entry type: qrCode needs a camera and passes the entry as the data extra,
	 * myIntegral needs a login, playHistory opens the watch history, shareApp passes the share QR
	 * code and URL. Any other type does nothing.
	 */
	protected void go2NativiPage(H5LinkItem item) {
		if ("qrCode".equals(item.getType())) {
			if (!Utility.haveCamera(getActivity())) {
				ToastUtil.show(getActivity(), R.string.nocameratips, Gravity.CENTER);
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MipcaActivityCapture.class);
				intent.putExtra("data", item);
				startActivity(intent);
			}
		} else if ("myIntegral".equals(item.getType())) {
			if (UserInfo.isLogin(getActivity())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyIntegralActivty.class);
				startActivity(intent);
			} else {
				intoLogin();
			}
		} else if ("playHistory".equals(item.getType())) {
			Intent i = new Intent();
			i.setClass(getActivity(), UserWatchHistoryActivity.class);
			startActivity(i);
		} else if ("shareApp".equals(item.getType())) {
			Intent i = new Intent();
			i.putExtra("share_qrcode", item.getShare_qrcode());
			i.putExtra("share_url", item.getShare_url());
			i.setClass(getActivity(), ShareAppActivity.class);
			startActivity(i);
		}
	}

	protected void intoLogin() {
		Intent i = new Intent();
		i.setClass(getActivity(), LoginActivity.class);
		startActivity(i);
	}

	protected void intoProfile() {
		Intent i = new Intent();
		i.setClass(getActivity(), UserProfileActivity.class);
		startActivity(i);
	}

	/**
	 * Lays icon and name side by side; a zero width with weight 1 lets the name block take the
	 * rest of the row, pushing the right arrow to the end.
	 */
	protected void setSingleMenuLeftMode() {
		this.userIconLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.userIconLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams userIconLayoutLayoutParams = (LinearLayout.LayoutParams) userIconLayout.getLayoutParams();
		userIconLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		userNameLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams userInfolayoutParams = (LinearLayout.LayoutParams) userNameLayout.getLayoutParams();
		userInfolayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
		userInfolayoutParams.width = 0;
		userInfolayoutParams.weight = 1.0f;
		userNameLayout.setLayoutParams(userInfolayoutParams);
		rightArrow.setVisibility(View.VISIBLE);
	}

	protected void setDoubleMenuRightMode() {
		this.user_item_view.setVisibility(View.VISIBLE);

	}

	@Override
	public void onResume() {
		// Runs on every resume with an avatar reload, so coming back from login or profile shows
		// current data.
		super.onResume();
		refreshBaseUserInfo(true);
	}

	/**
	 * Shows the total from the first page of the user's comments; a false state calls fault, which
	 * does nothing, so the previous count stays.
	 */
	protected class UserCommentListCallBack implements DataInvokeCallBack<UserCommentDataReciver> {

		@Override
		public void success(UserCommentDataReciver data) {
			if (data.state) {
				userMsgLayout.commentCount.setText("" + data.getTotal());
			} else {
				fault(null);
			}
		}

		@Override
		public void fault(Object data) {

		}
	}

	/**
	 * On a successful reply for a still logged-in user, stores data.meta.redites in the local user
	 * info, which refreshBaseUserInfo shows when the score request fails.
	 */
	class RefreshLoginDataCallBack implements DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver data) {
			Log.d(TAG, "RefreshLoginDataCallBack success");
			UserInfo info = UserInfo.getUserInfo(getActivity());
			if (info.isLogin()) {
				JSONObject jsonObject = data.orginData.optJSONObject("data");
				if (data.state) {
					if (jsonObject != null) {
						JSONObject meta = jsonObject.optJSONObject("meta");
						if (meta != null) {
							String tmpRedites = meta.optString("redites");
							if (!TextUtils.isEmpty(tmpRedites)) {
								// redites must be a decimal integer string; Integer.valueOf
								// rejects anything else with NumberFormatException.
								info.setRedites(Integer.valueOf(tmpRedites));
								UserInfo.saveUserInfo(info.toString(), getActivity());
							}
						}
					}
				}
			}
		}

		@Override
		public void fault(Object data) {
			Log.d(TAG, "RefreshLoginDataCallBack fault");
		}
	}

	/**
	 * Loads the avatar URL into userIcon only when logged in; a null bitmap or a failed load shows
	 * the logged-in default image.
	 */
	protected void loadUserHeadImg() {
		UserInfo info = UserInfo.getUserInfo(getActivity());

		if (info.isLogin()) {
			ImageLoader.getInstance().displayImage(info.getAvatar(), userIcon, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// A failed load falls back to the logged-in default avatar. A cancelled load
					// starts the avatar request again unless a newer request has taken the view.
					userIcon.setImageResource(R.drawable.new_user_logo_login);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage == null) {
						userIcon.setImageResource(R.drawable.new_user_logo_login);
					} else {
						userIcon.setImageBitmap(loadedImage);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					if (ImageLoader.getInstance().getLoadingUriForView(userIcon) == null) {
						loadUserHeadImg();
					}
				}
			});
		}
	}

	/**
	 * A logged-in user gets the local collection count, nickname, a visible score and four
	 * requests: score, avatar when needRefresHead is true, comment count and a login info refresh.
	 * A logged-out user gets placeholder text and icon, a hidden score, which shrinks the header
	 * through onGlobalLayout, and zero comments.
	 */
	protected void refreshBaseUserInfo(boolean needRefresHead) {
		userName.getPaint().setFakeBoldText(true);
		final UserInfo info = UserInfo.getUserInfo(getActivity());
		if (info.isLogin()) {
			int collectionSize = CollectionUtils.getCollectionNewsList(getActivity(), info.getUserid()).size();
			userMsgLayout.collectionCount.setText("" + collectionSize);
			userName.setText(info.getNickname());
			userScore.setVisibility(View.VISIBLE);

			DataInvokeUtil.member_integral(info.getToken(), info.getUserid(), new LoadNetworkBack<BaseMessageReciver>() {

				@Override
				public void Suceess(BaseMessageReciver result) {
					if (getContext() == null) {
						return;
					}
					if (result.state) {
						JSONObject integralObject = result.orginData.optJSONObject("data");
						// The score text uses data.integral, or 0 when that key is missing.
						int integralValue = integralObject.optInt("integral");
						userScore.setText(getContext().getResources().getString(R.string.scoretext) + integralValue);
					}
				}

				@Override
				public void Failure(Object obj) {
					if (getContext() == null) {
						return;
					}
					// Both failure paths show the redites value kept in local user info instead.
					userScore.setText(getContext().getResources().getString(R.string.scoretext) + info.getRedites());
				}

				@Override
				public void otherData(String result) {
					if (getContext() == null) {
						return;
					}
					userScore.setText(getContext().getResources().getString(R.string.scoretext) + info.getRedites());
				}
			}, new BaseMessageReciver());
			if (needRefresHead) {
				loadUserHeadImg();
			}
			commentListDataInvoker.getCommentList(info.getUserid(), 1);
			if (loginDataInvoker != null) {
				loginDataInvoker.refreshLoginInfo(info.getUserid(), info.getToken(), info.getPlatform());
			}

		} else {
			userName.setText(R.string.click_login);
			userIcon.setImageResource(R.drawable.new_user_logo_login1);
			userScore.setVisibility(View.GONE);
			// While logged out, collections are counted under the user id string UserInfo; the
			// info object is not saved here.
			info.setUserid("UserInfo");
			int collectionSize = CollectionUtils.getCollectionNewsList(getActivity(), info.getUserid()).size();
			userMsgLayout.collectionCount.setText("" + collectionSize);
			userMsgLayout.commentCount.setText("0");
			info.setUserid("UserInfo");
		}
	}
}
