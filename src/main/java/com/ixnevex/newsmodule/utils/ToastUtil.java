/*
 * Shows short toasts. Each resource overload looks up its string and calls the matching text
 * overload, so the two behave the same. The gravity overloads place the toast with no x or y
 * offset.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a string or a string resource, optionally placed with a gravity.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getResources().getString(resId));
    }

    public static void show(Context context, String text, int gravity) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void show(Context context, int resId, int gravity) {
        show(context, context.getResources().getString(resId), gravity);
    }
}
