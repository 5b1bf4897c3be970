/*
 * Gives a NetImageView the circular, optionally bordered look of CircularImageView. It reads the
 * same CircularImageView attributes and passes each draw to CircularImageView.drawCircle.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ixnevex.assemblyl.R;

/**
 * 加载网络图片的圆形图片（NetImageView 的加载方式，CircularImageView 的显示方式）
 */
public class CircularImageViewX extends NetImageView {

	protected boolean hasBorder = false;
	protected int borderWidth = 0;
	protected int borderColor = 0xFFFFFFFF;

	/**
	 * Without attributes the border stays off, with width 0.
	 */
	public CircularImageViewX(Context context) {
		super(context);
	}

	public CircularImageViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CircularImageViewX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularImageView);
		hasBorder = a.getBoolean(R.styleable.CircularImageView_border, false);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircularImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircularImageView_border_color, 0xFFFFFFFF);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// The inherited onDraw is never called, so only the circle is drawn; any exception
			// while drawing is swallowed and that frame stays blank.
			CircularImageView.drawCircle(canvas, getDrawable(), getWidth(), getHeight(), hasBorder ? borderWidth : 0, borderColor);
		} catch (Exception e) {
			// 位图已回收等情况下不画
		}
	}
}
