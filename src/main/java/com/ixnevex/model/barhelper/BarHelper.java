/*
 * Reads device info and makes the status bar icons dark by one of three routes the caller picks,
 * two of them by reflection on vendor window fields.
 */
package com.ixnevex.model.barhelper;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar helpers: dark status bar text ("light mode") per ROM.
 */
public class BarHelper {

    public static String getAndroidModel() {
        // Gives "" instead of null, so callers can compare the model without a null check.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Turns the status bar text dark. type 1 = MIUI (window extra flags), 2 = Flyme (window
     * attribute flags), 3 = Android 6.0+ (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR). ROM calls that do not
     * exist on the device are ignored.
     */
    public static void statusBarLightMode(Activity activity, int type) {
        Window window = activity.getWindow();
        try {
            if (type == 1) {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                // Passing the flag as both value and mask sets that bit and leaves the other extra
                // flags as they were.
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else if (type == 2) {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // OR-ing keeps flags already present; the setAttributes call below is what applies
                // the changed params to the window.
                meizuFlags.setInt(lp, value | bit);
                window.setAttributes(lp);
            } else if (type == 3 && Build.VERSION.SDK_INT >= 23) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            // not this ROM
        }
    }
}
