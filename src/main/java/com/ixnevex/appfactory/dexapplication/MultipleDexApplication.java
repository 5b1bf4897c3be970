/*
 * Applies the language named in string resources to the app's and the system Resources before the
 * parent's onCreate runs, and again on every configuration change. It then starts the xUtils3,
 * RongYunUtils, share and push helpers with this application. The font path given to the parent
 * also comes from a string resource.
 */
package com.ixnevex.appfactory.dexapplication;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.app.ExceptionApplication;
import com.sobeymsgpush.jiguang.JingGuangPush;
import com.dalbetix.SocialShareControl;

import io.rong.toolkit.utils.RongYunUtils;

import java.util.Locale;

import org.xutils.x;

public class MultipleDexApplication extends ExceptionApplication
{

    @Override
    public void onCreate()
    {
        // 初始化本地语言资源
        initLocalLanguage();

        // The locale is applied first so it is already in effect when the parent's onCreate runs.
        super.onCreate();

        initThirdPlatform();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // 初始化本地语言资源
        initLocalLanguage();
    }

    @Override
    protected String getFontPath()
    {
        return getResources().getString(R.string.font_path);
    }

    /**
     * 初始化本地的语言资源
     */
    @SuppressWarnings("deprecation")
    protected void initLocalLanguage()
    {
        String current_language = getResources().getString(R.string.current_language);
        String ZH_CN = getResources().getString(R.string.language_cn);

        // 如果是中文的话就使用默认语言，否则切换语言
        if (!ZH_CN.equals(current_language))
        {
            // The text before the first underscore becomes the Locale language and the text after
            // it the variant, with an empty country: "en_US" gives language "en" and variant "US".
            String location = current_language.split("_")[0];
            String language = current_language.split("_")[1];

            Resources resources = getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();

            // 应用配置的语言
            config.setLocale(new Locale(location, "", language));

            resources.updateConfiguration(config, dm);
            Resources.getSystem().updateConfiguration(config, dm);
        }
    }

    /**
     * 初始化第三方平台，包括XUtils3、融云、分享、极光推送
     */
    protected void initThirdPlatform()
    {
        // 初始化XUtils3
        x.Ext.init(MultipleDexApplication.this);
        // 初始化融云
        RongYunUtils.init(MultipleDexApplication.this);
        // 注册分享APPKEY
        SocialShareControl.initAppKey(MultipleDexApplication.this);
        //初始化极光推送
        JingGuangPush.initJGPush(MultipleDexApplication.this);
    }
}
