// Small replacement for AdvancedImageView: an ImageView that downloads and decodes a network (or file) image on a
// background thread, shows it, and then calls its load listener on the main thread whether or not it worked.
package com.appsdk.advancedimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.appsdk.advancedimageview.listener.AdvancedImageViewLoadListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdvancedImageView extends ImageView {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdvancedImageViewLoadListener onloadListener;
    /** The URL asked for last; results of older loads are dropped. */
    private String currentUrl;

    public AdvancedImageView(Context context) {
        super(context);
    }

    public AdvancedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnloadListener(AdvancedImageViewLoadListener listener) {
        this.onloadListener = listener;
    }

    public void setNetImage(final String url) {
        currentUrl = url;
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url == null ? currentUrl != null : !url.equals(currentUrl)) {
                            return;
                        }
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        }
                        if (onloadListener != null) {
                            onloadListener.onFinish(AdvancedImageView.this, bitmap != null, bitmap);
                        }
                    }
                });
            }
        }, "advanced-image");
        loader.setDaemon(true);
        loader.start();
    }

    private static Bitmap decode(String url) {
        if (url == null) {
            return null;
        }
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(20000);
                if (conn.getResponseCode() / 100 != 2) {
                    return null;
                }
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
            }
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
                // nothing left to do
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
