// Stand-in for the JPush SDK: no push service; only counts the resumed activities it is told about.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static int resumed;

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        if (resumed > 0) {
            resumed--;
        }
    }
}
