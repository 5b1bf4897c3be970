// Stand-in for the JPush wrapper module: no push service. It keeps the app context from initJGPush; a custom
// message handed in through onMessage goes where the module's receiver passes it, to the app's CustomPushBuilder.
package com.sobeymsgpush.jiguang;

import android.content.Context;

import com.ixnevex.model.utils.CustomPushBuilder;

public class JingGuangPush {

    private static Context context;

    public static void initJGPush(Context context) {
        JingGuangPush.context = context.getApplicationContext();
    }

    /** A custom message from the push service: its title, text and extras (JSON: article_id, type, unique_key ...). */
    public static void onMessage(String title, String content, String extras) {
        CustomPushBuilder.build(title, content, extras, context);
    }
}
