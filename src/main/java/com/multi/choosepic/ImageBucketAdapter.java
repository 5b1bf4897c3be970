/*
 * Turns a list of ImageBucket albums into grid cells built in code: a vertical LinearLayout with a
 * 100dp-high cropped image over a one-line label. Each cover is drawn through the adapter's own
 * BitmapCache. That cache tags the ImageView with the cover's file path, so a load that finishes
 * after the cell has been reused is not shown there. Subclasses swap the placeholder and switch to
 * video thumbnails by overriding getPlaceholder and isVideo.
 */
package com.multi.choosepic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Album list of the picture picker: each cell shows the album's newest picture, its name and how
 * many pictures it holds.
 */
public class ImageBucketAdapter extends BaseAdapter {
	protected Activity act;
	protected List<ImageBucket> dataList;
	public BitmapCache cache = new BitmapCache();

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		this.dataList = list;
	}

	/** Shown while a cover loads. */
	protected Bitmap getPlaceholder() {
		return PicActivity.bimap;
	}

	/**
	 * Passed to displayBmp: true makes a missing thumbnail come from ThumbnailUtils' video frame
	 * instead of decoding the file as a picture.
	 */
	protected boolean isVideo() {
		return false;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, so getItem is never called on it.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public ImageBucket getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class Holder {
		ImageView image;
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Converts 100dp to pixels for the cover height, e.g. 200 px at a density of 2.
			int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
					act.getResources().getDisplayMetrics());
			LinearLayout cell = new LinearLayout(act);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			holder = new Holder();
			holder.image = new ImageView(act);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
			holder.name = new TextView(act);
			holder.name.setGravity(Gravity.CENTER);
			holder.name.setSingleLine(true);
			cell.addView(holder.name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The holder rides on the cell's tag, so the else branch can reuse the views; it
			// relies on every convertView having been built here.
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket bucket = getItem(position);
		// Shows the bucket's stored count, not imageList.size(), e.g. "Camera (12)".
		holder.name.setText(bucket.bucketName + " (" + bucket.count + ")");
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			// The first item in imageList is the cover; with a null or missing thumbnailPath,
			// displayBmp decodes imagePath instead.
			ImageItem cover = bucket.imageList.get(0);
			cache.displayBmp(holder.image, cover.thumbnailPath, cover.imagePath, getPlaceholder(), isVideo());
		} else {
			holder.image.setImageBitmap(getPlaceholder());
		}
		return convertView;
	}
}
