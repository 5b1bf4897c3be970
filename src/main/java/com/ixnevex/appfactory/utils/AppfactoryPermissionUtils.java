package com.ixnevex.appfactory.utils;

import android.Manifest;
import android.content.Context;

/**
 * The runtime permissions asked for at start: phone state (device id sent at login), location (the
 * local news city) and storage (caches, downloaded splash and ad audio).
 */
public class AppfactoryPermissionUtils {

    /**
     * Always the same list, since its length is used as the request code.
     */
    public static String[] getNeedGrantPermissions(Context context) {
        // A fresh array is built on each call, so a caller may change it without affecting later
        // calls.
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
