/*
 * Hosts a WebBrowser that loads a URL from the fragment arguments, adding user info when the "tag"
 * argument asks for a login token. initView wires the clients, then either loads directly or calls
 * getLoginInfo, which loads the URL with user info, shows an in-view login dialog, or launches the
 * login activity. The chrome client passes load progress to ProgressHandler, which drives the
 * progress bar. The login state saved in onPause lets onResume rerun the login flow only when the
 * user was logged out before leaving.
 */
package com.ixnevex.newsmodule.fragment.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixnevex.assembly.views.InnerDialogView;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.view.SimpleDialog;

import java.util.UUID;

@SuppressLint("HandlerLeak")
public class WebViewFragment extends BaseNavigateFragment {

	protected final String ViewId = UUID.randomUUID().toString();

	protected ProgressBar webPageLoadProgress;
	protected WebBrowser mWebBrowser;
	protected ArticleItem articleItem;
	protected SimpleDialog progressDialog;

	/**
	 * URL to load; read from the arguments here and replaced by subclasses.
	 */
	protected String locationUrl = null;


	Handler handler = new ProgressHandler();


	/**
	 * When set, a logged-out getLoginInfo shows the dialog; delayLoginTag instead launches login
	 * directly, and flag wins if both are set.
	 */
	protected boolean flag = false;
	protected boolean delayLoginTag = false;


	/**
	 * Request code for the login activity; NavigateLinkFragment checks the same value 999.
	 */
	protected final int LOGIN_CODE = 999;
	/**
	 * 0 needs no login, 1 prompts with the dialog, 2 is handled in onResultOrResumeHandle as
	 * delayed login.
	 */
	protected int needToken;
	protected boolean beforePauseIsLogin =false;
	/**
	 * Only one login dialog lives at a time; it is dismissed before a new one is built.
	 */
	protected InnerDialogView dialogView;

	public WebViewFragment() {
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_fragment_link_webview;

	}

	@Override
	public void initView() {
		webPageLoadProgress = (ProgressBar) findViewById(R.id.webPageLoadProgress);
		mWebBrowser = (WebBrowser) findViewById(R.id.mWebBrowser);
		setWebViewParam();

		progressDialog = new SimpleDialog(getActivity());
		progressDialog.setCancelable(true);
		locationUrl = getFragmentArguments().getString("url");
		progressDialog.updateText(R.string.hard_loading);
		progressDialog.show();

		initWebViewClient();

		// Read after initWebViewClient, so the load below goes through the installed clients.
		needToken = getFragmentArguments().getInt("tag", 0);
		
		// 0为不需要登录
		if (needToken == 1) {
			// 需要token，但是不强制跳转
			flag = true;
			getLoginInfo();

		} else {

			if (!TextUtils.isEmpty(locationUrl))
				mWebBrowser.loadUrl(locationUrl);

		}

	}

	protected void setWebViewParam() {
		// Starts at 25 percent scale, allows pinch zoom with on-screen buttons hidden, and honors
		// the page's wide viewport.
		mWebBrowser.setInitialScale(25);
		mWebBrowser.getSettings().setSupportZoom(true);
		mWebBrowser.getSettings().setBuiltInZoomControls(true);
		mWebBrowser.getSettings().setDisplayZoomControls(false);
		mWebBrowser.getSettings().setUseWideViewPort(true);
	}

	protected void initWebViewClient() {

		mWebBrowser.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back walks WebView history first; with no history the key is left for the
				// activity.
				boolean handled = false;
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
						&& mWebBrowser.canGoBack()) {
					mWebBrowser.goBack(); // goBack()表示返回WebView的上一页面
					handled = true;
				}

