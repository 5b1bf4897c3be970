/*
 * Runs a one-shot download of the splash ad audio. onStartCommand checks the url, the external
 * storage and whether the same file is already complete, then hands the fetch to a worker thread.
 * download streams the bytes into a .tmp file, renames it to the md5 name and records that name in
 * preferences. Its finally block clears the busy flag and stops the service whatever the outcome.
 * isDown is shared between the start call and the worker thread.
 */
package com.ixnevex.reslib.service.splash;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.assembly.common.MD5Encoder;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载启动页广告音频服务<br>
 * Saves the splash ad's audio ("url" extra) as /advertAudio/&lt;md5(url)&gt;.mp3 on the external
 * storage, where SplashAcvity plays it from on the next start. AdvertAudioURL records the URL being
 * fetched; AdvertAudioMD5Name is written only once the file is complete.
 */
public class AdvertAudioDownloadService extends Service {

    protected final static String TAG = AdvertAudioDownloadService.class.getName();
    //下载状态，防止重复下载
    protected boolean isDown = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent != null ? intent.getStringExtra("url") : null;
        // A null intent, an empty url or a running download makes the call do nothing beyond
        // returning START_NOT_STICKY.
        if (!isDown && !TextUtils.isEmpty(url)) {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                stopSelf();
                return START_NOT_STICKY;
            }
            if (isDownloaded(url)) {
                stopSelf();
                return START_NOT_STICKY;
            }
            // Set before the thread starts, so another start command arriving during the fetch is
            // ignored; download clears it in its finally block.
            isDown = true;
            // Stored before the fetch begins, so it names the URL being fetched even when the
            // download later fails.
            saveValue(NativeDataSaveKey.AdvertAudioURL, url);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(url);
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    protected File getAudioDir() {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/advertAudio/");
    }

    /**
     * True when this URL's file is already complete, so it is not fetched again.
     */
    protected boolean isDownloaded(String url) {
        String fileName = MD5Encoder.encode(url) + ".mp3";
        Map<String, ?> saved = AppSharePreference.getSharedData(NativeDataSaveKey.AdvertAudioMD5Name, this);
        // Both checks are needed: the preference shows the file was completed, and exists catches
        // a file deleted since.
        return fileName.equals(saved.get(NativeDataSaveKey.AdvertAudioMD5Name))
                && new File(getAudioDir(), fileName).exists();
    }

    protected void download(String url) {
        String fileName = MD5Encoder.encode(url) + ".mp3";
        File dir = getAudioDir();
        File target = new File(dir, fileName);
        // The bytes go to a sibling .tmp file, so the md5 name never points at a partial download.
        File temp = new File(dir, fileName + ".tmp");
        HttpURLConnection connection = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 20000 ms, that is 20 s to connect and 20 s for each read wait; a stalled server ends
            // in an exception handled below.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Any status other than 200, for example 404 or 206, is thrown as a failure and
            // cleaned up in the catch.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            // Only a complete file gets the name SplashAcvity looks for.
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                throw new IllegalStateException("cannot write " + target);
            }
            // Written last, so isDownloaded only trusts a file that was renamed into place in
            // full.
            saveValue(NativeDataSaveKey.AdvertAudioMD5Name, fileName);
        } catch (Exception e) {
            Log.e(TAG, "advert audio download failed: " + e);
            // Removes the partial .tmp file; a complete target left from before stays unless it
            // was already deleted for the rename.
            temp.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every outcome, so a later start command can try again.
            isDown = false;
            stopSelf();
        }
    }

    /**
     * Stores the value in a preference file named after the key and under that same key, the
     * layout AppSharePreference expects.
     */
    protected void saveValue(String key, String value) {
        Map<String, String> data = new HashMap<String, String>();
        data.put(key, value);
        AppSharePreference.saveData(key, data, this);
    }
}
