/*
 * Builds a placeholder image for the picture view as soon as it is constructed. Each constructor
 * calls initDefaultImg, which makes a bitmap as wide as the screen with a 16:9 height. It fills
 * that bitmap with the configured load background colour, then draws the configured default-load
 * bitmap centred on it, shrinking it first if it does not fit. The result is kept in
 * defaultDrawable and shown right away, so the view has something on screen before any real image
 * is set.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class PictureViewX extends PictureView {

	public PictureViewX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDefaultImg(context);

	}

	protected void initDefaultImg(Context context) {
		// 默认图按照16:9缩放
		float defaultHeightScale = 16f / 9f;
		int w = context.getResources().getDisplayMetrics().widthPixels;
		// For a 1080-pixel-wide screen this is (int)(1080 / 1.777…) = 607, the cast truncating
		// 607.5.
		int defaultHeight = (int) (w / defaultHeightScale);
		Bitmap b = Bitmap.createBitmap(w, defaultHeight, Bitmap.Config.ARGB_8888);
		Drawable drawable = new BitmapDrawable(b);
		Canvas canvas = new Canvas(b);
		int defaultColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
		canvas.drawColor(defaultColor, PorterDuff.Mode.ADD); // 以混合模式ADD绘制底色

		Paint p1 = new Paint();
		p1.setColor(defaultColor);
		p1.setFilterBitmap(true);
		p1.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(0, 0, w, defaultHeight), p1);

		// The cast assumes the configured drawable is a BitmapDrawable; any other kind throws
		// ClassCastException here.
		Bitmap defaultLoadBitmap = ((BitmapDrawable) AppFactoryGlobalConfig.getDefaultImageLoadDrawable()).getBitmap();
		Matrix matrix = new Matrix();
		float left;
		float top;
		// 默认图的宽或高任一大于画布时，先按比例缩小
		if (defaultLoadBitmap.getHeight() > defaultHeight || defaultLoadBitmap.getWidth() > w) {
			// 宽度缩放比例
			float scaleWidth = 1;
			// 高度缩放比例
			float scaleHeight = 1;
			// When both sides overflow, the height ratio alone sets the scale, and the same factor
			// is used for width to keep the aspect ratio.
			if (defaultLoadBitmap.getHeight() > defaultHeight && defaultLoadBitmap.getWidth() > w) {
				scaleHeight = 1.0F * defaultHeight / defaultLoadBitmap.getHeight();
				scaleWidth = scaleHeight;

			} else if (defaultLoadBitmap.getHeight() > defaultHeight) {
				// Example on a 1080x607 canvas: an 800x900 bitmap gives 607/900 ≈ 0.674, so it is
				// drawn about 539x607 with left ≈ 270 and top 0.
				scaleHeight = 1.0F * defaultHeight / defaultLoadBitmap.getHeight();
				scaleWidth = scaleHeight;
			} else if (defaultLoadBitmap.getWidth() > w) {
				scaleWidth = 1.0F * w / defaultLoadBitmap.getWidth();
				scaleHeight = scaleWidth;
			}

			float realWidth = defaultLoadBitmap.getWidth() * scaleWidth;
			float realHeight = defaultLoadBitmap.getHeight() * scaleHeight;
			left = (w - realWidth) / 2.0F;
			top = (defaultHeight - realHeight) / 2.0F;
			matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
		} else {
			left = (w - defaultLoadBitmap.getWidth()) / 2.0F;
			top = (defaultHeight - defaultLoadBitmap.getHeight()) / 2.0F;
		}
		// The translation is applied after any scale, so left and top are in canvas pixels and
		// centre the possibly scaled bitmap.
		matrix.postTranslate(left, top);
		canvas.drawBitmap(defaultLoadBitmap, matrix, p1);
		drawable.draw(canvas);
		defaultDrawable = drawable;

		setImageDrawable(defaultDrawable);
	}

	public PictureViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaultImg(context);
	}

	public PictureViewX(Context context) {
		super(context);
		initDefaultImg(context);
	}

}
