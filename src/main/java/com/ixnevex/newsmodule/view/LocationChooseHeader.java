package com.ixnevex.newsmodule.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.LBSCityListChooseActivity;
import com.ixnevex.newsmodule.utils.LBSChooseListener;

/**
 * Header of a location-bound catalog: shows the chosen city; a tap opens the city chooser. The
 * activity hands the result to all its fragments; the one whose FGTag id is "tag" passes it on to
 * LBSChooseListener.
 */
public class LocationChooseHeader extends LinearLayout implements View.OnClickListener {

	public CatalogItem catalogItem;

	/**
	 * FGTag id of the fragment showing this header.
	 */
	public String tag;

	protected TextView locationTitle;

	public LocationChooseHeader(Context context) {
		this(context, null);
	}

	public LocationChooseHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Same side margin as the list items, so the city lines up with the rows below.
		int padding = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
		setPadding(padding, 0, padding, 0);
		setBackgroundColor(Color.WHITE);
		locationTitle = new TextView(context);
		locationTitle.setTextColor(Color.DKGRAY);
		locationTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		locationTitle.setSingleLine(true);
		// Zero width with weight 1 gives the title all the space left of the arrow. Being
		// single-line, a long name is cut rather than wrapped.
		addView(locationTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView arrow = new TextView(context);
		// A down-pointing triangle drawn as text, so no image resource is needed.
		arrow.setText("\u25BC");
		arrow.setTextColor(Color.GRAY);
		addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
	}

	/**
	 * Sets the header height (as a list header when it has no layout params yet) and shows the
	 * current city.
	 */
	public void setVisiableHeight(int height) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (layoutParams == null) {
			// A list header needs AbsListView.LayoutParams, and the header gets them here before
			// it has any others.
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		} else {
			layoutParams.height = height;
			// setLayoutParams is set again so the new height takes effect in the next layout.
			setLayoutParams(layoutParams);
		}
		showCityName();
	}

	protected void showCityName() {
		String title = getResources().getString(R.string.current_location_navigate_title);
		if (catalogItem != null && catalogItem.getLbsItem() != null) {
			// The city name is appended directly after the title text, with no separator.
			title = title + catalogItem.getLbsItem().getName();
		}
		locationTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		// With no city, or no activity to start from, a tap does nothing.
		if (catalogItem == null || catalogItem.getLbsItem() == null || !(getContext() instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) getContext();
		Intent intent = new Intent(activity, LBSCityListChooseActivity.class);
		intent.putExtra("data", catalogItem);
		// The tag comes back with the result and picks the fragment that handles it.
		intent.putExtra("tag", tag);
		// The request code LBSChooseListener.Request marks the result as a city choice in
		// onActivityResult.
		activity.startActivityForResult(intent, LBSChooseListener.Request);
	}
}
