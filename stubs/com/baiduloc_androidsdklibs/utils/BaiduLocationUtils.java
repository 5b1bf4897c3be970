// Stand-in for the Baidu location wrapper module: no device location; reports a result with no fix
// (getLocationFailed) on the main thread, so that code waiting for the location goes on.
package com.baiduloc_androidsdklibs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.Address;

public class BaiduLocationUtils {

    public interface BaiduLocationListener {
        void getLocationSuccess(BaiduLocationModel model);

        void getLocationFailed();
    }

    /** A location result. */
    public static class BaiduLocationModel {
        public Address address;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void start(Context context, final BaiduLocationListener listener) {
        dispose();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (listener != null) {
                    listener.getLocationFailed();
                }
            }
        };
        handler.post(pending);
    }

    /** Stops locating; a result not reported yet is dropped. */
    public void dispose() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
