// Stand-in for the Umeng social SDK: keeps which platforms were given app keys.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class PlatformConfig {

    private static final Set<SHARE_MEDIA> configured = EnumSet.noneOf(SHARE_MEDIA.class);

    public static synchronized void setWeixin(String appId, String appSecret) {
        configured.add(SHARE_MEDIA.WEIXIN);
        configured.add(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret) {
        configured.add(SHARE_MEDIA.SINA);
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        configured.add(SHARE_MEDIA.QQ);
        configured.add(SHARE_MEDIA.QZONE);
    }

    static synchronized boolean isConfigured(SHARE_MEDIA platform) {
        return configured.contains(platform);
    }
}
