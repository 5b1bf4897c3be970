package com.multi.choosevideo;

import android.graphics.Bitmap;

import com.multi.choosepic.ImageBucket;
import com.multi.choosepic.ImageBucketAdapter;

import java.util.List;

/**
 * Album list of the video picker; covers are video thumbnails.
 */
public class VideoBucketAdapter extends ImageBucketAdapter {

	/**
	 * Takes a VideoActivity, so only the video picker builds it.
	 */
	public VideoBucketAdapter(VideoActivity act, List<ImageBucket> list) {
		super(act, list);
	}

	@Override
	protected Bitmap getPlaceholder() {
		return VideoActivity.bimap;
	}

	/**
	 * Covers without a stored thumbnail come from a video frame.
	 */
	@Override
	protected boolean isVideo() {
		return true;
	}
}
