// Stand-in for the JPush wrapper module: no push service; remembers that it was initialised.
package com.sobeymsgpush.jiguang;

import android.content.Context;

public class JingGuangPush {

    private static boolean initialized;

    public static void initJGPush(Context context) {
        initialized = true;
    }
}
