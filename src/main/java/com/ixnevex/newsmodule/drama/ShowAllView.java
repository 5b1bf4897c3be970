/*
 * Builds its content in code: a title text over a ListView backed by a PianhuaAdapter that takes
 * the rest of the height. Visibility goes through the container: show makes this view and its
 * parent visible, dismiss hides only the parent, and isShow needs both visible.
 */
package com.ixnevex.newsmodule.drama;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 全部片花: a titled list of every clip, shown over the page inside its container (the view's
 * parent, which also holds the close button).
 */
public class ShowAllView extends LinearLayout {

	public ListView mShowAllList;
	public PianhuaAdapter mShowAallAdapter;
	protected TextView titleView;

	public ShowAllView(Context context) {
		this(context, null);
	}

	public ShowAllView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Twelve density-independent pixels on every side of the title.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setPadding(padding, padding, padding, padding);
		addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mShowAllList = new ListView(context);
		mShowAallAdapter = new PianhuaAdapter();
		mShowAllList.setAdapter(mShowAallAdapter);
		// Height 0 with weight 1 gives the list all the space left below the title.
		addView(mShowAllList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * Shows every clip of the list (it is held, not copied).
	 */
	public void setData(ArrayList<DramaHelper.DramaRelatedInfos> infos) {
		mShowAallAdapter.setData(infos, true);
		// Redraws the list, since the adaptor does not do so when given new data.
		mShowAallAdapter.notifyDataSetChanged();
	}

	public void setTitles(String title) {
		titleView.setText(title);
	}

	public boolean isShow() {
		return getVisibility() == View.VISIBLE && getContainer().getVisibility() == View.VISIBLE;
	}

	public void show() {
		setVisibility(View.VISIBLE);
		getContainer().setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		// This view itself stays visible, which is why show sets the parent back to visible and
		// isShow checks both.
		getContainer().setVisibility(View.GONE);
	}

	protected View getContainer() {
		// With no View parent, as before the view is attached, the view stands in as its own
		// container.
		return getParent() instanceof View ? (View) getParent() : this;
	}
}
