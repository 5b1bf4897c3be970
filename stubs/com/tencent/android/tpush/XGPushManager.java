// Stand-in for the XG (Tencent) push SDK: no push server; registration succeeds at once on the main thread with a
// token made on this device, and the notification callback is kept (nothing ever calls it).
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    private static XGPushNotifactionCallback notifactionCallback;

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        synchronized (XGPushConfig.class) {
            if (XGPushConfig.token == null) {
                XGPushConfig.token = UUID.randomUUID().toString().replace("-", "");
            }
        }
        final String token = XGPushConfig.token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token, 0);
                }
            }
        });
    }
}
