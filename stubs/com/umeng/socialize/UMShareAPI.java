// Stand-in for the Umeng social SDK's sign-in API: no platform apps or servers. Signing in reports an error, and a
// profile request a cancel, unless a test has set a user for the platform with setTestUser; then both complete with
// that user's profile map. Callbacks come on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> testUsers = new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<SHARE_MEDIA, Map<String, String>> authorized = new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** For tests: the profile a later sign-in on the platform returns (e.g. "uid", "screen_name"); null removes it. */
    public static synchronized void setTestUser(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            testUsers.remove(platform);
        } else {
            testUsers.put(platform, new HashMap<String, String>(profile));
        }
    }

    private static synchronized Map<String, String> testUser(SHARE_MEDIA platform) {
        Map<String, String> user = testUsers.get(platform);
        return user == null ? null : new HashMap<String, String>(user);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        authorized.remove(platform);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
                }
            });
        }
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Map<String, String> user = testUser(platform);
        final Map<String, String> auth;
        if (user != null) {
            auth = new HashMap<String, String>();
            String uid = user.containsKey("uid") ? user.get("uid") : user.get("id");
            auth.put("uid", uid);
            auth.put("access_token", "local-" + platform + "-" + uid);
            authorized.put(platform, auth);
        } else {
            auth = null;
        }
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (auth != null) {
                    listener.onComplete(platform, ACTION_AUTHORIZE, new HashMap<String, String>(auth));
                } else {
                    listener.onError(platform, ACTION_AUTHORIZE, new Throwable(platform + " sign-in is not available"));
                }
            }
        });
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> user = authorized.containsKey(platform) ? testUser(platform) : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, user);
                } else {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                }
            }
        });
    }

    /** Results of platform apps: none come back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
