package com.multi.choosevideo;

import android.net.Uri;
import android.provider.MediaStore;

import com.multi.choosepic.AlbumHelper;

/**
 * Reads the videos on the device from MediaStore, grouped by album like AlbumHelper does for
 * pictures.
 */
public class VideoAlbumHelper extends AlbumHelper {
	private static VideoAlbumHelper instance;

	/**
	 * Protected so that outside code goes through getHelper and shares one instance.
	 */
	protected VideoAlbumHelper() {
	}

	public static synchronized VideoAlbumHelper getHelper() {
		if (instance == null) {
			instance = new VideoAlbumHelper();
		}
		return instance;
	}

	/**
	 * These three overrides point AlbumHelper's queries at the video tables instead of the image
	 * ones.
	 */
	@Override
	protected Uri getMediaUri() {
		return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected Uri getThumbnailUri() {
		return MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
	}

	@Override
	protected String getThumbnailMediaIdColumn() {
		return MediaStore.Video.Thumbnails.VIDEO_ID;
	}
}
