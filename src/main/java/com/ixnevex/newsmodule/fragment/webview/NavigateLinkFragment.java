/*
 * Shows the web page for a news catalog entry, whose URL comes from a server lookup by catalog id
 * rather than from a "url" argument. initOther starts that lookup, and UrlDataCallback stores the
 * returned URL and token mode, then either loads the URL or passes it to getLoginInfo. Once the
 * first page has finished, the replaced web client and getLoginInfo send later http(s) navigations
 * to a new article screen through gotoNewNavigateLoadUrl instead of loading them here. The
 * firstPage and isSameIdNavigate flags drive that choice; pause, sign-out and login results reset
 * them.
 */
package com.ixnevex.newsmodule.fragment.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.model.utils.WebViewUtils;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsUrlFragmentDataInvoker;
import com.ixnevex.newsmodule.view.LocationChooseHeader;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.interfaces.IUserInfo;
import com.ixnevex.reslib.view.SimpleDialog;

import java.util.Map;

import org.json.JSONObject;

public class NavigateLinkFragment extends WebViewFragment implements
		LoginBrodcast.UserInfoChanged {

	boolean isInvokedLogin;
	private LoginBrodcast loginBrodcast;
	/**
	 * While true, navigations load in this WebView instead of opening a new screen; onPageFinished
	 * clears it and sign-out or a fresh lookup sets it again.
	 */
	boolean firstPage = true;
	/**
	 * Raised when an http(s) link is intercepted and lowered when a page finishes.
	 */
	boolean isShouldLoadAction = false;
	/**
	 * Set after a logged-in URL has loaded here, or when the login result carries this fragment's
	 * tag id; getLoginInfo then opens later URLs in a new screen.
	 */
	boolean isSameIdNavigate=false;

	CatalogItem catalogItem;
	UrlDataCallback urlDataCallback;
	/**
	 * Limits the catalog lookup to a single retry after a fault or a false state.
	 */
	boolean articleRequestRetried = false;
	NewsUrlFragmentDataInvoker fragmentDataInvoker;

	@Override
	public void initView() {
		webPageLoadProgress = (ProgressBar) findViewById(R.id.webPageLoadProgress);
		mWebBrowser = (WebBrowser) findViewById(R.id.mWebBrowser);
		setWebViewParam();

		progressDialog = new SimpleDialog(getActivity());
		progressDialog.setCancelable(true);
		progressDialog.updateText(R.string.hard_loading);

		initWebViewClient();

	}

	@Override
	public void onPause() {
		// Cleared so the first logged-in load after coming back goes into this WebView.
		isSameIdNavigate=false;
		super.onPause();
	}

	@Override
	protected void initWebViewClient() {
		// The base call installs the back-key listener and the progress chrome client; its web
		// client is replaced just below.
		super.initWebViewClient();
		mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.dismiss();
				firstPage = false;
				isShouldLoadAction = false;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					WebResourceRequest request) {
				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// These schemes go to an external activity, and a missing handler is only logged;
				// true is returned so the WebView never loads them.
				if (url.startsWith("mailto:") || url.startsWith("geo:")
						|| url.startsWith("tel:") || url.startsWith("sms:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if (url.contains("http://") || url.contains("https://")) {
					Map<String, String> params = WebViewUtils.getUrlParms(url);

					isShouldLoadAction = true;
					locationUrl = url;

					// For delayed-login parameters, getLoginInfo uses locationUrl at once and it
					// is then cleared: a logged-in user gets the URL with user info, a logged-out
					// one gets the dialog if flag is set, otherwise the login screen.
					if (WebViewUtils.judgeDelayLoginParam(getActivity(),
							needToken, params)) {
						delayLoginTag = true;
						getLoginInfo();
						locationUrl = null;
					} else {

						WebView.HitTestResult hitTestResult = view
								.getHitTestResult();
						// Example: on the first page firstPage is true, so the URL loads here;
						// after onPageFinished sets it false, a tap with a hit test result opens a
						// new screen instead.
						if (!firstPage && hitTestResult != null) {
							gotoNewNavigateLoadUrl(locationUrl);
						} else {
							loadUrl(view, url);
							// A null hit test result keeps firstPage true so the next navigation
							// also loads in place.
							firstPage = hitTestResult == null;
						}
					}
				}

				return true;

			}

		});
	}

	@Override
	protected void getLoginInfo() {
		UserInfo userInfo = UserInfo.getUserInfo(getActivity());

		if (userInfo.isLogin()) {
			if (!TextUtils.isEmpty(locationUrl)) {

				String tempurl = WebUrlContractParam.getContractUserInfoUrl(userInfo, locationUrl,
						getActivity());

				// Example: with isSameIdNavigate false the URL with user info loads here and the
				// flag is set; a later call after firstPage turns false opens it in a new screen.
				if (!firstPage&&isSameIdNavigate) {
					gotoNewNavigateLoadUrl(tempurl);
				} else {
					mWebBrowser.loadUrl(tempurl);
					isSameIdNavigate=true;
					firstPage = false;
				}
			}
		} else if (flag) {
			showLoginDialog();
		} else if (delayLoginTag) {
			goTologin();
		}
	}

	/**
	 * Clears locationUrl so it is not reused here, then opens the URL as a type 4 article without
	 * comments, titled with the catalog name; the arguments must hold a "catalog" parcelable.
	 */
	protected final void gotoNewNavigateLoadUrl(String url) {
		locationUrl = null;
		ArticleItem articleItem = new ArticleItem();

		articleItem.setIsComment("0");
		articleItem.setLinkNews(false);
		articleItem.setType(4);
		articleItem.setUrl(url);
		CatalogItem catalogItem = (CatalogItem) getFragmentArguments()
				.getParcelable("catalog");
		articleItem.setTitle(catalogItem.getCatname());

		NewsItemClickUtils.OpenItemNewsHandle(getActivity(),
				articleItem.getType(), articleItem, catalogItem, needToken,
				false);
	}

	@Override
	protected void initOther() {
		super.initOther();
		catalogItem = getFragmentArguments().getParcelable("catalog");
		urlDataCallback = new UrlDataCallback();
		fragmentDataInvoker = new NewsUrlFragmentDataInvoker(urlDataCallback);
		articleRequestRetried = false;

		fragmentDataInvoker.getArticleById(catalogItem.getCatid(), 1, 1);

		addLBSChosoeHeader();

		loginBrodcast = new LoginBrodcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("SignOut");
		loginBrodcast.userInfoChanged = this;
		getActivity().registerReceiver(loginBrodcast, intentFilter);
	}

	/**
	 * The header shows only when the catalog carries an LBS item, at dime_fifty height;
	 * showLoginDialog checks this visibility to offset its dialog.
	 */
	protected final void addLBSChosoeHeader() {
		LocationChooseHeader locationChooseHeader = (LocationChooseHeader) Utility
				.findViewById(mRootView, R.id.locationChooseHeader);
		if (catalogItem == null || catalogItem.getLbsItem() == null) {
			locationChooseHeader.setVisibility(View.GONE);
		} else {
			int maxLBSH = getActivity().getResources().getDimensionPixelSize(
					R.dimen.dime_fifty);
			locationChooseHeader.setVisibility(View.VISIBLE);
			locationChooseHeader.catalogItem = catalogItem;
			locationChooseHeader.tag = FGTag.TagID;
			locationChooseHeader.setVisiableHeight(maxLBSH);
		}
	}

	class UrlDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver result) {
			Log.d(TAG, result + "");
			if (result.state) {
				// Reset so the returned URL loads in this WebView.
				firstPage = true;
				JSONObject data = result.orginData.optJSONObject("data");
				if (data != null && !TextUtils.isEmpty(data.optString("url"))) {
					locationUrl = data.optString("url");
					// Tag 1 routes through getLoginInfo with flag set, so a logged-out user gets
					// the dialog; any other tag loads the URL as is.
					needToken = data.optInt("tag", 0);

					if (needToken == 1) {
						flag = true;
						getLoginInfo();
					} else {
						if (!TextUtils.isEmpty(locationUrl))
							mWebBrowser.loadUrl(locationUrl);
					}
				}
			} else {
				// A false state gets the same single retry as a fault, skipped once the invoker is
				// disposed.
				if (!articleRequestRetried && !fragmentDataInvoker.isDisposed()) {
					articleRequestRetried = true;
					fragmentDataInvoker.getArticleById(catalogItem.getCatid(),
							1, 1);
				}
			}
		}

		@Override
		public void fault(Object data) {
			if (!articleRequestRetried && !fragmentDataInvoker.isDisposed()) {
				articleRequestRetried = true;
				fragmentDataInvoker.getArticleById(catalogItem.getCatid(), 1, 1);
			}
		}

	}

	@Override
	protected void showLoginDialog() {
		super.showLoginDialog();

		LocationChooseHeader locationChooseHeader = (LocationChooseHeader) Utility
				.findViewById(mRootView, R.id.locationChooseHeader);
		// Pushes the dialog down by the header's dime_fifty height so it sits below a visible
		// header.
		if (locationChooseHeader.getVisibility() == View.VISIBLE) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialogView
					.getLayoutParams();
			int pdto = (int) getResources().getDimension(R.dimen.dime_fifty);
			layoutParams.setMargins(layoutParams.leftMargin, pdto,
					layoutParams.rightMargin, layoutParams.bottomMargin);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved under the key initOther and gotoNewNavigateLoadUrl read from the arguments.
		outState.putParcelable("catalog", catalogItem);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// Unregistered only if initOther registered it and the activity is still attached; the
		// invoker is destroyed last so isDisposed stops any further retry.
		if (getActivity() != null && loginBrodcast != null) {
			getActivity().unregisterReceiver(loginBrodcast);
		}
		loginBrodcast = null;
		super.onDestroy();
		fragmentDataInvoker.destory();
	}

	@Override
	public void userSignIn(IUserInfo userInfo) {
	}

	@Override
	public void userSignOut() {
		// These values make onResultOrResumeHandle rerun the login flow for token-protected pages;
		// with needToken 0 it returns without change.
		beforePauseIsLogin = false;
		firstPage = true;
		isSameIdNavigate=false;
		
		onResultOrResumeHandle();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 999 is the base LOGIN_CODE; isSameIdNavigate is set only when the returned "id" equals
		// FGTag.TagID, the value goTologin sends.
		if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
			String fragmentId = data.getStringExtra("id");
			isSameIdNavigate=FGTag.TagID.equals(fragmentId);
		}
		
		
		// Results for request code 10086 go to the LBSChooseListener singleton.
		if (requestCode == 10086
				&& resultCode == Activity.RESULT_OK) {
			LBSChooseListener.getInstance().onActivityResult(data, this);
		}
	}

	@Override
	protected void goTologin() {
		// Records that the login screen was launched before the base starts it.
		isInvokedLogin = true;
		super.goTologin();
	}
}
