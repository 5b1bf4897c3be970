package com.ixnevex.appfactory.activity.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.util.List;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.ixnevex.appfactory.fragment.BaseMenuFragment;
import com.ixnevex.assembly.broadcast.ChangedThemeBroadcast;
import com.ixnevex.model.interfaces.IChangeTheme;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * Base of the home screens: shows getLayoutResID() as content, owns the side menu (mSliding) and
 * the fragments put in it (leftMenu, rightMenu), and follows theme changes like
 * FragmentActivity4ChangeTheme. Subclasses set up the menu (menus, mode, attachToActivity).
 */
public abstract class SlidingFragmentActivity4ChangeTheme extends SlidingFragmentActivity implements IChangeTheme,
        ChangedThemeBroadcast.ChangedThemeHandle {
    public final String TAG = this.getClass().getName();
    private static final String ResID = "resID";

    protected View mRootView;
    protected SlidingMenu mSliding;
    protected BaseMenuFragment leftMenu;
    protected BaseMenuFragment rightMenu;

    private ChangedThemeBroadcast changeThemeReciver;

    public abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = LayoutInflater.from(this).inflate(getLayoutResID(), null);
        setContentView(mRootView);
        mSliding = new SlidingMenu(this);

        changeThemeReciver = new ChangedThemeBroadcast();
        changeThemeReciver.changeThemeHandle = this;
        // Registered once in onCreate. It is removed in finish or, failing that, in onDestroy. The
        // receiver holds this activity as its handler until finish clears it.
        registerReceiver(changeThemeReciver, new IntentFilter("CHANGED_THEME"));
        refreshTheme();
    }

    @Override
    public void changedThemeHandle(Intent intent) {
        // A missing or zero resID keeps the current theme and only applies the server colours
        // again.
        int resid = intent.getIntExtra(ResID, 0);
        if (resid > 0) {
            setTheme(resid);
        }
        refreshTheme();
    }

    /**
     * Passes the server's main and status bar colours to changedTheme.
     */
    private void refreshTheme() {
        AppFactoryGlobalConfig.ServerAppConfigInfo config = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        // Without a server config or a main colour, changedTheme is not called at all.
        if (config == null || TextUtils.isEmpty(config.getColor())) {
            return;
        }
        try {
            // parseColor throws on a colour text it cannot read. Any exception from it or from
            // changedTheme is only logged.
            changedTheme(Color.parseColor(config.getColor()), config.getBar_color());
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Like FragmentActivityBase: passes every result on to all fragments and their children (the
     * fragments pick theirs by request code and tag), with the fragment index bits stripped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for fragment requests carry the fragment index in the upper 16 bits. Masking
        // with 0xffff restores the fragment's own code, e.g. 0x10002 becomes 2.
        handleResult(getSupportFragmentManager().getFragments(), requestCode & 0xffff, resultCode, data);
    }

    private void handleResult(List<Fragment> fragments, int requestCode, int resultCode, Intent data) {
        // A null list is skipped, and so are null entries in it.
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // handling the result may swap fragments out (an LBS city choice replaces its tab)
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            if (fragment != null && fragment.isAdded()) {
                // The call recurses into child fragments, so a fragment at any depth sees the
                // result.
                handleResult(fragment.getChildFragmentManager().getFragments(), requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void finish() {
        if (changeThemeReciver != null) {
            // The handler is dropped first, so a broadcast that still arrives no longer reaches
            // this activity.
            changeThemeReciver.changeThemeHandle = null;
            try {
                // Unregistering a receiver that is not registered throws. Here that is only
                // logged.
                unregisterReceiver(changeThemeReciver);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
            // Null marks the receiver as gone, so onDestroy skips it.
            changeThemeReciver = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // finish() has already unregistered the receiver unless the activity is destroyed without
        // finishing
        if (changeThemeReciver != null) {
            unregisterReceiver(changeThemeReciver);
            changeThemeReciver = null;
        }
        super.onDestroy();
    }
}
