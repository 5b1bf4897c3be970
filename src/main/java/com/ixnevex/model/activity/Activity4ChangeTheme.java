/*
 * Applies a colour theme to an activity and re-applies it whenever a CHANGED_THEME broadcast
 * arrives. Colours come from the server config when it has a non-empty colour; otherwise they come
 * from the main_bgcolor and statusbar_bgcolor attributes of the current theme. Either way they are
 * stored in main_bgcolor and statusbar_bgcolor and handed to the subclass's changedTheme. The last
 * broadcast theme id is kept in a static field, so activities created later start with it. The
 * registChangeThemeBd flag guards unregistering the receiver.
 */
package com.ixnevex.model.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.assembly.broadcast.ChangedThemeBroadcast;
import com.ixnevex.model.R;
import com.ixnevex.model.barhelper.BarHelper;
import com.ixnevex.model.interfaces.IChangeTheme;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.Locale;

public abstract class Activity4ChangeTheme extends ActivityCustomSystemBar
        implements IChangeTheme, ChangedThemeBroadcast.ChangedThemeHandle {
    private ChangedThemeBroadcast changeThemeReciver;
    /**
     * This intent extra key holds the theme style resource id sent with the broadcast.
     */
    private final String ResID = "resID";
    /**
     * It is shared by all instances, and 0 means no broadcast has supplied a theme yet, so the
     * manifest theme stays.
     */
    protected static int themeID = 0;
    /**
     * It stays true while the receiver is registered and stops a second unregisterReceiver call,
     * which the platform rejects with IllegalArgumentException.
     */
    private boolean registChangeThemeBd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeThemeReciver = new ChangedThemeBroadcast();
        changeThemeReciver.changeThemeHandle = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHANGED_THEME");
        // The receiver is unregistered in finish, or in onDestroy when the activity is destroyed
        // without finishing.
        registerReceiver(changeThemeReciver, filter);
        registChangeThemeBd = true;
        // The stored theme is set before refreshTheme, so the attribute lookups there read from
        // it.
        if (themeID > 0) {
            setTheme(themeID);
        }
        refreshTheme();
        setBarTextColor();
    }

    /**
     * With a server config, this returns true only when its text bar colour is 1, so values such
     * as 0 or 2 give false. Without a config, it returns the inherited value, which is false.
     */
    @Override
    public boolean getBarTextColorIsDefault() {
        boolean defaultSetting = false;
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this) != null) {
            //dynamic
            int statusbar_txcolor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getText_bar_color();
            if (statusbar_txcolor == 1) {
                defaultSetting = true;
            }
        } else {
            defaultSetting = super.getBarTextColorIsDefault();
        }
        return defaultSetting;
    }

    /**
     * This is the last main colour passed to changedTheme; it is 0 until refreshTheme runs, and
     * subclasses read it through getMainColor.
     */
    protected int main_bgcolor = 0;

    public int getMainColor() {
        return main_bgcolor;
    }

    /**
     * This is the last status bar colour, written by refreshTheme and also by getStatusBarColor
     * whenever a server config exists.
     */
    protected int statusbar_bgcolor = 0;

    /**
     * Chooses a light status bar mode from the device. Type 1 applies when the model contains the
     * first vendor marker on API above 18, and type 2 when it contains FIYME at any API level.
     * Type 3 applies on API 23 or later otherwise, and type 0 means no call is made.
     */
    protected final void setBarTextColor() {
        boolean isdefault = getBarTextColorIsDefault();
        if (isdefault) {
            int type = 0;
            if (BarHelper.getAndroidSDKVersion() > 18 && BarHelper.getAndroidModel().toUpperCase(Locale.getDefault())
                    .contains("MIUI")) {
                type = 1;
                BarHelper.statusBarLightMode(this, 1);
            } else if (BarHelper.getAndroidModel().toUpperCase(Locale.getDefault())
                    .contains("FIYME")) {
                type = 2;
            } else if (BarHelper.getAndroidSDKVersion() >= 23) {
                type = 3;
            }
            if (type != 0) {
                BarHelper.statusBarLightMode(this, type);
            }
        }
    }

    /**
     * The superclass tint loop calls this every 20 ms. On the config path it also overwrites
     * statusbar_bgcolor as a side effect, and on the theme path it returns 0 when the attribute is
     * missing.
     */
    @Override
    public int getStatusBarColor() {
        int result = 0;
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this) != null) {
            //dynamic theme
            statusbar_bgcolor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBar_color();
            result = statusbar_bgcolor;
        } else {
            int[] attrsArray = new int[1];
            attrsArray[0] = R.attr.statusbar_bgcolor;
            TypedArray a = getTheme().obtainStyledAttributes(
                    attrsArray);
            if (a == null) {
                return 0;
            }
            int bg = a.getColor(0, 0);
            a.recycle();
            result = bg;
        }
        return result;
    }

    /**
     * The broadcast receiver invokes this. A missing or zero id keeps the current theme but still
     * refreshes colours, while a positive id is also stored for activities created later.
     */
    @Override
    public final void changedThemeHandle(Intent intent) {
        int themeResId = intent.getIntExtra(ResID, 0);
        if (themeResId > 0) {
            setTheme(themeResId);
            synchronized (TAG) {
                themeID = themeResId;
            }
        }
        refreshTheme();
    }

    private void refreshTheme() {
        // Server colour applies only when non-empty; a malformed value gives red, as getMainColor
        // does everywhere.
        if ((AppFactoryGlobalConfig.getAppServerConfigInfo(this) != null && !TextUtils
                .isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getColor()))) {
            Log.d(TAG, "refreshTheme by config set");
            statusbar_bgcolor = getStatusBarColor();
            main_bgcolor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
            try {
                changedTheme(main_bgcolor, statusbar_bgcolor);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "" + e.getMessage());
            }
        } else {
            // On the theme path, a missing main colour defaults to -1, which is opaque white as an
            // ARGB int, and a missing status bar colour defaults to 0.
            int[] attrsArray = new int[2];
            attrsArray[0] = R.attr.main_bgcolor;
            attrsArray[1] = R.attr.statusbar_bgcolor;
            TypedArray a = getTheme().obtainStyledAttributes(
                    attrsArray);
            if (a != null) {
                Log.d(TAG, "refreshTheme by change theme");
                main_bgcolor = a.getColor(0, -1);
                statusbar_bgcolor = a.getColor(1, 0);
                a.recycle();
                // Exceptions from the subclass are logged, so a failing changedTheme does not
                // abort onCreate or the broadcast handling.
                try {
                    changedTheme(main_bgcolor, statusbar_bgcolor);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }

        }
    }

    /**
     * Detaches the handler from the receiver and unregisters it before super.finish; an unregister
     * failure is logged rather than thrown.
     */
    @Override
    public void finish() {
        if (changeThemeReciver != null) {
            changeThemeReciver.changeThemeHandle = null;
            if (registChangeThemeBd) {
                try {
                    unregisterReceiver(changeThemeReciver);
                    registChangeThemeBd = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
            }
            changeThemeReciver = null;
        }
        super.finish();
    }

    /**
     * This covers destruction without finish, such as a configuration change. After a successful
     * finish, the flag is already false and nothing is unregistered twice.
     */
    @Override
    protected void onDestroy() {
        if (registChangeThemeBd) {
            unregisterReceiver(changeThemeReciver);
            registChangeThemeBd = false;
        }
        super.onDestroy();
    }
}
