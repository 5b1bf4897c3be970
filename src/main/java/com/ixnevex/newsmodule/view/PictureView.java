package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixnevex.assembly.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Zoomable picture of a photo gallery page: a network image that can be pinched, double-tapped
 * and dragged. Subclasses set defaultDrawable, shown until the picture loads or when it fails.
 */
public abstract class PictureView extends ImageView {

	public Drawable defaultDrawable;

	public PhotoViewAttacher mAttacher;

	public PictureView(Context context) {
		super(context);
		// Every constructor creates the attacher, which handles the pinch, double-tap and drag on
		// this view.
		mAttacher = new PhotoViewAttacher(this);
	}

	public PictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttacher = new PhotoViewAttacher(this);
	}

	public PictureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setImageURL(String url) {
		ImageLoader.getInstance().displayImage(url, this, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// With no defaultDrawable, a failed load sets nothing.
				if (defaultDrawable != null) {
					setImageDrawable(defaultDrawable);
				}
			}
		});
	}

	/**
	 * Every new picture resets the zoom to fit the view.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor can set a drawable from android:src before mAttacher is
		// assigned, so it may still be null here.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Same zoom reset as setImageDrawable, for pictures given as bitmaps.
		super.setImageBitmap(bm);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}
}
