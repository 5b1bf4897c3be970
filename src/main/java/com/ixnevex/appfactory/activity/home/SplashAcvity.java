/*
 * Runs the app's launch screen: once the requested permissions are granted, it starts the
 * analytics SDKs and a background service, shows a cached or bundled splash image, and waits for a
 * location fix. Either location outcome triggers the config load, which tries the server, then the
 * cached configuration.json, then the bundled asset. After the config, it resolves the global
 * loading placeholder and checks for an update. It then holds the splash until MaxDelayTime has
 * passed since CreateTime, optionally shows a timed ad with audio, and routes to the guide or home
 * screen. The ad flow is coordinated through shared fields: a 5-second Timer, the
 * isAdLoadFinish/timeOut flags, and the image-load callback.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.baiduloc_androidsdklibs.utils.BaiduLocationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.StartAdInfoActivity;
import com.ixnevex.appfactory.utils.AppfactoryPermissionUtils;
import com.ixnevex.appfactory.utils.LogHelper;
import com.ixnevex.appfactory.utils.UpdateConfigs;
import com.ixnevex.assembly.common.MD5Encoder;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.CountDownTimerUtil;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.RoundProgressBar;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.service.AudioItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HomePageEntrance;
import com.calvevo.sdk.CalveVoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The permission base class drives startup: allPermissionAllowed leads to initApp, while any
 * denial ends the process through killP.
 */
public class SplashAcvity extends AbsPermissionActivity {

