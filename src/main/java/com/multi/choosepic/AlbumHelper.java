package com.multi.choosepic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the pictures on the device from MediaStore and groups them by album (bucket), newest
 * first. The video picker uses the same steps on the video tables (VideoAlbumHelper).
 */
public class AlbumHelper {
	/**
	 * One shared instance holds the cached albums for the whole process.
	 */
	private static AlbumHelper instance;

	protected ContentResolver cr;
	// media id -> thumbnail path
	protected HashMap<String, String> thumbnailList = new HashMap<String, String>();
	// bucket id -> album, in the order first met
	protected LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	protected boolean hasBuildImagesBucketList = false;

	protected AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first call's context is used. Later calls keep that resolver.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	protected Uri getMediaUri() {
		return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	}

	protected Uri getThumbnailUri() {
		return MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
	}

	/** Column of the thumbnail table holding the id of its picture. */
	protected String getThumbnailMediaIdColumn() {
		return MediaStore.Images.Thumbnails.IMAGE_ID;
	}

	/**
	 * The albums, built on the first call or again when refresh is true. Runs queries, so call it
	 * off the main thread.
	 */
	public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Returns a copy, so callers cannot reorder the cache. The ImageBucket objects themselves
		// are shared.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	protected void buildImagesBucketList() {
		// Cleared first, so a refresh does not add the same pictures twice.
		thumbnailList.clear();
		bucketList.clear();
		// Thumbnails are read first, so each picture can look up its thumbnail path.
		getThumbnail();
		String[] columns = {MediaStore.MediaColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA};
		Cursor cur = cr.query(getMediaUri(), columns, null, null,
				MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					String path = cur.getString(3);
					// Rows without a file path cannot be shown and are skipped.
					if (path == null) {
						continue;
					}
					String bucketId = cur.getString(1);
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cur.getString(2);
						bucketList.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imageId = cur.getString(0);
					item.imagePath = path;
					// Null when the picture has no thumbnail row.
					item.thumbnailPath = thumbnailList.get(item.imageId);
					bucket.imageList.add(item);
					// count is kept equal to the size of imageList after every add.
					bucket.count = bucket.imageList.size();
				}
			} finally {
				cur.close();
			}
		}
		// Set even when the query gave no cursor, so an empty result stays cached until a refresh.
		hasBuildImagesBucketList = true;
	}

	/**
	 * Thumbnails are optional (the grid falls back to the media file): the thumbnail tables are
	 * deprecated since Android 10 and a provider may not answer them.
	 */
	protected void getThumbnail() {
		String[] columns = {getThumbnailMediaIdColumn(), MediaStore.MediaColumns.DATA};
		Cursor cur;
		try {
			cur = cr.query(getThumbnailUri(), columns, null, null, null);
		} catch (RuntimeException e) {
			return;
		}
		if (cur != null) {
			try {
				while (cur.moveToNext()) {
					thumbnailList.put(cur.getString(0), cur.getString(1));
				}
			} finally {
				cur.close();
			}
		}
	}

	/**
	 * Drops the scanned albums; the next getImagesBucketList scans again.
	 */
	public synchronized void dispose() {
		thumbnailList.clear();
		bucketList.clear();
		hasBuildImagesBucketList = false;
	}
}
