/*
 * A WebView set up with JavaScript, DOM storage and UTF-8 text. init installs plain clients, so a
 * caller that wants uploads or scheme handling sets WebChrome or WebClient itself. For an upload,
 * WebChrome stores the page's callback on the browser and opens the system picker with
 * FILE_CHOOSER_CODE. The hosting activity or fragment must then pass its onActivityResult to the
 * browser, which hands the picked file back and clears the callback.
 */
package com.ixnevex.model.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebView: JavaScript and DOM storage on, and a file chooser for upload fields whose
 * result comes back through onActivityResult.
 */
public class WebBrowser extends WebView {
    /**
     * onActivityResult reacts only to this request code and ignores any other.
     */
    public static final int FILE_CHOOSER_CODE = 1101;

    /**
     * The page's pending upload callback, set by WebChrome and null when none is waiting; package
     * access lets WebChrome reach it.
     */
    ValueCallback<Uri[]> filePathCallback;

    public WebBrowser(Context context) {
        super(context);
        init();
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * Passes the picked file (or none) to the page that asked for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_CODE && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared after delivery, so a later result cannot reach a callback already answered;
            // parseResult gives null when the user cancelled.
            filePathCallback = null;
        }
    }

    /**
     * Chrome client that opens the system file chooser from the given fragment (or activity).
     */
    public static class WebChrome extends WebChromeClient {
        protected FragmentActivity context;
        protected WebBrowser browser;
        protected Fragment fragment;

        public WebChrome(FragmentActivity context, WebBrowser browser, Fragment fragment) {
            this.context = context;
            this.browser = browser;
            this.fragment = fragment;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (browser.filePathCallback != null) {
                // A request still pending is answered with null first, so the earlier upload field
                // is not left waiting.
                browser.filePathCallback.onReceiveValue(null);
            }
            browser.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            try {
                // Starting from the fragment sends the result to the fragment's onActivityResult,
                // which must then forward it to the browser.
                if (fragment != null) {
                    fragment.startActivityForResult(intent, FILE_CHOOSER_CODE);
                } else {
                    context.startActivityForResult(intent, FILE_CHOOSER_CODE);
                }
            } catch (Exception e) {
                // If no picker can start, the callback is dropped and false is returned, telling
                // the WebView the chooser was not shown.
                browser.filePathCallback = null;
                return false;
            }
            return true;
        }
    }

    /**
     * Client that loads http(s) links in the page itself and hands other schemes (tel:, mailto:
     * ...) to the system.
     */
    public static class WebClient extends WebViewClient {
        protected FragmentActivity context;
        protected WebBrowser browser;

        public WebClient(FragmentActivity context, WebBrowser browser) {
            this.context = context;
            this.browser = browser;
        }

        public void loadUrl(WebView view, String url) {
            view.loadUrl(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Returning false lets the WebView load the http(s) link itself.
                return false;
            }
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // no app for this scheme
            }
            // Returns true in every other case, even when no app took the link, so the WebView
            // never tries to load that scheme itself.
            return true;
        }
    }
}
