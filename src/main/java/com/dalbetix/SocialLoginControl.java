/*
 * Runs social sign-in on a chosen platform through the UMeng share API and passes the results to
 * registered listeners. socialdoOauthVerify clears any stored sessions, authorizes, reports
 * loginComplete, and then calls getSocialPlaformInfo. That call builds a SocialUserInfo and
 * reports either getSocialUserInfoComplete or getSocialuserInfoError. The API instance comes from
 * SocialShareControl, so SocialShareControl.initAppKey must run before this class is first used.
 */
package com.dalbetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dalbetix.socialuserinfo.SocialUserInfo;
import com.dalbetix.utils.FileUtil;

import java.util.ArrayList;
import java.util.Map;

public class SocialLoginControl {
    /**
     * Copied from SocialShareControl.shareAPI only once, when this class is first initialized. If
     * initAppKey has not run by then, this stays null even after initAppKey runs later.
     */
    protected static UMShareAPI shareAPI = SocialShareControl.shareAPI;

    static {
        // Sets the library's global Config switches when the class loads. SocialShareControl sets
        // the same three values, so the order in which the two classes load does not change them.
        Config.dialogSwitch = true;
        Config.isloadUrl = false;
        Config.IsToastTip = false;
    }

    public interface SocialLoginListener {
        public void loginComplete(Map<String, String> map, SHARE_MEDIA share_media);

        public void loginError(String msg, SHARE_MEDIA share_media);

        public void getSocialUserInfoComplete(SocialUserInfo userInfo);

        public void getSocialuserInfoError();
    }

    /**
     * Static and shared by every caller, and add ignores null and duplicates. Callbacks walk this
     * list with for-each, so adding or removing a listener from inside a callback throws
     * ConcurrentModificationException.
     */
    protected static ArrayList<SocialLoginListener> listeners = new ArrayList<SocialLoginListener>();

    public static void addSocialLoginListener(SocialLoginListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeSocialLoginListener(SocialLoginListener listener) {
        if (listener != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Clears stored authorization for SINA, QQ and WEIXIN whatever platform is in use, with no
     * callback. Does nothing while shareAPI is null.
     */
    public static void deleteSocialLoginSession(Activity context) {
        if (shareAPI != null) {
            shareAPI.deleteOauth(context, SHARE_MEDIA.SINA, null);
            shareAPI.deleteOauth(context, SHARE_MEDIA.QQ, null);
            shareAPI.deleteOauth(context, SHARE_MEDIA.WEIXIN, null);
        }
    }

    public static void loginOut(Activity context) {
        deleteSocialLoginSession(context);
    }

    public static void socialdoOauthVerify(final SHARE_MEDIA platform, final Activity context) {
        FileUtil.initPackage(context);
        // Old sessions are cleared first so that each login goes through a new authorization
        // instead of reusing a stored one.
        deleteSocialLoginSession(context);
        showMsg(context, R.string.social_login_start);
        // There is no null check here, so shareAPI must already hold the instance created by
        // initAppKey.
        shareAPI.doOauthVerify(context, platform,new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> value) {
                // only the keys are written, the values hold the access tokens
                FileUtil.saveTextFile(FileUtil.CACHE + platform + "doOauthVerifyComplete.txt", value.keySet().toString());
                showMsg(context, R.string.social_login_authsuccess);
                // Listeners get the raw authorization map first. The profile fetch below then
                // produces a second callback, either getSocialUserInfoComplete or
                // getSocialuserInfoError.
                for (SocialLoginListener listener : listeners) {
                    listener.loginComplete(value, platform);
                }
                getSocialPlaformInfo(platform, context);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable exception) {
                FileUtil.saveTextFile(FileUtil.CACHE + platform + "doOauthVerifyError.txt", exception.getMessage());
                // The same exception message goes to the file, the toast and every listener.
                // onCancel below tells no one.
                showMsg(context, exception.getMessage());
                for (SocialLoginListener listener : listeners) {
                    listener.loginError(exception.getMessage(), platform);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    public static void getSocialPlaformInfo(SHARE_MEDIA platform, final Activity context) {
        shareAPI.getPlatformInfo(context, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> value) {

                // only the keys are written, the values hold the access tokens
                FileUtil.saveTextFile(FileUtil.CACHE + platform + "getPlatformInfoComplete.txt", "" + (value != null ? value.keySet() : null));
                if (value != null) {
                    // A non-null map is not enough. The profile counts as valid only when the
                    // built SocialUserInfo has a non-empty UID, so a map from which no UID is
                    // parsed reports an error.
                    SocialUserInfo userInfo = SocialUserInfo.getSocialUserInfo(value, platform);
                    if (TextUtils.isEmpty(userInfo.getUID())) {
                        showMsg(context, R.string.social_login_failed);
                        for (SocialLoginListener listener : listeners) {
                            listener.getSocialuserInfoError();
                        }
                    } else {
                        for (SocialLoginListener listener : listeners) {
                            listener.getSocialUserInfoComplete(userInfo);
                        }
                    }
                } else {
                    showMsg(context, R.string.social_login_failed);
                    for (SocialLoginListener listener : listeners) {
                        listener.getSocialuserInfoError();
                    }
                }
            }

            // Profile errors and cancels are written to files and reported to listeners through
            // getSocialuserInfoError.
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable exception) {
                // Unlike the authorization step, no toast is shown for profile errors or cancels.
                FileUtil.saveData("login  onError" + platform + "action:" + action + exception, "loginError.txt");
                for (SocialLoginListener listener : listeners) {
                    listener.getSocialuserInfoError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                FileUtil.saveData("login cancel" + platform + "action:" + action, "loginCancel.txt");
                for (SocialLoginListener listener : listeners) {
                    listener.getSocialuserInfoError();
                }
            }
        });
    }

    protected static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    protected static void showMsg(Context context, int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The host Activity must forward its onActivityResult here so the library receives results
     * from the platform screens it opened. This is ignored while shareAPI is null.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareAPI != null) {
            shareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

}
