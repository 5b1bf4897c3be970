/*
 * Sets up the UMeng social SDK from string resources and sends link, text and image shares to one
 * platform. initAppKey registers each platform only when both its id and key are present, then
 * creates the UMShareAPI that SocialLoginControl also reads, so it must run before any share or
 * login. share fills an empty title or text from the other one, builds a ShareAction with one
 * static callback, and tells SocialShareListeners about successful shares. Failures and cancels
 * only go to files.
 */
package com.dalbetix;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.media.UMImage;
import com.dalbetix.utils.FileUtil;

import java.util.ArrayList;

public class SocialShareControl {

    static final String TAG = SocialShareControl.class.getSimpleName();
    static final String DESCRIPTOR = "com.umeng.share";
    public static final int ShareContentLength = 100;//分享文字长度
    public static final int ShareMessageContentLength = 40;//分享文字长度

    static {
        // These are the same three switch values that SocialLoginControl sets, so it does not
        // matter which class loads first.
        Config.dialogSwitch = true;
        Config.IsToastTip = false;
        Config.isloadUrl = false;
    }

    public static boolean addSinaSSO = true;

    /**
     * Created by the first share call and reused on every later call, so its success toast uses
     * the Activity captured by that first call.
     */
    protected static UMShareListener listener;
    /**
     * Null until initAppKey runs. SocialLoginControl copies this value when it loads.
     */
    protected static UMShareAPI shareAPI;
    protected static String ShareWeiXinAppId;
    protected static String ShareWeiXinAppSecurtiyKey;
    protected static String ShareSinaWeiBoAppId;
    protected static String ShareSinaWeiBoAppKey;
    protected static String ShareQQAppId;
    protected static String ShareQQAppKey;
    protected static String APPKEY;

    public static void initAppKey(Context context) {
        FileUtil.initPackage(context);
        APPKEY = context.getString(R.string.umengkey);
        // Puts the app key into the library's global constant as well as into this class.
        SocializeConstants.APPKEY = APPKEY;
        ShareQQAppId = context.getString(R.string.share_platform_qqid);
        ShareQQAppKey = context.getString(R.string.share_platform_qqkey);
        ShareWeiXinAppId = context.getString(R.string.share_platform_weixinid);
        ShareWeiXinAppSecurtiyKey = context.getString(R.string.share_platform_weixinkey);
        ShareSinaWeiBoAppId = context.getString(R.string.share_platform_sinaweiboid);
        ShareSinaWeiBoAppKey = context.getString(R.string.share_platform_sinaweibokey);
        // isEmptyStr is true if either value is null or empty, so a platform with only half its
        // credentials is skipped rather than registered with a partial pair.
        if (!isEmptyStr(ShareWeiXinAppId, ShareWeiXinAppSecurtiyKey)) {
            PlatformConfig.setWeixin(ShareWeiXinAppId, ShareWeiXinAppSecurtiyKey);
        }

        if (!isEmptyStr(ShareSinaWeiBoAppId, ShareSinaWeiBoAppKey)) {
            PlatformConfig.setSinaWeibo(ShareSinaWeiBoAppId, ShareSinaWeiBoAppKey);
        }

        if (!isEmptyStr(ShareQQAppId, ShareQQAppKey)) {
            PlatformConfig.setQQZone(ShareQQAppId, ShareQQAppKey);
        }
        // Created after the platform credentials are registered, and read by onActivityResult here
        // and in SocialLoginControl.
        shareAPI = UMShareAPI.get(context);
    }

    @TargetApi(23)
    public static final void requestPermissions(Context context) {
        // Runtime permission requests exist only from API 23, so older devices skip this.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The context is cast to Activity, so a non-Activity context throws
            // ClassCastException. The result comes back to that Activity under request code 150.
            int REQUEST_PERM = 150;
            ((Activity) context).requestPermissions(mPermissionList, REQUEST_PERM);
        }

    }

    /**
     * Called only after a successful share. Errors and cancels are written to files and never
     * reach these listeners.
     */
    public interface SocialShareListener {
        public void shareComplete();
    }

    protected static ArrayList<SocialShareListener> listeners = new ArrayList<SocialShareListener>();

    /**
     * Synchronized on the class together with remove. Null and already registered listeners are
     * ignored.
     */
    public static synchronized void addSocialShareListener(SocialShareListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Returns true as soon as any argument is null or empty. For example, ("id", "") gives true,
     * and a call with no arguments gives false.
     */
    static boolean isEmptyStr(String... args) {
        boolean value = false;
        for (String arg : args) {
            if (TextUtils.isEmpty(arg)) {
                value = true;
                break;
            }
        }
        return value;

    }

    public static synchronized void removeSocialShareListener(SocialShareListener listener) {
        if (listener != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * shareInfo must not be null. Its four fields are passed through unchanged.
     */
    public static void share(final Activity context, SHARE_MEDIA platform, SocialShareInfo shareInfo) {
        share(context, platform, shareInfo.shareUrl, shareInfo.shareTitle, shareInfo.shareContent, shareInfo.imageUrl);
    }

    public static void share(final Activity context, SHARE_MEDIA platform, String shareUrl, String shareTitle, String shareContent, String imageUrl) {
        // Each field fills the other only when one is empty. For example, title "Hi" with content
        // "" becomes title "Hi" and content "Hi". If both are empty, neither changes.
        if (TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareTitle)) {
            shareContent = shareTitle;
        }
        if (!TextUtils.isEmpty(shareContent) && TextUtils.isEmpty(shareTitle)) {
            shareTitle = shareContent;
        }
        if (listener == null) {
            listener = new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA platform) {
                    Toast.makeText(context, R.string.social_share_success, Toast.LENGTH_SHORT).show();
                    for (SocialShareListener listener : listeners) {
                        listener.shareComplete();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    FileUtil.saveData("share cancel" + platform + "error:" + t, "shareonError.txt");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    FileUtil.saveData("share onError" + platform, "shareonCancel.txt");
                }
            };
        }
        // Only a null content stops the share with the empty toast. If title and content are both
        // "", the share still goes ahead with no title or text.
        if (shareContent != null) {
            ShareAction shareAction = new ShareAction(context);
            shareAction.setPlatform(platform);
            shareAction.setCallback(listener);
            if (!TextUtils.isEmpty(shareTitle)) {
                shareAction.withTitle(shareTitle);
            } else if (!TextUtils.isEmpty(shareContent)) {
                shareAction.withTitle(shareContent);
            }

            if (!TextUtils.isEmpty(shareContent)) {
                shareAction.withText(shareContent);
            } else if (!TextUtils.isEmpty(shareTitle)) {
                shareAction.withText(shareTitle);
            }

            UMImage image;
            // With no image URL, the app launcher icon is attached, so every share carries an
            // image.
            if (!TextUtils.isEmpty(imageUrl)) {
                image = new UMImage(context, imageUrl);
            } else {
                image = new UMImage(context, R.drawable.ic_launcher);
            }

            shareAction.withMedia(image);
            // shareUrl is passed as given, even when it is null or empty.
            shareAction.withTargetUrl(shareUrl);
            shareAction.share();
        } else {
            Toast.makeText(context, R.string.social_share_empty, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The host Activity must forward its results here. This is ignored until initAppKey has
     * created shareAPI.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareAPI != null) {
            shareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

}
