package com.ixnevex.reslib.enums;

import android.content.Context;

public class NativeDataSaveKey {
    public static String SplashImage = "SplashImage";

    public static String SplashImageURL = "SplashImageURL";

    public static String GuideImageLooked = "GuideImageLooked";

    public static String FirstOpen = "FirstOpen";

    public static String StartApp = "StartApp";

    public static String AdvertImageURL = "AdvertImageURL";

    public static String AdvertAudioURL = "AdvertAudioURL";

    public static String AdvertAudioMD5Name = "AdvertAudioMD5Name";

    /**
     * Appends the package name to four keys so stored values stay apart per app package, once:
     * the splash and the global service both call it.
     */
    public static void generatePkgValue(Context context) {
        if (FirstOpen.endsWith(context.getPackageName())) {
            return;
        }
        NativeDataSaveKey.FirstOpen += context.getPackageName();
        NativeDataSaveKey.SplashImage += context.getPackageName();
        NativeDataSaveKey.SplashImageURL += context.getPackageName();
        NativeDataSaveKey.GuideImageLooked += context.getPackageName();
    }
}
