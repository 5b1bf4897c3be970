// Small replacement for Glide 3.x: builds and runs an animated-GIF load into an ImageView (background fetch and
// header parse, then a GifDrawable set on the main thread unless the listener handled it or the view was cleared).
package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifRequestBuilder<ModelType> {

    protected final Glide glide;
    protected final ModelType model;
    private Drawable placeholderDrawable;
    private int placeholderId;
    private Drawable errorDrawable;
    private int errorId;
    private RequestListener<? super ModelType, GifDrawable> listener;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;
    private volatile boolean cleared;
    private ImageView view;
    private GifDrawable resource;

    GifRequestBuilder(Glide glide, ModelType model) {
        this.glide = glide;
        this.model = model;
    }

    public GifRequestBuilder<ModelType> placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    public GifRequestBuilder<ModelType> placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    public GifRequestBuilder<ModelType> error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    public GifRequestBuilder<ModelType> error(int resourceId) {
        this.errorId = resourceId;
        return this;
    }

    public GifRequestBuilder<ModelType> listener(RequestListener<? super ModelType, GifDrawable> requestListener) {
        this.listener = requestListener;
        return this;
    }

    public GifRequestBuilder<ModelType> diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public Target<GifDrawable> into(ImageView imageView) {
        // Glide's into() throws when called off the main thread; this stub has no such check,
        // though it touches the view here and in the target.
        Glide.clear(imageView);
        this.view = imageView;
        glide.bind(imageView, this);
        final Target<GifDrawable> target = new ImageViewTarget();
        target.onLoadStarted(drawable(placeholderDrawable, placeholderId));
        // Only SOURCE and ALL read the source from disk, while fetch writes it for every strategy;
        // Glide writes the source only for SOURCE and ALL.
        final boolean useCache = diskCacheStrategy == DiskCacheStrategy.SOURCE || diskCacheStrategy == DiskCacheStrategy.ALL;
        glide.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = glide.fetch(model == null ? null : model.toString(), useCache);
                    byte[] data = readAll(file);
                    GifHeader header = GifHeaderParser.parse(data);
                    if (header.getNumFrames() == 0) {
                        throw new IOException("not a GIF: " + model);
                    }
                    final GifDrawable drawable = new GifDrawable(new GifDrawable.GifState(header, data));
                    glide.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(target, drawable);
                        }
                    });
                } catch (final Exception e) {
                    glide.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            fail(target, e);
                        }
                    });
                }
            }
        });
        return target;
    }

    private void deliver(Target<GifDrawable> target, GifDrawable drawable) {
        if (cleared) {
            return;
        }
        // The stub has no memory cache, so the listener is always told isFromMemoryCache false.
        boolean handled = listener != null && listener.onResourceReady(drawable, model, target, false, true);
        // the listener may have cleared this view (e.g. to load it another way)
        if (!handled && !cleared) {
            target.onResourceReady(drawable, null);
        }
    }

    private void fail(Target<GifDrawable> target, Exception e) {
        if (cleared) {
            return;
        }
        glide.unbind(view, this);
        boolean handled = listener != null && listener.onException(e, model, target, true);
        if (!handled && !cleared) {
            target.onLoadFailed(e, drawable(errorDrawable, errorId));
        }
    }

    /** Cancels the load; a GIF this request already set on the view is stopped and removed. */
    void clear() {
        cleared = true;
        if (resource != null) {
            resource.stop();
            if (view != null && view.getDrawable() == resource) {
                view.setImageDrawable(null);
            }
            resource = null;
        }
    }

    private Drawable drawable(Drawable d, int id) {
        if (d != null) {
            return d;
        }
        return id != 0 ? glide.getContext().getResources().getDrawable(id) : null;
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    /** Shows placeholder, result or error drawable in the view. */
    private class ImageViewTarget implements Target<GifDrawable> {

        @Override
        public void onLoadStarted(Drawable placeholder) {
            // Glide's ImageViewTarget sets the placeholder even when it is null, which clears the
            // old image; this stub leaves the view unchanged in that case.
            if (placeholder != null) {
                view.setImageDrawable(placeholder);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (errorDrawable != null) {
                view.setImageDrawable(errorDrawable);
            }
        }

        @Override
        public void onResourceReady(GifDrawable drawable, GlideAnimation<? super GifDrawable> glideAnimation) {
            resource = drawable;
            view.setImageDrawable(drawable);
            drawable.start();
        }
    }
}
