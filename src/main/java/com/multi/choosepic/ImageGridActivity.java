/*
 * Shows the pictures of the album passed in the intent, lets the user choose one or several, and
 * returns their paths. onCreate reads the list, clears every isSelected flag, reads the mode and
 * limit, then builds the bar and grid and sets the title. Taps go to onItemChoosed, which either
 * finishes at once or toggles a flag and refreshes the grid and counter. The items' isSelected
 * flags are the only selection state, and getSelectedCount and finishWithSelection scan dataList
 * again on each call. Subclasses change the placeholder, video thumbnails and title through the
 * three protected hooks.
 */
package com.multi.choosepic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one album's pictures (extra "imagelist"). In single mode a tap picks the picture; in
 * multiple mode taps toggle up to MaxChooseCount pictures and OK confirms. The chosen paths end
 * up in Bimp.drr and in the result extra EXTRA_RESULT_LIST (RESULT_OK); Cancel or Back returns
 * RESULT_CANCELED and the album list stays open.
 */
public class ImageGridActivity extends Activity {
	/**
	 * Key of the ArrayList<String> of chosen imagePath values in the RESULT_OK intent.
	 */
	public static final String EXTRA_RESULT_LIST = "selectedlist";

	protected List<ImageItem> dataList;
	/**
	 * From the PicActivity.MutipleMode extra; false (single mode) when the extra is absent.
	 */
	protected boolean isMutiple;
	protected int maxCount;
	protected GridAdapter adapter;
	protected TextView titleText;
	protected BitmapCache cache = new BitmapCache();

	/** Shown while a thumbnail loads. */
	protected Bitmap getPlaceholder() {
		return PicActivity.bimap;
	}

	protected boolean isVideo() {
		return false;
	}

	/** Title in front of the "chosen/max" counter. */
	protected String getTitleText() {
		return "";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		dataList = (List<ImageItem>) intent.getSerializableExtra(PicActivity.EXTRA_IMAGE_LIST);
		if (dataList == null) {
			dataList = new ArrayList<ImageItem>();
		}
		// Cleared so the counter and the limit check start from zero, whatever flags the items
		// carried in.
		for (ImageItem item : dataList) {
			item.isSelected = false;
		}
		isMutiple = intent.getBooleanExtra(PicActivity.MutipleMode, false);
		// A missing extra gives 9, and 0 or a negative value is raised to 1 (e.g. 0 → 1), so at
		// least one picture can always be chosen.
		maxCount = Math.max(1, intent.getIntExtra(PicActivity.MaxChooseCount, 9));
		int color = intent.getIntExtra("color", Color.WHITE);
		initView(color);
		updateTitle();
	}

	/**
	 * Same frame as the album list (activity_image_bucket): top bar with the title, plus Cancel on
	 * the left and, in multiple mode, OK on the right.
	 */
	protected void initView(int color) {
		setContentView(R.layout.activity_image_bucket);
		ViewGroup topBar = (ViewGroup) findViewById(R.id.topBar);
		// white is the default and keeps the bar's own colour, as in the album list
		if (color != Color.WHITE) {
			topBar.setBackgroundColor(color);
		}
		titleText = (TextView) findViewById(R.id.titleBar);

		// Cancel appears in both modes; single mode needs no OK because a tap already finishes the
		// screen.
		TextView cancel = createBarButton(android.R.string.cancel, RelativeLayout.ALIGN_PARENT_LEFT);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancel(v);
			}
		});
		topBar.addView(cancel);
		if (isMutiple) {
			TextView done = createBarButton(android.R.string.ok, RelativeLayout.ALIGN_PARENT_RIGHT);
			done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithSelection();
				}
			});
			topBar.addView(done);
		}

		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemChoosed(dataList.get(position));
			}
		});
	}

	/**
	 * Makes a white bar label with 12dp side padding and the full bar height, aligned by alignRule
	 * (left or right) inside topBar.
	 */
	protected TextView createBarButton(int textResId, int alignRule) {
		TextView button = new TextView(this);
		button.setText(textResId);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		button.setPadding(padding, 0, padding, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(alignRule);
		button.setLayoutParams(params);
		return button;
	}

	protected void onItemChoosed(ImageItem item) {
		// Since onCreate cleared every flag, the result holds only this one path.
		if (!isMutiple) {
			item.isSelected = true;
			finishWithSelection();
			return;
		}
		// A new pick beyond the limit is ignored without notice, while unchoosing always works;
		// e.g. with max 9 and 9 chosen, tapping an unchosen picture does nothing.
		if (!item.isSelected && getSelectedCount() >= maxCount) {
			return;
		}
		item.isSelected = !item.isSelected;
		// Redraws the cells so each check overlay follows its flag.
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	protected int getSelectedCount() {
		int count = 0;
		for (ImageItem item : dataList) {
			if (item.isSelected) {
				count++;
			}
		}
		return count;
	}

	protected void updateTitle() {
		String title = getTitleText();
		if (isMutiple) {
			// E.g. an empty title with 3 of 9 chosen gives " 3/9", which the trim below turns into
			// "3/9".
			title = title + " " + getSelectedCount() + "/" + maxCount;
		}
		titleText.setText(title.trim());
	}

	protected void finishWithSelection() {
		ArrayList<String> paths = new ArrayList<String>();
		for (ImageItem item : dataList) {
			if (item.isSelected) {
				paths.add(item.imagePath);
			}
		}
		// With nothing chosen, OK does nothing and the screen stays open.
		if (paths.isEmpty()) {
			return;
		}
		// Replaces Bimp.drr rather than appending, so paths from an earlier pick are dropped.
		Bimp.drr.clear();
		Bimp.drr.addAll(paths);
		Intent result = new Intent();
		result.putStringArrayListExtra(EXTRA_RESULT_LIST, paths);
		setResult(RESULT_OK, result);
		finish();
	}

	public void onCancel(View view) {
		// Sets no result intent and leaves Bimp.drr unchanged.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		cache.imageCache.clear();
		super.onDestroy();
	}

	protected class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public ImageItem getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Each cell's side is the screen width divided by the column count, e.g. 1080 / 3
				// = 360 px; a count below 1, such as one not yet known, counts as 1 and gives
				// full-width cells.
				int size = getResources().getDisplayMetrics().widthPixels / Math.max(1, ((GridView) parent).getNumColumns());
				FrameLayout cell = new FrameLayout(ImageGridActivity.this);
				// square cells
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				ImageView image = new ImageView(ImageGridActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				ImageView check = new ImageView(ImageGridActivity.this);
				check.setImageResource(android.R.drawable.checkbox_on_background);
				cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				convertView = cell;
			}
			FrameLayout cell = (FrameLayout) convertView;
			// Child 0 is the picture and child 1 the check overlay, in the order they were added
			// above; binding relies on that order.
			ImageView image = (ImageView) cell.getChildAt(0);
			ImageItem item = getItem(position);
			cache.displayBmp(image, item.thumbnailPath, item.imagePath, getPlaceholder(), isVideo());
			// Set on every bind, because a reused cell may still show the previous item's check.
			cell.getChildAt(1).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
