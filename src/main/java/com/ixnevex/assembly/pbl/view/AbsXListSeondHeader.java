/*
 * A LinearLayout base whose shown height is set through its own layout params, so a list can
 * stretch or collapse it during a drag; subclasses supply the content.
 */
package com.ixnevex.assembly.pbl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 列表的第二头部（位于下拉刷新头部之下），可随手势伸缩。子类提供内容。
 */
public abstract class AbsXListSeondHeader extends LinearLayout {

	public AbsXListSeondHeader(Context context) {
		super(context);
	}

	public AbsXListSeondHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置显示高度，小于 0 按 0
	 */
	public void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			// With no params yet, new full-width params are created so the height can be set
			// before the view has a parent.
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			lp.height = height;
		}
		setLayoutParams(lp);
	}

	/**
	 * 当前显示高度（未设置过固定高度时为实际高度）
	 */
	public int getVisibleHeight() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		// A negative height here is MATCH_PARENT or WRAP_CONTENT, not a pixel count, so the
		// measured height is returned instead.
		if (lp == null || lp.height < 0) {
			return getHeight();
		}
		return lp.height;
	}
}
