// Small replacement for Glide 3.x (only the members this app calls): fetches images on a background pool into a
// source disk cache (cacheDir/image_manager_disk_cache/<sha256 of url>.0) and hands results to the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Glide {

    private static Glide glide;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "glide-loader");
            t.setDaemon(true);
            return t;
        }
    });
    /** The request currently bound to each view (kept here, not in the view's tag). */
    private final Map<View, GifRequestBuilder<?>> viewRequests = new WeakHashMap<View, GifRequestBuilder<?>>();

    private Glide(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide(context);
        }
        return glide;
    }

    /**
     * Glide ties the returned manager to the context's lifecycle, pausing and clearing requests
     * with it; here each call makes a new manager with no lifecycle, so loads run on until
     * cleared.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(get(context));
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /** Cancels the request bound to the view, if any, and drops the drawable it set. */
    public static void clear(View view) {
        if (glide == null || view == null) {
            return;
        }
        GifRequestBuilder<?> old;
        synchronized (glide.viewRequests) {
            old = glide.viewRequests.remove(view);
        }
        if (old != null) {
            old.clear();
        }
    }

    Context getContext() {
        return context;
    }

    void bind(View view, GifRequestBuilder<?> request) {
        synchronized (viewRequests) {
            viewRequests.put(view, request);
        }
    }

    void unbind(View view, GifRequestBuilder<?> request) {
        synchronized (viewRequests) {
            if (viewRequests.get(view) == request) {
                viewRequests.remove(view);
            }
        }
    }

    /**
     * Files here are never evicted; Glide's own disk cache is an LRU cache capped at 250 MB by
     * default.
     */
    File getCacheFile(String url) {
        return new File(new File(context.getCacheDir(), "image_manager_disk_cache"), sha256(url) + ".0");
    }

    /**
     * Returns a local file holding the model's bytes: a local path as is, a remote URL through the disk cache
     * (read from it only when useCache is set; always written to it).
     */
    File fetch(String model, boolean useCache) throws IOException {
        if (model == null) {
            throw new IOException("null model");
        }
        if (model.startsWith("file://")) {
            return existing(new File(model.substring(7)));
        }
        if (model.startsWith("/")) {
            return existing(new File(model));
        }
        File cacheFile = getCacheFile(model);
        if (useCache && cacheFile.isFile() && cacheFile.length() > 0) {
            return cacheFile;
        }
        File dir = cacheFile.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(dir, cacheFile.getName() + ".tmp" + Thread.currentThread().getId());
        HttpURLConnection conn = null;
        try {
            String location = model;
            for (int redirects = 0; ; redirects++) {
                conn = (HttpURLConnection) new URL(location).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(20000);
                conn.setInstanceFollowRedirects(false);
                int code = conn.getResponseCode();
                if (code / 100 == 3 && conn.getHeaderField("Location") != null && redirects < 5) {
                    location = new URL(new URL(location), conn.getHeaderField("Location")).toString();
                    conn.disconnect();
                    continue;
                }
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + model);
                }
                break;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(cacheFile)) {
                throw new IOException("cannot write " + cacheFile);
            }
            return cacheFile;
        } finally {
            tmp.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static File existing(File f) throws IOException {
        if (!f.isFile()) {
            throw new IOException("no such file: " + f);
        }
        return f;
    }

    private static String sha256(String s) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
