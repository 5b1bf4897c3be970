/*
 * Shows a placeholder with a solid background and the CENTER_INSIDE loadingScaleType, then
 * switches to a transparent background and loadCompleteScaleType once a bitmap arrives. If
 * isDispose is set, the bitmap is recycled instead of shown.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网络图片样式CENTER_INSIDE
 * @ClassName: NetImageViewX
 * 
 */
public class NetImageViewX extends NetImageView{
	/**
	 * Background drawn behind the default resource; public so it can be changed before
	 * setDefaultRes runs.
	 */
	public int defaultBackGroundColor = 0xffa8a8a8;
	
	public NetImageViewX(Context context) {
		super(context);
		NetImageViewX.this.loadingScaleType = ScaleType.CENTER_INSIDE;
	}

	public NetImageViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
		NetImageViewX.this.loadingScaleType = ScaleType.CENTER_INSIDE;
	}

	public NetImageViewX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		NetImageViewX.this.loadingScaleType = ScaleType.CENTER_INSIDE;
	}
	
	/* (non-Javadoc)
	 * @see com.ixnevex.assembly.views.NetImageView#setDefaultRes()
	 */
	@Override
	public void setDefaultRes() {
		this.setBackgroundColor(defaultBackGroundColor);
		super.setDefaultRes();
		
		// Set after the super call, so loadingScaleType is the scale type in effect when this
		// method returns.
		setScaleType(loadingScaleType);
		requestLayout();
		invalidate();
	}

	/* (non-Javadoc)
	 * @see com.ixnevex.assembly.views.NetImageView#onLoadingComplete(java.lang.String, android.view.View, android.graphics.Bitmap)
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(isDispose){
			if(loadedImage != null && !loadedImage.isRecycled()){
				loadedImage.recycle();
			}
		}else{
			// A null bitmap changes nothing, leaving the placeholder background and scale type in
			// place.
			if (loadedImage != null) {
				setBackgroundColor(Color.TRANSPARENT);
				setScaleType(loadCompleteScaleType);
				super.onLoadingComplete(imageUri, view, loadedImage);
			}
		}
	}

	
	
}
