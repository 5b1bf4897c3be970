/*
 * Shows a drama's profile lines as one TextView each and controls how many are visible. setData
 * rebuilds the children, and setData, expand and collapse all end in showLines, which hides every
 * line past the second unless expanded.
 */
package com.ixnevex.newsmodule.drama;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 剧集简介: the drama's properties ("title: value", one per line). Collapsed it shows the first
 * two lines; expanded it shows all.
 */
public class ExpandView extends LinearLayout {

	protected static final int COLLAPSED_LINES = 2;

	/**
	 * Not reset by setData, so new data appears in whichever state was current.
	 */
	protected boolean expanded = false;

	public ExpandView(Context context) {
		this(context, null);
	}

	public ExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setData(ArrayList<DramaHelper.Profiles> profiles) {
		removeAllViews();
		// Three density-independent pixels above and below each line, for example 9 px at density
		// 3.
		int padding = (int) (3 * getResources().getDisplayMetrics().density);
		// A null list leaves the view empty.
		for (int i = 0; profiles != null && i < profiles.size(); i++) {
			DramaHelper.Profiles profile = profiles.get(i);
			TextView line = new TextView(getContext());
			line.setTextColor(Color.DKGRAY);
			line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			line.setPadding(0, padding, 0, padding);
			line.setText(profile.title + "：" + profile.value);
			addView(line);
		}
		showLines();
	}

	public boolean isExpand() {
		return expanded;
	}

	public void expand() {
		expanded = true;
		showLines();
	}

	public void collapse() {
		expanded = false;
		showLines();
	}

	protected void showLines() {
		for (int i = 0; i < getChildCount(); i++) {
			// Example: five lines collapsed keeps children 0 and 1 visible and sets 2 to 4 to
			// gone.
			getChildAt(i).setVisibility(expanded || i < COLLAPSED_LINES ? View.VISIBLE : View.GONE);
		}
	}
}
