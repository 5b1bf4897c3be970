/*
 * Shows one web page in an in-app browser and reports back to its caller only through the result,
 * which finish always sets to RESULT_OK, whether the user steps back through the page history
 * first or leaves at once. The chrome client feeds load progress into the bar and page titles into
 * the screen title, so both follow whatever page the browser is on, not only the first one.
 */
package com.ixnevex.appfactory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.view.WebBrowser;

/**
 * The start ad's web page (extra "url"), opened when the splash ad is tapped. Back steps through
 * the page history and then returns to the splash, which goes on with the launch.
 */
public class StartAdInfoActivity extends BaseBackActivity {
    protected WebBrowser adWebBrowser;
    protected ProgressBar adPageProgress;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_start_adinfo;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_name);
        adPageProgress = (ProgressBar) Utility.findViewById(mRootView, R.id.adPageProgress);
        adWebBrowser = (WebBrowser) Utility.findViewById(mRootView, R.id.adWebBrowser);
        adWebBrowser.setWebViewClient(new WebBrowser.WebClient(this, adWebBrowser));
        // An anonymous subclass, so the base chrome handling still runs (each override calls
        // super) before the bar and title are updated.
        adWebBrowser.setWebChromeClient(new WebBrowser.WebChrome(this, adWebBrowser, null) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                adPageProgress.setProgress(newProgress);
                // The bar is visible while loading and hidden at 100; a new navigation shows it
                // again once progress drops below 100.
                adPageProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page without a title keeps the previous one, which at first is the app name.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            adWebBrowser.loadUrl(url);
        }
    }

    @Override
    protected void backHandle() {
        if (adWebBrowser.canGoBack()) {
            adWebBrowser.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        backHandle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adWebBrowser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Set here rather than in backHandle, so every path that calls finish reports RESULT_OK to
        // the splash.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        adWebBrowser.stopLoading();
        adWebBrowser.destroy();
        super.onDestroy();
    }
}
