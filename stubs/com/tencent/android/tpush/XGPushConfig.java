// Stand-in for the XG (Tencent) push SDK: keeps the access id/key and the token handed out at registration.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static long accessId;
    static String accessKey;
    static String token;

    public static void setAccessId(Context context, long id) {
        accessId = id;
    }

    public static void setAccessKey(Context context, String key) {
        accessKey = key;
    }

    /** The token from registerPush, or null before registering. */
    public static String getToken(Context context) {
        return token;
    }
}
