package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroller of the news ticker; only the ticker's handler moves it, so no scroll bar is
 * drawn.
 */
public class HorseNightScroller extends ScrollView {

	public HorseNightScroller(Context context) {
		super(context);
		// Both constructors hide the bar, so it stays hidden whether the view is built in code or
		// from XML.
		setVerticalScrollBarEnabled(false);
	}

	public HorseNightScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
	}
}
