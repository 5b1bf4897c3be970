/*
 * ImageView that loads a remote image by URL, showing a default drawable or resource while loading
 * and on failure. load picks the loader from the URL: GIF URLs go through Glide and other accepted
 * URLs through Universal Image Loader. Both loaders report through this view's own listener
 * methods, and a single-frame GIF is handed back to Universal Image Loader. The loaded bitmap is
 * held in loadedBitmap and recycled when replaced. On detach below Android N, the view releases
 * its images, cancels both loaders and sets isDispose, which blocks new loads until it is attached
 * again.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.assemblyl.R;

import java.util.Locale;

public class NetImageView extends ImageView implements ImageLoadingListener, RequestListener<String,
        GifDrawable> {
    protected String TAG = NetImageView.class.getName();
    /**
     * Compared against the lower-cased end of the URL in load; when checkFilesuffix is true, only
     * these suffixes pass.
     */
    protected String JPG = "jpg";//网络图片格式
    protected String JPEG = "jpeg";//网络图片格式
    protected String PNG = "png";//网络图片格式
    protected String GIF = "gif";//网络图片格式
    protected String BMP = "bmp";//网络图片格式
    /**
     * 图片加载完成监听
     */
    public ImgLoadingComplete completeListener;
    //网络图片地址
    public String imageUrl = null;
    int erroTimes = 0;//当前加载错误次数
    int maxErrorTime = 10;//最大加载错误次数
    int cancelTimes = 0;//加载取消次数
    /**
     * Set on detach below Android N and cleared on attach. While it is true, load returns at once
     * and a late completion recycles its bitmap instead of keeping it.
     */
    protected boolean isDispose = false;//是否已释放资源
    protected boolean isGif = false;/*是否加载的是gif*/
    public boolean checkFilesuffix = true;/*是否检查文件后缀名*/
    /**
     * Milliseconds before the follow-up redraw posted after each image change and after each
     * completed load.
     */
    protected int delayCallTime = 2000;//图片正在加载完成刷新view的间隔间隔时间
    public Drawable defaultDrawable;//默认显示资源
    /**
     * Read as a plain integer attribute and used as a resource id only when greater than 0;
     * defaultDrawable takes precedence when both are set.
     */
    public int defaultRes;//默认显示资源
    public ImageView.ScaleType loadCompleteScaleType = ScaleType.CENTER_CROP;//图片加载完成后ImageView缩放模式
    public ImageView.ScaleType loadingScaleType = ScaleType.CENTER_CROP;//图片正在加载时显示默认图片的缩放模式
    public boolean openDefaultRes = true;//是否开启默认显示资源true：显示原资源false：禁用
    private Context mContext;
    protected Bitmap loadedBitmap;


    public NetImageView(Context context) {
        super(context);
        this.mContext = context;
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        getDefaltRes(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        getDefaltRes(context, attrs);
    }

    /**
     * 得到默认资源
     *
     * @param context
     * @param attrs
     */
    protected void getDefaltRes(Context context, AttributeSet attrs) {
        // setDefaultRes runs right away so the default shows before any load starts.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NetImageView);
        defaultDrawable = typedArray.getDrawable(R.styleable.NetImageView_defaultDrawable);
        defaultRes = typedArray.getInt(R.styleable.NetImageView_defaultRes, 0);
        typedArray.recycle();
        setDefaultRes();
    }

    /**
     * 设置默认资源
     */
    public void setDefaultRes() {
        // When openDefaultRes is false, nothing changes, not even the scale type.
        if (openDefaultRes) {
            if (defaultDrawable != null) {
                setImageDrawable(defaultDrawable);
            } else if (defaultRes > 0) {
                // defaultDrawable is null on this branch, so disposeDrawable only clears it again.
                // The resource is then loaded into it, and later calls take the first branch.
                disposeDrawable();
                defaultDrawable = getResources().getDrawable(defaultRes);
                if (defaultDrawable != null) {
                    setImageDrawable(defaultDrawable);
                }
            }
            // Calls ImageView's setScaleType directly, so a subclass override of setScaleType is
            // not invoked here.
            super.setScaleType(loadingScaleType);
            requestLayout();
        }
    }

    /**
     * Scales to a fixed 360 x 177 dp box, stretching width and height independently. Example: a
     * 1000 x 500 bitmap at density 2 targets 720 x 354 px, giving scale factors 0.72 and 0.708. bm
     * must be non-null.
     */
    public Bitmap zoomImg(Bitmap bm) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 设置想要的大小
        int newWidth = 360;
        int newHeight = 177;
        newWidth = dip2px(mContext, newWidth);
        newHeight = dip2px(mContext, newHeight);
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 360 dp at density 1.5 gives
     * 540.5, which truncates to 540.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param imageUrl 网络图片地址
     */
    public void load(String imageUrl) {
        // Passes this view as the listener, so the Universal Image Loader callbacks below fire for
        // this load.
        erroTimes = 0;
        cancelTimes = 0;
        this.imageUrl = imageUrl;
        load(imageUrl, this);
    }

    public interface ImgLoadingComplete {
        void onComplete();

        void loadFailed();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Shows the default drawable while Universal Image Loader fetches.
        setDefaultRes();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
        Log.d(TAG, "" + reason);
        // Falls back to the default drawable and tells completeListener. reason is null when this
        // is reached from Glide's onException.
        erroTimes = 0;
        setDefaultRes();
        if (completeListener != null) {
            completeListener.loadFailed();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Universal Image Loader's memory cache is cleared on every completion, so it does not
        // keep decoded bitmaps between loads.
        ImageLoader.getInstance().clearMemoryCache();
        // A load that finishes after the view was disposed has its bitmap recycled at once rather
        // than kept.
        if (isDispose) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } else {
            // The previous bitmap is recycled before the new one is stored, so loadedBitmap holds
            // at most one live bitmap; for an animated GIF the new value is null.
            disposeLoadedBitmap();
            loadedBitmap = bitmap;
            if (completeListener != null) {
                completeListener.onComplete();
            }
            cancelTimes = 0;
            postInvalidateDelayed(delayCallTime);
            // The drawing cache is turned off only for the CENTER scale type.
            setWillNotCacheDrawing(getScaleType() == ImageView.ScaleType.CENTER);
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load is reported to completeListener as a failure.
        Log.d(TAG, "onLoadingCancelled:" + imageUri);
        if (completeListener != null) {
            completeListener.loadFailed();
        }
    }

    /**
     * @param imageUrl     网络图片地址
     * @param loadListener 加载失败,成功回调
     */
    public void load(String imageUrl, ImageLoadingListener loadListener) {
        // State is reset before the early return, so a disposed view or an empty URL still records
        // the new URL.
        isGif = false;
        erroTimes = 0;
        cancelTimes = 0;
        this.imageUrl = imageUrl;
        if (isDispose || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        boolean isRightFilesuffix = true;
        if (checkFilesuffix) {
            isRightFilesuffix = imageUrl.toLowerCase(Locale.getDefault()).endsWith(BMP)
                    || imageUrl.toLowerCase(Locale.getDefault()).endsWith(JPEG)
                    || imageUrl.toLowerCase(Locale.getDefault()).endsWith(JPG)
                    || imageUrl.toLowerCase(Locale.getDefault()).endsWith(PNG)
                    || imageUrl.toLowerCase(Locale.getDefault()).endsWith(GIF);
            isGif = isRightFilesuffix && imageUrl.toLowerCase(Locale.getDefault()).endsWith(GIF);
        } else {
            isGif = imageUrl.toLowerCase(Locale.getDefault()).endsWith(GIF);
        }

        // startsWith("http") also admits https URLs; any other scheme shows the default drawable.
        if (!TextUtils.isEmpty(this.imageUrl) && imageUrl.toLowerCase(Locale.getDefault()).startsWith("http")
                && isRightFilesuffix) {
            ImageLoader.getInstance().clearMemoryCache();
            if (!isGif) {
                // Each path first cancels the other loader's work on this view, so a pending
                // request from that loader does not land here afterwards.
                Glide.clear(this);
                ImageLoader.getInstance().displayImage(this.imageUrl, this, loadListener);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(this);
                // The GIF request uses the default drawable, or the resource when only that is
                // set, as both placeholder and error image, and caches the source data on disk.
                GifTypeRequest<String> request = Glide.with(mContext).load(imageUrl).asGif();
                if (defaultDrawable != null) {
                    request.placeholder(defaultDrawable);
                    request.error(defaultDrawable);
                } else if (defaultRes > 0) {
                    request.placeholder(defaultRes);
                    request.error(defaultRes);
                }
                // Registering this view as listener routes Glide's result to onException and
                // onResourceReady below.
                request.listener(this).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this);
            }
        } else {
            setDefaultRes();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Exceptions from ImageView's drawing, such as one from a bitmap already recycled by
        // disposeLoadedBitmap, are swallowed so they do not propagate out of onDraw.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-enables loading after a previous detach set isDispose.
        isDispose = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleanup runs only below Android N; on later versions, detaching leaves the image,
        // callbacks and pending loads as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // isDispose is set so that a load still in flight recycles its result in
            // onLoadingComplete.
            disposeLoadedBitmap();
            setImageBitmap(null);
            isDispose = true;
            disposeDrawable();

            Drawable bgDrawable = getBackground();
            if (bgDrawable != null) {
                // Callbacks are cleared and scheduled frames removed so the background and image
                // drawables no longer point back at this view.
                bgDrawable.setCallback(null);
                unscheduleDrawable(bgDrawable);
            }

            if (getDrawable() != null) {
                getDrawable().setCallback(null);
                unscheduleDrawable(getDrawable());
            }

            ImageLoader.getInstance().cancelDisplayTask(this);
            Glide.clear(this);
        }
    }

    /**
     * 销毁drawable
     */
    protected void disposeDrawable() {
        // Detaches and forgets defaultDrawable; setDefaultRes reloads it from defaultRes the next
        // time it is needed.
        if (defaultDrawable != null) {
            defaultDrawable.setCallback(null);
            unscheduleDrawable(defaultDrawable);
        }
        defaultDrawable = null;
    }

    /**
     * 销毁bitmap
     */
    protected void disposeLoadedBitmap() {
        if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
            loadedBitmap.recycle();
        }
    }

    @Override
    public boolean onException(Exception e, String file, Target<GifDrawable> target, boolean isFirstResource) {
        // Glide failures reuse the Universal Image Loader failure path; returning false lets Glide
        // apply its error drawable.
        onLoadingFailed(file, this, null);
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable gifDrawable, String file,
                                   Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        GifDrawable.GifState state = (GifDrawable.GifState)
                gifDrawable.getConstantState();
        // A GIF with one frame, or with no readable header, is cleared from Glide and reloaded as
        // a plain image through Universal Image Loader, with this view as listener.
        if (state != null && state.getGifHeader() != null && state.getGifHeader().getNumFrames() > 1) {
            // For an animated GIF, no loaded bitmap is kept, since the frames belong to Glide.
            // Returning false lets Glide still set the animated drawable.
            onLoadingComplete(imageUrl, this, null);
        } else {
            Glide.clear(this);
            ImageLoader.getInstance().displayImage(imageUrl, this, this);
        }
        return false;
    }

    /**
     * Each image change requests layout, since the new image may size the view differently, and
     * schedules a redraw after delayCallTime.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        requestLayout();
        postInvalidateDelayed(delayCallTime);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        requestLayout();
        postInvalidateDelayed(delayCallTime);
    }

}
