/*
 * Builds the activity content itself by inflating getLayoutResID into mRootView. On API 19 and
 * later, it wraps that view in a transparent RelativeLayout, makes the status bar translucent and
 * tints the status and navigation bars through SystemBarTintManager. A Handler re-applies the
 * tints every 20 ms until finish or onDestroy removes its messages. finish also detaches the root
 * view and hides the soft keyboard. Subclasses choose the status bar colour and fitsSystemWindows
 * through the overridable getters.
 */
package com.ixnevex.model.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.util.SystemBarTintManager;

@SuppressLint("HandlerLeak")
public abstract class ActivityCustomSystemBar extends ActivityBase {
    /**
     * This per-class log tag is also the lock object used in Activity4ChangeTheme.
     */
    protected final String TAG = getClass().getSimpleName();
    protected View mRootView;
    protected SystemBarTintManager tintManager;
    /**
     * Set by finish, after which the loop no longer disables the navigation bar tint.
     */
    protected boolean isFinish = false;
    private Handler systemNavigateBarHandle;

    /**
     * The default is 0 (transparent); Activity4ChangeTheme overrides it with a config or theme
     * colour.
     */
    public int getStatusBarColor() {
        return 0;
    }

    public boolean getBarTextColorIsDefault() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested here because setActivityContentView, which requested it
        // in ActivityBase, is overridden to do nothing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = getView();
        mRootView.setFitsSystemWindows(getFitSystemWindow());
        setRootViewBackground();
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            RelativeLayout RootViewContainer = new RelativeLayout(this);
            RootViewContainer.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            RootViewContainer.setLayoutParams(layoutParams);
            RootViewContainer.setFitsSystemWindows(getFitSystemWindow());
            // The root view fills the wrapper, and both views get the same fitsSystemWindows
            // value.
            RootViewContainer.addView(mRootView, layoutParams);
            setContentView(RootViewContainer);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getStatusBarColor());
            tintManager.setNavigationBarTintEnabled(true);
            // 0xFF000000 is opaque black.
            tintManager.setNavigationBarTintColor(0xFF000000);

            //Deal With Navigate Bar Problem
            systemNavigateBarHandle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    tintManager.setStatusBarTintEnabled(true);
                    tintManager.setStatusBarTintColor(getStatusBarColor());
                    systemNavigateBarHandle.sendEmptyMessageDelayed(0, 20L);
                    // For example, a display height of 1794 against a real height of 1920 enables
                    // the black navigation tint. Equal heights disable it, unless the activity is
                    // finishing.
                    if (getScreenContentHeight() < getScreenHeightPixels()) {
                        tintManager.setNavigationBarTintEnabled(true);
                        tintManager.setNavigationBarTintColor(0xFF000000);
                    } else if (!isFinish) {
                        tintManager.setNavigationBarTintEnabled(false);
                    }
                }
            };
            systemNavigateBarHandle.sendEmptyMessage(0);
        } else {
            setContentView(mRootView);
        }
    }

    protected boolean getFitSystemWindow() {
        return true;
    }

    /**
     * This is final and empty because onCreate here sets the content, and subclasses cannot bring
     * back ActivityBase's setContentView call.
     */
    @Override
    protected final void setActivityContentView() {

    }

    private int getScreenContentHeight() {
        return getWindow().getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * API 17 and later use getRealMetrics, which includes the system bars. Older versions fall
     * back to getMetrics.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getScreenHeightPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * The view is inflated without a parent, so layout_ attributes on the XML root are dropped.
     * onCreate supplies MATCH_PARENT params on API 19 and later.
     */
    private View getView() {
        return LayoutInflater.from(this).inflate(getLayoutResID(), null);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent status bit is set or cleared, and all other window flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Removing pending messages here stops the tint loop from posting after destruction.
     */
    @Override
    protected void onDestroy() {
        if (systemNavigateBarHandle != null) {
            systemNavigateBarHandle.removeMessages(0);
        }
        super.onDestroy();
    }

    /**
     * Stops the tint loop first, then empties and detaches mRootView before super.finish, and
     * finally hides the soft keyboard.
     */
    @Override
    public void finish() {
        if (systemNavigateBarHandle != null) {
            systemNavigateBarHandle.removeMessages(0);
        }
        isFinish = true;
        if (mRootView != null) {
            if (mRootView instanceof ViewGroup) {
                ((ViewGroup) mRootView).removeAllViews();
            }
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        super.finish();
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
    }

    /**
     * White is applied only when the inflated root has no background, so a background set in XML
     * is kept.
     */
    protected void setRootViewBackground() {
        if (mRootView.getBackground() == null) {
            mRootView.setBackgroundColor(0xFFFFFFFF);
        }
    }
}
