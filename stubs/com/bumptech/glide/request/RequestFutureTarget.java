// Small replacement for Glide 3.x: a target that keeps the delivered resource or failure for whoever waits on it.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

public class RequestFutureTarget<T, R> implements Target<R> {

    private final Handler mainHandler;
    private final int width;
    private final int height;
    private R resource;
    private Exception exception;
    private boolean resultReceived;
    private boolean exceptionReceived;

    public RequestFutureTarget(Handler mainHandler, int width, int height) {
        this.mainHandler = mainHandler;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public synchronized void onLoadFailed(Exception e, Drawable errorDrawable) {
        exceptionReceived = true;
        exception = e;
        notifyAll();
    }

    @Override
    public synchronized void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation) {
        resultReceived = true;
        this.resource = resource;
        notifyAll();
    }
}
