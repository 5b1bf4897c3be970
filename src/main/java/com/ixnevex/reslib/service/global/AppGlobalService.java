/*
 * Runs as a started, unbound service that, on each start, keeps the start intent, starts the
 * statistics service with it and registers its receiver for the "AppGlobalBroadcast" action. The
 * receiver calls back into broadcastRecivehandle, which dispatches on the int "code" extra: 1 goes
 * to the splash image downloader, 2 starts statistics again, 3 goes to the advert audio
 * downloader. Both download paths compare the intent's "url" extra with the URL last saved in
 * shared preferences. If they differ, a running downloader is stopped and restarted; if they
 * match, the downloader is started only when it is not already running. onCreate builds the
 * receiver that onStartCommand registers and onDestroy unregisters.
 */
package com.ixnevex.reslib.service.global;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.reslib.broadcast.AppGlobalBroadcast;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.service.splash.AdvertAudioDownloadService;
import com.ixnevex.reslib.service.splash.SplashDownloadService;
import com.ixnevex.reslib.service.statistic.StatisticService;
import com.ixnevex.reslib.shared.AppSharePreference;

import java.util.List;
import java.util.Map;

/**
 * 后台全局服务，主要用于和后台一些定时上传和获取数据<br>
 * 接收到的广播参数说明：<br>
 * code类型int型，值对应表参考AppGlobalBroadcast中的常量数值<br>
 * 此属性用于判断使用哪个服务来处理对方发出足够的请求
 */
public class AppGlobalService extends Service implements AppGlobalBroadcast.GlobalBroadcastReciveHandle {

    private final static String TAG = AppGlobalService.class.getName();
    //The received broadcast
    protected AppGlobalBroadcast appGlobalBroadcast;
    //后台服务开始携带的意图
    protected Intent startIntent;

    /**
     * 检测后台服务是否有运行<br>
     *
     * @param context
     * @return
     */
    public static boolean isServiceRun(Context context) {
        ActivityManager mainActManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 150 running services are scanned, and matching is by class name alone, so
        // a match further down the list reads as not running.
        List<ActivityManager.RunningServiceInfo> serviceList = mainActManager.getRunningServices(150);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            if (runningServiceInfo.service.getClassName().equals(AppGlobalService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前服务是否有运行
     *
     * @param cls
     * @return
     */
    protected boolean checkServiceIsRun(Class<?> cls) {
        // Same scan as isServiceRun but for any class; the download paths use it to choose between
        // stopping, starting or leaving a downloader alone.
        ActivityManager mainActManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = mainActManager.getRunningServices(150);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            if (runningServiceInfo.service.getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is built once per instance, and handle points back here so incoming
        // broadcasts reach broadcastRecivehandle.
        if (appGlobalBroadcast == null) {
            appGlobalBroadcast = new AppGlobalBroadcast();
            appGlobalBroadcast.handle = this;
        }
        NativeDataSaveKey.generatePkgValue(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startStatisticService then retargets this same object to StatisticService, so
        // startIntent ends up naming that class while keeping its extras.
        this.startIntent = intent;
        FileUtil.initPackage(this);
        // With START_REDELIVER_INTENT, a service killed after this start is restarted and given
        // the last intent again.
        int ReturnValue = START_REDELIVER_INTENT;
        //注册广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction("AppGlobalBroadcast");
        //启用统计服务
        startStatisticService(intent);
        try {
            //注册广播
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(this.appGlobalBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this.appGlobalBroadcast, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
        super.onStartCommand(intent, ReturnValue, 2);
        return ReturnValue;
    }

    /**
     * 开启统计服务
     */
    protected void startStatisticService(Intent intent) {
        intent.setClass(this, StatisticService.class);
        this.startService(intent);
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "global service killed");
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, for example when onStartCommand never ran; it is caught and logged.
            this.unregisterReceiver(this.appGlobalBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void broadcastRecivehandle(Intent data) {
        // A missing "code" defaults to 0 and is dropped with negatives; codes above 3 match no
        // case and do nothing.
        int code = data.getIntExtra("code", 0);
        if (code < 1) {
            return;
        }
        switch (code) {
            //SplashActivity中闪屏界面图片
            case 1:
                invokeSplashDownloadService(data);
                break;
            case 2:
                startStatisticService(data);
                break;
            //下载广告的音乐
            case 3:
                invokeAdverAudioDownloadService(data);
                break;
        }
    }

    /**
     * 调用处理SplashDownloadService
     */
    @SuppressWarnings("unchecked")
    protected void invokeSplashDownloadService(Intent data) {
        // With no stored URL this stays empty, so any non-empty requested URL counts as new and
        // starts a download.
        String url = "";//当前图片地址
        Map<String, ? extends Object> map = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
        if (map.containsKey(NativeDataSaveKey.SplashImageURL)) {
            url = map.get(NativeDataSaveKey.SplashImageURL).toString();
        }
        String downloadTaskUrl = data.getStringExtra("url");
        boolean isRun = checkServiceIsRun(SplashDownloadService.class);
        // Example: stored "a.png", request "b.png": they differ, so a running downloader is
        // stopped and a new one started; request "a.png" while it runs: nothing happens.
        if (!url.equals(downloadTaskUrl)) {
            if (isRun) {
                Intent t = new Intent(this, SplashDownloadService.class);
                // SplashDownloadService ignores starts while its isDown flag is set, so the
                // running instance is stopped first to let the new URL through.
                this.stopService(t);
            }
            // The incoming intent is retargeted instead of copied, so its "url" extra reaches the
            // downloader.
            data.setClass(this, SplashDownloadService.class);
            this.startService(data);
        } else {
            //服务已在运行时不再重复启动，防止多次下载
            if (!isRun) {
                data.setClass(this, SplashDownloadService.class);
                this.startService(data);
            }
        }
    }

    /**
     * 调用处理AdverAudioDownloadService
     *
     * @param data
     */
    @SuppressWarnings("unchecked")
    protected void invokeAdverAudioDownloadService(Intent data) {
        String url = "";//当前音频地址
        // Same decision as the splash path, using the stored advert audio URL and
        // AdvertAudioDownloadService.
        Map<String, ? extends Object> map = AppSharePreference.getSharedData(NativeDataSaveKey.AdvertAudioURL, this);
        if (map.containsKey(NativeDataSaveKey.AdvertAudioURL)) {
            url = map.get(NativeDataSaveKey.AdvertAudioURL).toString();
        }
        String downloadTaskUrl = data.getStringExtra("url");
        boolean isRun = checkServiceIsRun(AdvertAudioDownloadService.class);
        if (!url.equals(downloadTaskUrl)) {
            if (isRun) {
                Intent t = new Intent(this, AdvertAudioDownloadService.class);
                this.stopService(t);
            }
            data.setClass(this, AdvertAudioDownloadService.class);
            this.startService(data);
        } else {
            //服务已在运行时不再重复启动，防止多次下载
            if (!isRun) {
                data.setClass(this, AdvertAudioDownloadService.class);
                this.startService(data);
            }
        }
    }

}
