// Stand-in for the Baidu analytics SDK: sends nothing; keeps the settings it is given.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private static boolean debugOn;
    private static String appKey;
    private static String appChannel;
    private static boolean started;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppChannel(String channel) {
        appChannel = channel;
    }

    public static void start(Context context) {
        started = true;
    }
}