    protected NetImageView splash_imageView;
    /**
     * Set in initApp and read by goHome and by the update dialog's continue path to work out how
     * much longer the splash must stay up.
     */
    protected long CreateTime;
    protected String SplashImagePath;
    protected final String ConfigFileName = "configuration.json";
    /**
     * Config text read before the server fetch, from the cache file or else the bundled asset.
     * compareGuideImageIsNew compares its guide images with the newly loaded server config. It is
     * nulled in finish.
     */
    String configCache;
    /**
     * Counts cancelled placeholder-image loads; see onLoadingCancelled for how it is compared with
     * maxDefaultLoadTimes.
     */
    int currentDefaultLoadTimes;
    int maxDefaultLoadTimes = 10;
    protected MusicPlayer player;
    protected RoundProgressBar splash_adv_ship;
    /**
     * Created only when the ad image finishes loading; the skip and ad-click handlers cancel it
     * before leaving.
     */
    protected CountDown countDownTimer;
    protected Timer timer;
    /**
     * Load callbacks set isAdLoadFinish and cancel the timer. If the 5-second timer task runs
     * first, it sets timeOut so the later load callbacks skip their own navigation.
     */
    protected boolean isAdLoadFinish = false;
    protected boolean timeOut = false;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_splash;
    }

    @Override
    String[] getPermissons() {
        return AppfactoryPermissionUtils.getNeedGrantPermissions(this);
    }

    @Override
    void someOnePermissionDenied() {
        // Waits 500 ms after a denial before finishing and killing the process.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                killP();
            }
        }, 500);
    }

    @Override
    void allPermissionAllowed() {
        initApp();
    }

    /**
     * Order matters here: the SDKs start first, CreateTime is stamped, the splash image is chosen,
     * and only then does the location request start the config chain.
     */
    protected void initApp() {
        intiThirdPlatform();

        // The cached server config wins; the bundled asset is read only when the cache file is
        // empty or absent.
        configCache = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);
        if (TextUtils.isEmpty(configCache)) {
            configCache = AssetsManager.getTextFromAssetsFile(this, getString(R.string.app_global_configpath));
        }

        // The minimum splash time in goHome is measured from this moment, not from activity
        // creation.
        CreateTime = System.currentTimeMillis();
        DataInvokeUtil.initVariable(this);
        startGlobalService();

        splash_adv_ship = Utility.findViewById(mRootView, R.id.splash_adv_ship);

        splash_imageView = Utility.findViewById(mRootView, R.id.splash_imageView);

        //判断启动图有没有加载成功
        boolean isCacheCompele = false;
        // The stored flag says an earlier splash image download completed; it is stored as a
        // boolean and cast as one.
        Map<String, ? extends Object> xx = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImage, this);
        if (xx != null && xx.containsKey(NativeDataSaveKey.SplashImage)) {
            isCacheCompele = (boolean) xx.get(NativeDataSaveKey.SplashImage);
        }
        Map<String, ? extends Object> image_read = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
        String nativeSaveUrl = "";
        if (image_read != null && image_read.containsKey(NativeDataSaveKey.SplashImageURL)) {
            nativeSaveUrl = image_read.get(NativeDataSaveKey.SplashImageURL).toString();
        }

        // The image counts as cached if a file exists for the stored URL in either the Universal
        // Image Loader disk cache or the Glide cache path.
        boolean cached = FileUtil.isFileEnable(ImageLoader.getInstance().getDiskCache().get(nativeSaveUrl)) || FileUtil.isFileEnable(Utility.getGlideCacheFilePath(this, nativeSaveUrl));

        // All three conditions must hold to show the remote splash image; otherwise the bundled
        // splash_image drawable is shown.
        if (isCacheCompele && !TextUtils.isEmpty(nativeSaveUrl) && cached) {
            loadSplashImageFromCache();
        } else {
            splash_imageView.defaultRes = R.drawable.splash_image;
            splash_imageView.setDefaultRes();
        }

        getNativeLocation();

    }

    protected void getNativeLocation() {
        BaiduLocationUtils baiduLocationUtils = new BaiduLocationUtils();
        // Both callbacks dispose the utility and continue to loadServerConfig, so a failed
        // location fix never blocks startup. On failure, the previous locationAddress is kept.
        baiduLocationUtils.start(this, new BaiduLocationUtils.BaiduLocationListener() {
            @Override
            public void getLocationSuccess(BaiduLocationUtils.BaiduLocationModel bdLocation) {
                baiduLocationUtils.dispose();
                AppFactoryGlobalConfig.locationAddress = bdLocation.address;
                LogHelper.saveLog("getLocationSuccess   " + AppFactoryGlobalConfig.locationAddress, "getNativeLocation()");
                loadServerConfig();
            }

            @Override
            public void getLocationFailed() {
                baiduLocationUtils.dispose();
                LogHelper.saveLog("getLocationFailed    " + AppFactoryGlobalConfig.locationAddress, "getNativeLocation()");
                loadServerConfig();
            }
        });
    }


    /**
     * Each SDK is started only when its key string resource is non-empty, so a build can leave one
     * out by blanking its key.
     */
    protected void intiThirdPlatform() {
        LogHelper.saveLog("intiThirdPlatform    ", " intiThirdPlatform()");
        //--------------------第三方
        //给NativeDataSaveKey的pkg_Value赋值
        NativeDataSaveKey.generatePkgValue(this);


        //初始化听云
        String calveVoAppKey = getString(R.string.calvevo_appkey);
        if (!TextUtils.isEmpty(calveVoAppKey)) {
            CalveVoUtils.regist(this, calveVoAppKey);
        }
        //百度统计
        String baiduTongjiAppKey = getString(R.string.baidutongjikey);
        // The app name is passed to the statistics SDK as the channel.
        String app_channel = getString(R.string.app_name);
        if (!TextUtils.isEmpty(baiduTongjiAppKey)) {
            StatService.setDebugOn(true);
            StatService.setAppKey(baiduTongjiAppKey);
            StatService.setAppChannel(app_channel);
            StatService.start(getApplicationContext());
        }
        //-----------------------------------
    }

    /**
     * If the reply has state true, it is cached and applied. A false state, a Failure or otherData
     * all fall back to loadNativeServerCacheConfig.
     */
    protected void loadServerConfig() {
        //获取ServerConfig
        DataInvokeUtil.getServerAppConfig(this, new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver data) {
                LogHelper.saveLog("Suceess  " + data.orginData.toString() + " ", "loadServerConfig()");

                if (data.state) {
                    // The raw reply is written to CACHE/configuration.json. That lets the next
                    // launch, and the fallback chain, use it when the network is down.
                    FileUtil.saveData(data.orginData.toString(), FileUtil.CACHE, ConfigFileName);

                    JSONObject json = data.orginData.optJSONObject("data");
                    AppFactoryGlobalConfig.initServerConfig(json, false, SplashAcvity.this);

                    // Broadcasts the configured starting image URL so the global receiver can
                    // refresh the splash image for later launches.
                    updateSplashService(AppFactoryGlobalConfig.getAppServerConfigInfo(SplashAcvity.this).getStarting_img());

                    // loadDefaultLoadingImg returns true only for a local config, and in that case
                    // it has already called goHome. Otherwise the placeholder is fetched from the
                    // server URL, whose callbacks end in goHome.
                    if (!loadDefaultLoadingImg()) {
                        loadServerDefaultLoadingImage();
                    }

                } else {
                    //尝试获取本地配置信息

                    loadNativeServerCacheConfig();

                }
            }

            @Override
            public void Failure(Object obj) {
                Log.d(TAG, obj + "");
                loadNativeServerCacheConfig();
            }

            @Override
            public void otherData(String data) {
                Log.d(TAG, data);
                loadNativeServerCacheConfig();
            }


        }, new BaseMessageReciver());
    }

    /**
     * Fallback chain: use the cache file if it has text. If it is empty, or its JSON fails to
     * parse, use the bundled asset.
     */
    protected void loadNativeServerCacheConfig() {
        String config = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);
        if (TextUtils.isEmpty(config)) {
            loadNativePackageConfig();
        } else {
            try {
                JSONObject json = new JSONObject(config);
                // Passes false as the second argument, the same as the live server path; only the
                // bundled asset path passes true.
                AppFactoryGlobalConfig.initServerConfig(json.optJSONObject("data"), false, SplashAcvity.this);
                if (!loadDefaultLoadingImg()) {
                    loadServerDefaultLoadingImage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                loadNativePackageConfig();
            }
        }
    }

    /**
     * Last resort: any exception here, including unparseable asset JSON, shows an error toast,
     * finishes, and kills the process.
     */
    protected void loadNativePackageConfig() {
        String config = AssetsManager.getTextFromAssetsFile(this, getString(R.string.app_global_configpath));
        try {

            JSONObject json = new JSONObject(config);
            AppFactoryGlobalConfig.initServerConfig(json.optJSONObject("data"), true, SplashAcvity.this);
            LogHelper.saveLog("config  " + config, "loadNativePackageConfig()");
            if (!loadDefaultLoadingImg()) {
                loadServerDefaultLoadingImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utility.showToast(this, R.string.getappconfig_error);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    /**
     * 更新StartImageUrl
     *
     * @param sim
     */
    protected void updateSplashService(String sim) {

        // Action AppGlobalBroadcast with code 1 carries a splash image URL;
        // updateAdvertAudioService uses the same action with code 3.
        Intent intent = new Intent();
        intent.setAction("AppGlobalBroadcast");
        intent.putExtra("code", 1);
        intent.putExtra("url", sim);
        sendBroadcast(intent);
        LogHelper.saveLog("url  " + sim, "updateSplashService()");
    }

    /**
     * Code 3 on the shared AppGlobalBroadcast action carries the ad audio URL.
     */
    protected void updateAdvertAudioService(String url) {
        Intent intent = new Intent();
        intent.setAction("AppGlobalBroadcast");
        intent.putExtra("code", 3);
        intent.putExtra("url", url);
        sendBroadcast(intent);
    }

    protected void startGlobalService() {
        try {
            // The service class is loaded by name through the class loader. A failure is only
            // logged, so startup goes on without the service.
            String className = "com.ixnevex.reslib.service.global.AppGlobalService";
            Class<?> GlobalService = (Class<?>) getClass().getClassLoader().loadClass(className);
            Intent intent = new Intent();
            intent.setClass(this, GlobalService);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * Called only after initApp has found the SplashImageURL key, so the map lookup below is
     * expected to succeed.
     */
    protected void loadSplashImageFromCache() {
        LogHelper.saveLog("", "loadSplashImageFromCache()");
        Map<String, ? extends Object> image_read = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
        String image_url = "";
        if (image_read.containsKey(NativeDataSaveKey.SplashImageURL)) {
            image_url = image_read.get(NativeDataSaveKey.SplashImageURL).toString();
        }

        splash_imageView.load(image_url);
    }

    /**
     * Only for a local config: it looks up a drawable named after the loading_img file name
     * without its suffix, and falls back to default_loading if none is found. It stores the result
     * globally, calls goHome, and returns true. For a non-local config it does nothing and returns
     * false.
     */
    protected boolean loadDefaultLoadingImg() {
        boolean local = false;

        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).isLocalConfig()) {
            String defaultLoadImageName = FileUtil.getFileNameNoSuffix(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLoading_img());
            int resid = Utility.getResId(this, defaultLoadImageName, "drawable");
            if (resid <= 0) {
                resid = R.drawable.default_loading;
            }
            Drawable defaultImg = getResources().getDrawable(resid);
            if (defaultImg == null) {
                defaultImg = getResources().getDrawable(R.drawable.default_loading);
            }
            AppFactoryGlobalConfig.defaultImageLoadDrawable = defaultImg;
            goHome();
            LogHelper.saveLog("loadDefaultLoadingImg  ", "loadDefaultLoadingImg()");
            local = true;
        }

        return local;
    }

    protected void loadServerDefaultLoadingImage() {
        // A throwaway ImageView serves only as the display target; the result is taken from the
        // listener's bitmap.
        ImageView defaultLoadingImg = new ImageView(this);
        ImageLoader.getInstance().displayImage(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLoading_img(), defaultLoadingImg, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On a failed load, the config is marked local and loadDefaultLoadingImg is
                // called, which then takes the local-resource branch and calls goHome.
                AppFactoryGlobalConfig.getAppServerConfigInfo(SplashAcvity.this).setLocalConfig(true);
                LogHelper.saveLog("onLoadingFailed  " + imageUri, "loadServerDefaultLoadingImage()");
                loadDefaultLoadingImg();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LogHelper.saveLog("onLoadingComplete " + imageUri, "loadServerDefaultLoadingImage()");
                if (loadedImage != null) {
                    AppFactoryGlobalConfig.defaultImageLoadDrawable = new BitmapDrawable(getResources(), loadedImage);
                    goHome();
                } else {
                    // A null bitmap gets the same local fallback as a failed load.
                    AppFactoryGlobalConfig.getAppServerConfigInfo(SplashAcvity.this).setLocalConfig(true);
                    loadDefaultLoadingImg();
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Uses post-increment, so the old count is compared. Counts 0 through 9 retry the
                // load, and the eleventh cancel (count 10) goes home without setting a placeholder
                // drawable.
                if (currentDefaultLoadTimes++ >= maxDefaultLoadTimes) {
                    goHome();
                } else {
                    loadServerDefaultLoadingImage();
                }
            }
        });
    }

    /**
     * Scales the bitmap to the default_loading_imgsize height and keeps its aspect ratio; the
     * drawable must be a BitmapDrawable for the cast. Example: a 60 px dimension and a 200x100
     * bitmap give fixWidth 60/100*200 = 120 and fixheight 120/200*100 = 60.
     */
    protected Drawable setDefaultImageSize(Drawable defaultImg) {
        Bitmap temp = ((BitmapDrawable) defaultImg).getBitmap();
        int defaultImageHeightSize = getResources().getDimensionPixelSize(R.dimen.default_loading_imgsize);
        int fixWidth = (int) (defaultImageHeightSize / (float) temp.getHeight() * (temp.getWidth()));
        int fixheight = (int) (fixWidth / (float) temp.getWidth() * (temp.getHeight()));
        temp = BitmapUtil.zoomBitmap(temp, fixWidth, fixheight);
        defaultImg = new BitmapDrawable(getResources(), temp);
        return defaultImg;
    }

    /**
     * Same height-based scaling as the Drawable overload, but starting from a Bitmap.
     */
    protected Drawable setDefaultImageSize(Bitmap temp) {
        int defaultImageHeightSize = getResources().getDimensionPixelSize(R.dimen.default_loading_imgsize);
        int fixWidth = (int) (defaultImageHeightSize / (float) temp.getHeight() * (temp.getWidth()));
        int fixheight = (int) (fixWidth / (float) temp.getWidth() * (temp.getHeight()));
        temp = BitmapUtil.zoomBitmap(temp, fixWidth, fixheight);
        Drawable defaultImg = new BitmapDrawable(getResources(), temp);
        return defaultImg;
    }

    /**
     * Minimum time in milliseconds that the splash stays up, counted from CreateTime.
     */
    protected long MaxDelayTime = 3000;
    protected Handler handler = new Handler();
    public boolean folat = true;

    /**
     * Runs only when checkVersion found no update; otherwise the update dialog takes over.
     * Example: 1200 ms already elapsed gives a 1800 ms delay, and 3500 ms elapsed gives a 10 ms
     * delay.
     */
    protected void goHome() {
        LogHelper.saveLog("protected void goHome() ", "goHome()");

        if (!checkVersion()) {
            folat = true;

            long TailDelayTime = 0;
            TailDelayTime = System.currentTimeMillis() - CreateTime;
            if (TailDelayTime >= MaxDelayTime) {
                TailDelayTime = 10;
            } else {
                TailDelayTime = MaxDelayTime - TailDelayTime;
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //判断有没有广告
                    initAdImageView();
                }
            }, TailDelayTime);
        }
    }

    /**
     * An is_force value of 1 starts a forced update with no way to continue from here. Otherwise,
     * if the server version is newer, it shows an update prompt whose continue action schedules
     * the ad step with the same remaining-delay rule as goHome. Returns true if either path was
     * taken.
     */
    private boolean checkVersion() {

        UpdateConfigs updateconfig = new UpdateConfigs(SplashAcvity.this);
        AppFactoryGlobalConfig.ServerAppConfigInfo configinfo = AppFactoryGlobalConfig.getAppServerConfigInfo(SplashAcvity.this);
        LogHelper.saveLog("getIs_force  " + configinfo.getIs_force(), "checkVersion()");

        boolean needUpdate = false;
        if (configinfo.getIs_force() == 1) {
            needUpdate = true;
            updateconfig.forceUpdate(configinfo.getUpdate_url());
        } else if (updateconfig.isNeedUpdate(configinfo.getAndroid_update_versio())) {
            needUpdate = true;
            updateconfig.updateInfo(new UpdateConfigs.OnContinueListener() {
                @Override
                public void onContinue() {
                    long TailDelayTime = 0;
                    TailDelayTime = System.currentTimeMillis() - CreateTime;
                    if (TailDelayTime >= MaxDelayTime) {
                        TailDelayTime = 10;
                    } else {
                        TailDelayTime = MaxDelayTime - TailDelayTime;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //判断有没有广告
                            initAdImageView();
                        }
                    }, TailDelayTime);
                }
            }, configinfo.getUpdate_url());
        }

        return needUpdate;
    }

    /**
     * When need_guideimg is non-empty and not "1", home opens directly. Otherwise the guide opens
     * only if it was not yet seen or its images changed, and the server config lists at least one
     * guide image.
     */
    protected void decideLauncher() {
        String need_guideimg = getResources().getString(R.string.need_guideimg);
        if (!TextUtils.isEmpty(need_guideimg) && !"1".equals(need_guideimg)) {
            initHomeActivity();
        } else {
            boolean hadLooked = false;
            Map<String, ? extends Object> guideImgIsLooked = AppSharePreference.getSharedData(NativeDataSaveKey.GuideImageLooked, SplashAcvity.this);
            if (guideImgIsLooked != null && guideImgIsLooked.containsKey(NativeDataSaveKey.GuideImageLooked)) {
                hadLooked = (boolean) guideImgIsLooked.get(NativeDataSaveKey.GuideImageLooked);
            }

            // An empty guide image list sends the user home even when the guide was never seen.
            boolean hasNoGuideImage = (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size() == 0);


            LogHelper.saveLog("hadLooked  " + hadLooked + "  compareGuideImageIsNew" + compareGuideImageIsNew(), "decideLauncher()");
            if (hadLooked && !compareGuideImageIsNew()) {
                initHomeActivity();
            } else {

                if (!hasNoGuideImage) {
                    initGuideActivity();
                } else {
                    initHomeActivity();
                }
            }
        }


    }

    /**
     * Builds a separate config object from configCache and compares its guide image JSON with the
     * current server config. It returns true, meaning new, when they differ, when configCache is
     * empty, or when parsing throws.
     */
    protected boolean compareGuideImageIsNew() {
        if (!TextUtils.isEmpty(configCache)) {
            try {
                JSONObject json = new JSONObject(configCache);
                JSONObject data = json.optJSONObject("data");

                AppFactoryGlobalConfig.ServerAppConfigInfo localInfo = new AppFactoryGlobalConfig.ServerAppConfigInfo();
                localInfo.initServerConfig(data, true, SplashAcvity.this);
                String cache = localInfo.getGuide_img_json().toString();
                String server = AppFactoryGlobalConfig.getAppServerConfigInfo(SplashAcvity.this).getGuide_img_json().toString();
                LogHelper.saveLog("cache  " + cache + "  server " + server, "compareGuideImageIsNew()");
                return !GuideActivity.compareGuideImage(cache, server);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Before opening the guide, broadcasts the server's starting image URL if it is non-empty and
     * differs from the stored one, then finishes this activity.
     */
    protected void initGuideActivity() {
        String splashPageUrl = "";
        Map<String, ? extends Object> image_read = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, SplashAcvity.this);
        if (image_read != null && image_read.containsKey(NativeDataSaveKey.SplashImageURL)) {
            splashPageUrl = image_read.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        String newSplashPageUrl = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getStarting_img();
        if (!TextUtils.isEmpty(newSplashPageUrl) && !newSplashPageUrl.equals(splashPageUrl)) {
            updateSplashService(newSplashPageUrl);
        }


        Intent home = new Intent();
        home.setClass(SplashAcvity.this, GuideActivity.class);
        startActivity(home);
        finish();
    }

    protected void initAdImageView() {

        // Ad info is requested only when is_ad equals 1; any other value, a failed request, a
        // false state, an empty image URL or an exception goes straight to decideLauncher.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_ad() == 1) {
            DataInvokeUtil.getStartAdInfo(new LoadNetworkBack<BaseMessageReciver>() {
                @Override
                public void Suceess(BaseMessageReciver data) {
                    LogHelper.saveLog("Suceess  " + data.orginData.toString(), "initAdImageView()");

                    if (data.state) {
                        try {
                            JSONObject json = data.orginData.optJSONObject("data");
                            String url = json.optString("url", "");
                            String advert_img = json.optString("img", "");
                            Log.e("", "=sadv=" + advert_img);
                            String advertAudio = json.optString("audio", "");
                            // The display length in seconds defaults to 0 when absent; the
                            // countdown later converts it to milliseconds.
                            int count = json.optInt("seconds", 0);

                            // The audio URL is broadcast before the image loads, even if the image
                            // later fails.
                            if (!TextUtils.isEmpty(advertAudio)) {
                                updateAdvertAudioService(advertAudio);
                            }

                            if (!TextUtils.isEmpty(advert_img)) {
                                Map<String, String> value = new HashMap<>();
                                value.put(NativeDataSaveKey.AdvertImageURL, advert_img);
                                AppSharePreference.saveData(NativeDataSaveKey.AdvertImageURL, value, SplashAcvity.this);


                                String color = AppFactoryGlobalConfig.getAppServerConfigInfo(SplashAcvity.this).getColor();
                                // Color.parseColor throws on a malformed color string, which the
                                // surrounding catch turns into a direct decideLauncher.
                                splash_adv_ship.setCricleColor(Color.parseColor(color));
                                splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));
                                // Suffix checking and the default image are turned off so only the
                                // ad image is shown; AdImgLoadComplete receives the result.
                                splash_imageView.checkFilesuffix = false;
                                splash_imageView.openDefaultRes = false;
                                splash_imageView.completeListener = new AdImgLoadComplete(count, url, advertAudio);
                                splash_imageView.load(advert_img);

                                // If the ad image has not reported back within 5000 ms, the task
                                // clears the listener, sets timeOut and moves on.
                                TimerTask task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (!isAdLoadFinish) {
                                            timeOut = true;
                                            splash_imageView.completeListener = null;
                                            decideLauncher();
                                        }
                                    }
                                };
                                timer = new Timer();
                                timer.schedule(task, 5000);

                            } else {
                                decideLauncher();
                            }


                        } catch (Exception e) {
                            decideLauncher();
                        }
                    } else {
                        decideLauncher();
                    }
                }

                @Override
                public void Failure(Object error) {
                    decideLauncher();
                }

                @Override
                public void otherData(String data) {

                }
            }, new BaseMessageReciver());
        } else {
            decideLauncher();
        }
    }

    /**
     * Ticks every 10 ms and reports elapsed time as progress. Example: with a 5000 ms ad, 3200 ms
     * left gives progress 1800 of a max of 5000.
     */
    class CountDown extends CountDownTimerUtil {

        private long millisInFuture;

        public CountDown(long millisInFuture) {
            super(millisInFuture, 10);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            splash_adv_ship.setProgress((int) (millisInFuture - millisUntilFinished));
        }

        @Override
        public void onFinish() {
            Log.e("", "CountDown === onFinish");
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            decideLauncher();
        }
    }

    /**
     * Carries the ad's seconds, click-through URL and audio URL into the image-load callbacks.
     */
    class AdImgLoadComplete implements NetImageView.ImgLoadingComplete {
        private int count = 0;
        private String url;
        private String advertAudio;

        AdImgLoadComplete(int count, String url, String advertAudio) {
            this.count = count;
            this.url = url;
            this.advertAudio = advertAudio;
        }

        @Override
        public void onComplete() {
            // The flag is set and the timeout cancelled first, so the timer task cannot also
            // navigate once the image has arrived.
            isAdLoadFinish = true;
            timer.cancel();
            if (!timeOut) {
                // The audio starts, and the skip control is shown; skipping cancels the countdown
                // and stops the audio before routing.
                initAdvertAudio(advertAudio);
                splash_adv_ship.setVisibility(View.VISIBLE);
                splash_adv_ship.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countDownTimer.cancel();
                        if (player != null && player.isPlaying()) {
                            player.stop();
                        }
                        decideLauncher();
                    }
                });
                // The image is clickable only when the ad has a URL. The click opens
                // StartAdInfoActivity for a result, and onActivityResult resumes routing when it
                // returns.
                if (!TextUtils.isEmpty(url)) {
                    splash_imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countDownTimer.cancel();
                            if (player != null && player.isPlaying()) {
                                player.stop();
                            }
                            Intent intent = new Intent(SplashAcvity.this, StartAdInfoActivity.class);
                            intent.putExtra("url", url);
                            startActivityForResult(intent, 10086);
                        }
                    });
                }

                // Seconds are converted to milliseconds, so the countdown length and the progress
                // bar max share units.
                countDownTimer = new CountDown(count * 1000);
                splash_adv_ship.setMax(count * 1000);
                countDownTimer.start();
            }
        }

        @Override
        public void loadFailed() {
            timer.cancel();
            isAdLoadFinish = true;
            if (!timeOut) {
                decideLauncher();
            }
        }
    }


    protected void initAdvertAudio(String advertAudio) {
        LogHelper.saveLog("advertAudio  " + advertAudio, "initAdvertAudio()");

        String audioMD5Name = "";
        // The stored name is the file name of a previously saved ad audio file.
        Map<String, ? extends Object> advertAudioSave = AppSharePreference.getSharedData(NativeDataSaveKey.AdvertAudioMD5Name, SplashAcvity.this);
        if (advertAudioSave != null && advertAudioSave.containsKey(NativeDataSaveKey.AdvertAudioMD5Name)) {
            audioMD5Name = advertAudioSave.get(NativeDataSaveKey.AdvertAudioMD5Name).toString();
        }

        String local = getAudioFilePath(audioMD5Name);
        AudioItem audiomax = new AudioItem();
        player = new MusicPlayer(this);
        // The ad audio loops until the countdown ends, the ad is skipped or clicked, or finish
        // runs.
        MusicPlayer.PlayCode playCode = MusicPlayer.PlayCode.LOOP_PLAY;
        player.setPlayCode(playCode);

        // Plays the local copy only if it exists and its stored name equals the MD5 of the current
        // audio URL plus ".mp3"; otherwise it streams the URL.
        if (!TextUtils.isEmpty(local) && audioMD5Name.equals(MD5Encoder.encode(advertAudio) + ".mp3")) {
            audiomax.url = local;
        } else {
            audiomax.url = advertAudio;
        }

        player.addMediaObjs(audiomax);
        player.play();
    }

    protected String getAudioFilePath(String audioMD5Name) {
        String upPath = "";
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDCardExist) {
            String dbPath = "/advertAudio/" + audioMD5Name;
            String path = Environment.getExternalStorageDirectory().getPath() + dbPath;
            File file = new File(path);
            if (file.exists() && path.endsWith(".mp3")) {
                upPath = "file:///" + path;
            }
        }
        return upPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including a cancel from the ad page, continues to routing.
        decideLauncher();
    }

    protected void initHomeActivity() {

        // Like initGuideActivity, it broadcasts a changed starting image URL before leaving, so
        // the next launch can show it.
        String splashPageUrl = "";
        Map<String, ? extends Object> image_read = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, SplashAcvity.this);
        if (image_read != null && image_read.containsKey(NativeDataSaveKey.SplashImageURL)) {
            splashPageUrl = image_read.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        String newSplashPageUrl = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getStarting_img();
        if (!TextUtils.isEmpty(newSplashPageUrl) && !newSplashPageUrl.equals(splashPageUrl)) {
            updateSplashService(newSplashPageUrl);
        }

        // The target activity is chosen by HomePageEntrance; this screen finishes after starting
        // it.
        Intent home = HomePageEntrance.getHomeActivity(this);
        startActivity(home);
        finish();

    }


    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public void changedTheme(int themecolor, int statusbar_bgcolor) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad audio pauses and resumes with the activity; the push SDK also needs these lifecycle
        // calls.
        if (player != null) {
            player.resume();
        }
        JPushInterface.onResume(SplashAcvity.this);//极光推送专用
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
        JPushInterface.onPause(SplashAcvity.this);//极光推送专用
    }

    @Override
    public void onBackPressed() {
        // Backing out of the splash ends the whole process rather than just this activity.
        super.onBackPressed();
        killP();
    }

    @Override
    public void finish() {
        // Clears the config snapshot and cancels any pending ad timeout so the timer task cannot
        // route after leaving.
        configCache = null;
        if (timer != null) {
            timer.cancel();
        }
        super.finish();
        if (player != null) {
            // The player is switched out of loop mode and stopped if it is still playing.
            MusicPlayer.PlayCode playCode = MusicPlayer.PlayCode.ORDER_PLAY;
            player.setPlayCode(playCode);
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    /**
     * Finishes the activity, then kills the process and exits the VM.
     */
    protected final void killP() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
