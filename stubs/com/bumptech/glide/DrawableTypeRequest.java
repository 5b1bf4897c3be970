// Small replacement for Glide 3.x: a load request for one model (a URL or file path) before its type is chosen.
package com.bumptech.glide;

import com.bumptech.glide.request.target.Target;

import java.io.File;

public class DrawableTypeRequest<ModelType> {

    private final Glide glide;
    private final ModelType model;

    DrawableTypeRequest(Glide glide, ModelType model) {
        this.glide = glide;
        this.model = model;
    }

    /** Decodes the model as an animated GIF. */
    public GifTypeRequest<ModelType> asGif() {
        return new GifTypeRequest<ModelType>(glide, model);
    }

    /**
     * Downloads the source into the disk cache and reports the cached file to the target on the main thread.
     */
    public <Y extends Target<File>> Y downloadOnly(final Y target) {
        final String url = model == null ? null : model.toString();
        glide.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                target.onLoadStarted(null);
            }
        });
        glide.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any model is fetched through its toString(), unlike Glide, which picks a
                    // loader by the model's type.
                    final File file = glide.fetch(url, true);
                    glide.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            target.onResourceReady(file, null);
                        }
                    });
                } catch (final Exception e) {
                    glide.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            target.onLoadFailed(e, null);
                        }
                    });
                }
            }
        });
        return target;
    }
}
