/*
 * Stretches a bitmap to exact pixel sizes with a scale matrix; a null bitmap or any non-positive
 * size returns the input unchanged.
 */
package com.ixnevex.assembly.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap 缩放
 */
public class BitmapUtil {

	/**
	 * 把 bitmap 缩放为 width x height 像素（不保持比例）
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, float width, float height) {
		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || width <= 0 || height <= 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// E.g. 100x50 to 200x200 uses factors 2 and 4, and filtering smooths the result.
		matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