				return handled;
			}
		});

		mWebBrowser.setWebChromeClient(new WebBrowser.WebChrome(getActivity(),
				mWebBrowser, this) {
			// After a title arrives, further progress is ignored until a new load reports 0.
			boolean isComplete = false;

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				if (newProgress == 0) {
					isComplete = false;
				}

				// Example: 40 posts a what=1 message carrying 40; 100 posts what=0, which hides
				// the bar.
				if (!isComplete)
					if (newProgress < 100) {
						Message message = new Message();
						message.what = 1;
						message.arg1 = newProgress;
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(0);
					}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// A received title counts as loaded, hiding the bar and the loading dialog even
				// below 100.
				isComplete = true;
				handler.sendEmptyMessage(0);
				super.onReceivedTitle(view, title);

				progressDialog.dismiss();

			}

		});
		mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {
			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);



				progressDialog.dismiss();
			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Guarded because mWebBrowser is null until initView runs.
		if (mWebBrowser != null)
			mWebBrowser.onActivityResult(requestCode, resultCode, data);

	
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebBrowser != null)
			mWebBrowser.onPause();
		UserInfo userInfo = UserInfo.getUserInfo(getActivity());

		// Kept so onResume can tell whether the user was logged out before leaving.
		beforePauseIsLogin = userInfo.isLogin();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWebBrowser != null)
			mWebBrowser.onResume();
		
		onResultOrResumeHandle();
	}

	protected void onResultOrResumeHandle() {
		// Example: needToken 1, logged out at pause, logged in on the login screen; on resume
		// getLoginInfo loads the URL with user info.
		if (needToken == 0 || beforePauseIsLogin) {
			return;
		}

		// Any open dialog is dropped so getLoginInfo can load the page or show a fresh one.
		if (dialogView != null) {
			dialogView.dismiss();
			dialogView = null;
		}

		if (needToken == 1) {
			flag = true;
			getLoginInfo();
		} else if (needToken == 2) {
			// For mode 2 delayLoginTag is cleared, so a still-logged-out user is not sent back to
			// login from here.
			delayLoginTag = false;
			getLoginInfo();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mWebBrowser != null) {
			// A blank page is loaded before the view is stopped and destroyed.
			mWebBrowser.loadUrl("about:blank");
			mWebBrowser.stopLoading();
			mWebBrowser.destroy();
		}

		// Pending progress messages are removed so the handler does not touch the bar afterwards.
		handler.removeMessages(0);
		handler.removeMessages(1);

		if (dialogView != null) {
			dialogView.dismiss();
			dialogView.dialogListener = null;
			dialogView = null;
		}
		

	}

	/**
	 * With neither flag nor delayLoginTag set, a logged-out call does nothing; an empty
	 * locationUrl loads nothing even when logged in.
	 */
	protected void getLoginInfo() {
		UserInfo userInfo = UserInfo.getUserInfo(getActivity());

		if (userInfo.isLogin()) {
			if (!TextUtils.isEmpty(locationUrl)) {

				String tempurl = WebUrlContractParam.getContractUserInfoUrl(userInfo, locationUrl,
						getActivity());

				mWebBrowser.loadUrl(tempurl);

			}
		} else if (flag) {
			showLoginDialog();
		} else if (delayLoginTag) {
			goTologin();
		}
	}

	protected void showLoginDialog() {
		// Closes the loading dialog so it does not cover the prompt, which attaches to the root
		// view.
		progressDialog.dismiss();
		if (dialogView != null) {

			dialogView.dismiss();
			dialogView.dialogListener = null;
			dialogView = null;
		}

		if (getActivity() != null)
			dialogView = new InnerDialogView(getActivity());
		else
			dialogView = new InnerDialogView(getContext());
		dialogView.attachView(mRootView);
		dialogView.setTitle(getContext().getResources().getString(
				R.string.wenxintishi));
		dialogView.setOkayLabel(R.string.sure);
		dialogView.setCancelLabel(R.string.cancel);
		dialogView.setDialogContent(R.string.please_login);
		dialogView.dialogListener = new InnerDialogView.InnerDialogListener() {

			@Override
			public void innerDialogOkAction() {
				dialogView.dismiss();
				dialogView = null;
				goTologin();
			}

			@Override
			public void innerDialogCancelAction() {

				// In NavigateLinkFragment, cancel reruns getLoginInfo instead of finishing; other
				// classes close the hosting activity.
				FragmentActivity activity = getActivity();
				if (WebViewFragment.this instanceof NavigateLinkFragment) {

					dialogView.dismiss();
					dialogView = null;

					getLoginInfo();
				} else
					activity.finish();

			}
		};
	}

	protected void goTologin() {
		// start Login Activity
		Intent loginIntent = new Intent();
		loginIntent.setClassName(getActivity(),
				"com.ixnevex.appfactory.activity.sign.LoginActivity");

		// FGTag.TagID goes out as "id" so the result can be matched to this tag.
		loginIntent.putExtra("id", FGTag.TagID);
		startActivityForResult(loginIntent, LOGIN_CODE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored under the same keys initView reads from the arguments.
		outState.putInt("tag", needToken);
		outState.putString("url", locationUrl);
		super.onSaveInstanceState(outState);
	}

	class ProgressHandler extends Handler {

		/**
		 * Last drawn value; past 80, forward jumps are ignored.
		 */
		protected int lastProgress = 0;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				int progress = msg.arg1;

				// Example: lastProgress 85 and progress 90 is dropped; progress 10 resets
				// lastProgress and is shown as a new load.
				if (lastProgress >= 80) {

					if (progress > lastProgress)
						return;
					if (progress < lastProgress)
						lastProgress = 0;

				}

				webPageLoadProgress.setProgress(progress);
				webPageLoadProgress.setVisibility(View.VISIBLE);
				// At 80 or more a hide is scheduled after 5000 ms, so the bar goes away even if
				// 100 never arrives.
				if (msg.arg1 >= 80) {
					handler.sendEmptyMessageDelayed(0, 5000);
				}
				lastProgress = progress;

			} else if (msg.what == 0) {
				webPageLoadProgress.setVisibility(View.GONE);
			}
		}
	}

}
