/*
 * Downloads the splash image named by the "url" extra and records in shared preferences which URL
 * is being fetched and whether it has finished. URLs not ending in ".gif" go through Universal
 * Image Loader via DownloadTaskListener; GIF URLs go through Glide's downloadOnly into a future
 * target. Both paths share three handlers: start saves the URL with the done flag false, success
 * sets the flag true and failure sets it false, and the last two clear isDown and stop the
 * service. Because isDown is shared, any start that arrives while a download runs does nothing.
 */
package com.ixnevex.reslib.service.splash;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载启动图片服务
 */
public class SplashDownloadService extends Service {

    protected final static String TAG = SplashDownloadService.class.getName();
    //下载状态，主要处理重复下载
    protected boolean isDown = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means a killed download is not resumed, leaving the stored flag false.
        int ReturnValue = START_NOT_STICKY;

        super.onStartCommand(intent, ReturnValue, startId);
        String url = intent.getStringExtra("url");
        // An empty or missing URL, or a download already running, returns without loading or
        // stopping the service.
        if (!this.isDown && !TextUtils.isEmpty(url)) {
            this.isDown = true;
            // The check is case-sensitive: a URL ending in ".GIF" goes to ImageLoader.
            if (!url.endsWith(".gif")) {
                ImageLoader.getInstance().loadImage(url, new DownloadTaskListener(url));
            } else {
                this.downloadGifSplashImg(url);
            }


        }
        return ReturnValue;
    }

    /**
     * 下载gif类型图片
     *
     * @param url
     */
    protected void downloadGifSplashImg(final String url) {
        // The URL and a false flag are saved before the request, so the image counts as pending
        // even if onLoadStarted never fires; startLoadingHandle later writes the same values.
        Map<String, Object> data = new HashMap<>();
        data.put(NativeDataSaveKey.SplashImageURL, url);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImageURL, data, this);
        data.clear();
        data.put(NativeDataSaveKey.SplashImage, false);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImage, data, this);
        // SIZE_ORIGINAL in both dimensions keeps the file unscaled, and Glide's main handler is
        // used to post the target's work.
        RequestFutureTarget<String, File> futureTarget = new RequestFutureTarget<String, File>(
                Glide.get(this).getMainHandler(), RequestFutureTarget.SIZE_ORIGINAL, RequestFutureTarget.SIZE_ORIGINAL) {

            @Override
            public synchronized void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                loadingCompleteHandle();
            }

            @Override
            public synchronized void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                loadingFailedHandle();
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                startLoadingHandle(url);
            }
        };


        //下载本地
        Glide.with(this).load(url).downloadOnly(futureTarget);
    }

    /**
     * The URL and the flag are saved as two entries, each under its own key.
     */
    protected void startLoadingHandle(String url) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(NativeDataSaveKey.SplashImageURL, url);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImageURL, data, this);
        data.clear();
        data.put(NativeDataSaveKey.SplashImage, false);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImage, data, this);
    }

    /**
     * 下载失败操作
     */
    protected void loadingFailedHandle() {
        this.isDown = false;
        Map<String, Boolean> d = new HashMap<>();
        d.put(NativeDataSaveKey.SplashImage, false);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImage, d, this);
        this.stopSelf();
    }

    /**
     * 下载完成操作
     */
    protected void loadingCompleteHandle() {
        this.isDown = false;
        Map<String, Boolean> d = new HashMap<String, Boolean>();
        d.put(NativeDataSaveKey.SplashImage, true);
        AppSharePreference.saveData(NativeDataSaveKey.SplashImage, d, this);
        this.stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected class DownloadTaskListener implements ImageLoadingListener {

        protected String url;

        public DownloadTaskListener(String url) {
            this.url = url;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Cancellation frees isDown and stops the service without touching the stored flag,
            // which stays false if loading had started.
            isDown = false;
            stopSelf();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            loadingCompleteHandle();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            loadingFailedHandle();
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The URL given to the constructor is saved, not imageUri.
            startLoadingHandle(url);
        }

    }

}
