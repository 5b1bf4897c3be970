/*
 * Makes a ListView measure to the full height of all its rows, for use inside another scrolling
 * parent.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌入式的ListView：高度按全部条目计算，不自己滚动，用于放在其它可滚动的容器中。
 */
public class EmbedListView extends ListView {

	public EmbedListView(Context context) {
		super(context);
	}

	public EmbedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmbedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Measure with a very large AT_MOST height so that all rows are shown
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge limit lets every row be measured; the shift keeps the size clear of
		// the two top bits a MeasureSpec uses for its mode.
		int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightSpec);
	}
}
