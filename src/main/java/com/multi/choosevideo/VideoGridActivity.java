package com.multi.choosevideo;

import android.graphics.Bitmap;

import com.multi.choosepic.ImageGridActivity;
import com.multi.choosepic.R;

/**
 * Grid of one album's videos; picks work as in ImageGridActivity.
 */
public class VideoGridActivity extends ImageGridActivity {

	@Override
	protected Bitmap getPlaceholder() {
		return VideoActivity.bimap;
	}

	@Override
	protected boolean isVideo() {
		// Thumbnails without a stored file are taken from a video frame.
		return true;
	}

	@Override
	protected String getTitleText() {
		// Shown in front of the "chosen/max" counter.
		return getString(R.string.shiping);
	}
}
