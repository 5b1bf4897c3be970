/*
 * Builds a platform-neutral user profile from the key/value map returned by a social login for
 * Sina, QQ, WeChat or Tencent. getSocialUserInfo is the only way to fill an instance: it picks the
 * map keys for the given platform, copies avatar, nickname and id, and decides the sex in two
 * steps. First it chooses the MALE or FEFAMLE label, then it turns that label into the numeric
 * code that getSex returns. The public getters only read the stored fields.
 */
package com.dalbetix.socialuserinfo;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

public class SocialUserInfo implements Serializable
{


    private static final long serialVersionUID = 7944982249603530559L;

    /**
     * Codes that getSex returns after getSocialUserInfo converts the label.
     */
    public static final String Man = "1";
    public static final String WoMan = "2";
    public static final String UnKnow = "0";
    /**
     * Labels used only while getSocialUserInfo runs, before the final conversion to Man, WoMan or
     * UnKnow.
     */
    static final String MALE = "男";
    static final String FEFAMLE = "女";


    /**
     * Defaults stay in place for unhandled platforms, so those profiles report Man and empty
     * strings, never null.
     */
    private String sex = Man;
    private String nickName = "";
    private String headURL = "";
    private String uid = "";
    private String platform = "";

    public String getSex()
    {
        return sex;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getHeadURL()
    {
        return headURL;
    }

    public String getUID()
    {
        return uid;
    }

    public String getPlatform()
    {
        return platform;
    }

    /**
     * platform must be non-null because toString is called before the switch, and info must be
     * non-null for the four handled platforms. A key that is present with a null value becomes the
     * text "null", because String.valueOf receives a null object.
     */
    public static SocialUserInfo getSocialUserInfo(Map<String, String> info, SHARE_MEDIA platform)
    {
        SocialUserInfo userInfo = new SocialUserInfo();
        // Stores the upper-cased text of the enum, using the default locale; the WEIXIN branch
        // overwrites it later.
        userInfo.platform = platform.toString().toUpperCase(Locale.getDefault());
        switch (platform)
        {
            case SINA:
                // 微博
                userInfo.headURL = info.containsKey("profile_image_url") ? (String.valueOf(info.get("profile_image_url"))) : (""); // 头像地址
                userInfo.nickName = info.containsKey("screen_name") ? (String.valueOf(info.get("screen_name"))) : (""); // 昵称
                // Only a gender of exactly "m" counts as male; a missing key gives "" and so
                // FEFAMLE, which ends up as "2".
                userInfo.sex = ("m".equals(info.containsKey("gender") ? (String.valueOf(info.get("gender"))) : (""))) ? (MALE) : (FEFAMLE);
                userInfo.uid = info.containsKey("id") ? (String.valueOf(info.get("id"))) : (""); // 用户唯一标识
                break;
            case QQ:
                // 腾讯qq
                userInfo.headURL = info.containsKey("profile_image_url") ? (String.valueOf(info.get("profile_image_url"))) : (""); // 头像地址
                userInfo.nickName = info.containsKey("screen_name") ? (String.valueOf(info.get("screen_name"))) : (""); // 昵称
                // QQ reports gender as text, so the value is compared with the MALE label itself
                // rather than with a code.
                userInfo.sex = (MALE.equals(info.containsKey("gender") ? (String.valueOf(info.get("gender"))) : (""))) ? (MALE) : (FEFAMLE);
                userInfo.uid = info.containsKey("openid") ? (String.valueOf(info.get("openid"))) : (""); // 用户唯一标识
                break;
            case WEIXIN:
                // 微信
                userInfo.headURL = info.containsKey("profile_image_url") ? (String.valueOf(info.get("profile_image_url"))) : (""); // 头像地址
                userInfo.nickName = info.containsKey("screen_name") ? (String.valueOf(info.get("screen_name"))) : (""); // 昵称
                // WeChat uses the "sex" key with "1" for male, e.g. "2" or "0" both end up as
                // FEFAMLE.
                userInfo.sex = ("1".equals(info.containsKey("sex") ? String.valueOf(info.get("sex")) : "")) ? MALE : FEFAMLE;
                userInfo.uid = info.containsKey("openid") ? (String.valueOf(info.get("openid"))) : ""; // 用户唯一标识
                // Replaces the upper-cased enum name with the fixed code "WX".
                userInfo.platform = "WX";
                break;
            case TENCENT:
                // 腾讯微博
                userInfo.headURL = info.containsKey("profile_image_url") ? (String.valueOf(info.get("profile_image_url"))) : (""); // 头像地址
                userInfo.nickName = info.containsKey("screen_name") ? (String.valueOf(info.get("screen_name"))) : (""); // 昵称
                userInfo.sex = ("1".equals(info.containsKey("gender") ? (String.valueOf(info.get("gender"))) : (""))) ? (MALE) : (FEFAMLE);
                userInfo.uid = info.containsKey("uid") ? (String.valueOf(info.get("uid"))) : (""); // 用户唯一标识
                break;
            // Returns early, so the label-to-code step below is skipped and sex keeps its default
            // of Man.
            default:
                return userInfo;
        }
        // Converts the label to a code; e.g. FEFAMLE becomes WoMan, "2".
        if (MALE.equals(userInfo.sex)) {
            userInfo.sex = Man;
        }
        else if (FEFAMLE.equals(userInfo.sex)) {
            userInfo.sex = WoMan;
        }
        else {
            userInfo.sex = UnKnow;
        }
        return userInfo;
    }
}
