/*
 * Spreads a LinearLayout's leftover width evenly as margins: invalidateDividerGap sums the
 * measured widths of non-GONE children and sets equal gaps before each child and after the last.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 横向 LinearLayout：invalidateDividerGap 把剩余宽度平均分到可见子 View 之间及两端。
 */
public class LinearLayoutX extends LinearLayout {

	public LinearLayoutX(Context context) {
		super(context);
	}

	public LinearLayoutX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearLayoutX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 重新计算子 View 间距：gap = 剩余宽度 / (可见子 View 数 + 1)，每个子 View 左边距为 gap，
	 * 最后一个的右边距也为 gap。间距没有变化时不重新布局。
	 */
	public void invalidateDividerGap() {
		int available = getWidth() - getPaddingLeft() - getPaddingRight();
		// Nothing to spread before the view has a width, such as before its first layout.
		if (available <= 0) {
			return;
		}
		int used = 0;
		int visible = 0;
		View last = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				used += child.getMeasuredWidth();
				visible++;
				last = child;
			}
		}
		if (visible == 0) {
			return;
		}
		// Example: 1000 px free and three 200 px children give (1000-600)/4 = 100; children wider
		// than the space give a negative gap, clamped to 0.
		int gap = Math.max(0, (available - used) / (visible + 1));
		boolean changed = false;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int right = child == last ? gap : 0;
			// Only changed params count, so a repeat call with the same sizes requests no new
			// layout.
			if (lp.leftMargin != gap || lp.rightMargin != right) {
				lp.leftMargin = gap;
				lp.rightMargin = right;
				child.setLayoutParams(lp);
				changed = true;
			}
		}
		if (changed) {
			requestLayout();
		}
	}
}
