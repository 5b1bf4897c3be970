/*
 * Exposes the SeekBar's thumb drawable through a public getter.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar，可取得当前的滑块图片
 */
public class SeekBarX extends SeekBar {

	public SeekBarX(Context context) {
		super(context);
	}

	public SeekBarX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeekBarX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 滑块图片
	 */
	public Drawable getSeekBarThumb() {
		// Returns the thumb the SeekBar holds at the time of the call.
		return getThumb();
	}
}
