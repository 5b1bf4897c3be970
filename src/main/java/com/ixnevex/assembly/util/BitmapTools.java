/*
 * Decodes an image file at a reduced size using a power-of-two sample size, then scales the rest
 * of the way exactly.
 */
package com.ixnevex.assembly.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地图片加载
 */
public class BitmapTools {

	/**
	 * 读取本地图片并按 scale 缩放（如 0.5 得到宽高各一半的图），读取失败返回 null
	 */
	public static Bitmap getBitmap(String path, float scale) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 先按 2 的幂降采样，减少内存，再精确缩放
		int sample = 1;
		// Picks the largest power of two not above 1/scale: scale 0.3 gives sample 2 (4 > 3.33),
		// leaving rest = 0.6 for createScaledBitmap; scale 0.5 gives sample 2 and rest 1, so the
		// decoded bitmap is returned as is.
		while (scale > 0 && sample * 2 <= 1f / scale) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A scale of 0 or less decodes at full size and skips scaling.
		if (bitmap == null || scale <= 0) {
			return bitmap;
		}
		float rest = scale * sample;
		if (Math.abs(rest - 1f) < 0.01f) {
			return bitmap;
		}
		int w = Math.max(1, Math.round(bitmap.getWidth() * rest));
		int h = Math.max(1, Math.round(bitmap.getHeight() * rest));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		// The source is recycled only when a new bitmap was made.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
