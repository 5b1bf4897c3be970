package com.multi.choosepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads album thumbnails off the main thread and keeps them softly in imageCache (the pickers
 * clear it when they close).
 */
public class BitmapCache {
	static final int THUMB_SIZE = 256;

	/**
	 * Keyed by sourcePath. The soft references let the system reclaim thumbnails under memory
	 * pressure, so a key can be present while its bitmap is gone.
	 */
	public HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Loaded bitmaps are posted here, so the map and the ImageView are only written on the main
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	// shared by all pickers
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	/**
	 * Shows the thumbnail of sourcePath in iv: the cached one, or placeholder until it is loaded
	 * from thumbPath (when present) or made from the file itself.
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			Bitmap placeholder, final boolean isVideo) {
		final String key = sourcePath;
		// The tag records which item this view asked for last; the callback compares it before
		// setting the image.
		iv.setTag(key);
		SoftReference<Bitmap> ref = imageCache.get(key);
		Bitmap cached = ref != null ? ref.get() : null;
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		// The placeholder also covers a bitmap left from the item this recycled view showed
		// before.
		iv.setImageBitmap(placeholder);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on one of the two pool threads.
				final Bitmap bitmap = loadThumbnail(thumbPath, sourcePath, isVideo);
				// A failed load is not cached, so the placeholder stays and the next call tries
				// again.
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCache.put(key, new SoftReference<Bitmap>(bitmap));
						// the row may have been recycled for another item meanwhile
						if (key.equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	static Bitmap loadThumbnail(String thumbPath, String sourcePath, boolean isVideo) {
		try {
			if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
				return decodeSampled(thumbPath);
			}
			if (isVideo) {
				return ThumbnailUtils.createVideoThumbnail(sourcePath, MediaStore.Images.Thumbnails.MINI_KIND);
			}
			return decodeSampled(sourcePath);
		} catch (Throwable e) {
			return null;
		}
	}

	static Bitmap decodeSampled(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Largest power of two that keeps both sides at least THUMB_SIZE. A 4000x3000 picture
		// gives 8 (about 500x375); under 512 on either side keeps 1.
		while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
