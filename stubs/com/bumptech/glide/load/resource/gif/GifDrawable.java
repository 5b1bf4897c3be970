// Small replacement for Glide 3.x: an animated GIF drawable (frames decoded in turn by GifDecoder, scheduled by
// delay); its GifState is public and exposes the parsed header.
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;

public class GifDrawable extends Drawable implements Animatable, Runnable {

    private final GifState state;
    private final GifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap currentFrame;
    private boolean running;

    public GifDrawable(GifState state) {
        this.state = state;
        this.decoder = new GifDecoder(state.header, state.data);
        decoder.advance();
        currentFrame = decoder.getNextFrame();
    }

    /** A separate copy of the first frame, so callers may keep or recycle it. */
    public Bitmap getFirstFrame() {
        synchronized (state) {
            if (state.firstFrame == null || state.firstFrame.isRecycled()) {
                GifDecoder first = new GifDecoder(state.header, state.data);
                first.advance();
                Bitmap frame = first.getNextFrame();
                state.firstFrame = frame;
            }
            return state.firstFrame;
        }
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    public void start() {
        if (!running && decoder.getFrameCount() > 1) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Shows the next frame and schedules the one after. */
    @Override
    public void run() {
        if (!running) {
            return;
        }
        // Glide's GifDrawable gets each next frame from a loader that decodes it on a background
        // thread; here the frame is decoded inside this callback, on the thread that runs the
        // drawable's scheduled callbacks.
        decoder.advance();
        currentFrame = decoder.getNextFrame();
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            stop();
        } else if (restart || changed) {
            start();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (currentFrame != null && !currentFrame.isRecycled()) {
            canvas.drawBitmap(currentFrame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    /** The shared data of a GIF: its bytes and parsed header. */
    public static class GifState extends ConstantState {
        final GifHeader header;
        final byte[] data;
        Bitmap firstFrame;

        public GifState(GifHeader header, byte[] data) {
            this.header = header;
            this.data = data;
        }

        public GifHeader getGifHeader() {
            return header;
        }

        @Override
        public Drawable newDrawable() {
            return new GifDrawable(this);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
