/*
 * Configures and registers the app with the Tencent XG push service. init reads the access id and
 * key from string resources, stores them in XGPushConfig and installs a notification callback that
 * logs each incoming notification before showing it. Because registration relies on those
 * credentials, init belongs before registerPush. registerPush hands registration to XGPushManager
 * with either the caller's callback or a default one that only logs. getToken reads back the token
 * that XGPushConfig holds.
 */
package com.ixnevex.msgpush;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

public class IxnevexPush {
    public static final String TAG= IxnevexPush.class.getSimpleName();

    public static void init(Context pContext) {
        String accessId= pContext.getResources().getString(R.string.accessId);
        String accessKey= pContext.getResources().getString(R.string.accessKey);
        // The accessId resource must hold a decimal number. Otherwise Long.valueOf throws
        // NumberFormatException, and init stops before the key and callback are set.
        XGPushConfig.setAccessId(pContext, Long.valueOf("" + accessId));
        XGPushConfig.setAccessKey(pContext, accessKey);

        XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
            @Override
            public void handleNotify(XGNotifaction pXGNotifaction) {
                Log.d(TAG, "handleNotify" + pXGNotifaction);
                // doNotify lets the notification display normally once it has been logged.
                pXGNotifaction.doNotify();
            }
        });
    }


    public static String getToken(Context contex){
        return XGPushConfig.getToken(contex);
    }


    public static void registerPush(Context contex, XGIOperateCallback callback) {
        XGPushManager.registerPush(contex, callback);
    }

    /**
     * The default callback only logs at debug level and does not retry on failure.
     */
    public static void registerPush(Context contex) {
        registerPush(contex, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d(TAG, "registerPush onSuccess data:" + data + " flag:" + flag);
            }

            @Override
            public void onFail(Object data, int errorCode, String msg) {
                Log.d(TAG, "registerPush onSuccess data:" + data + " msg:" + msg + " errorCode:" + errorCode);
            }
        });
    }
}
