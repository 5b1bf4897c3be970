/*
 * Draws a circular progress indicator entirely in onDraw, from fields set by XML attributes or the
 * setters. Each frame paints a background ring, then a progress arc or wedge starting at the top,
 * then centered text. The arc's sweep is progress/max of 360 degrees. The setters change a field
 * and request a redraw with postInvalidate, which may be called off the UI thread. One Paint and
 * one RectF are reused across draws, so each section resets the paint settings it needs.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixnevex.assemblyl.R;

/**
 * 圆环进度条：底圈 roundColor，进度弧 roundProgressColor（从顶部顺时针），
 * 中间显示 setTextContnet 设置的文字（未设置时显示百分比，textIsDisplayable 为 false 时不显示）。
 * style 为 STROKE(0) 时画圆弧，FILL(1) 时画扇形。
 */
public class RoundProgressBar extends View {

	public static final int STROKE = 0;
	public static final int FILL = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private int roundColor = 0x66000000;
	private int roundProgressColor = 0xFFFF0000;
	private int textColor = 0xFFFFFFFF;
	private float textSize;
	private float roundWidth;
	private int max = 100;
	private int progress = 0;
	private boolean textIsDisplayable = true;
	private int style = STROKE;
	private String textContent;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// Defaults of 12 dp text and a 3 dp ring are turned into pixels here, then replaced by
		// attribute values where present.
		textSize = 12 * density;
		roundWidth = 3 * density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, roundColor);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, roundProgressColor);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, textColor);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, textSize);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundProgressWidth, roundWidth);
		max = a.getInteger(R.styleable.RoundProgressBar_max, max);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		// Inset by half the stroke so the whole ring stays inside the view: a 100 px view with a 6
		// px ring draws at radius 47; a view smaller than the stroke draws nothing.
		float radius = centre - roundWidth / 2;
		if (radius <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;

		// 底圈
		paint.setShader(null);
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(cx, cy, radius, paint);

		// 进度
		paint.setColor(roundProgressColor);
		// A max of 0 gives a sweep of 0 instead of dividing by zero; progress 25 of max 80 gives
		// 112.5 degrees.
		float sweep = max > 0 ? 360f * progress / max : 0;
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			if (progress != 0) {
				// useCenter true closes the arc through the center into a pie slice; the STROKE
				// branch passes false and draws only the curve.
				canvas.drawArc(oval, -90, sweep, true, paint);
			}
		} else {
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			canvas.drawArc(oval, -90, sweep, false, paint);
		}

		// 文字
		if (textIsDisplayable) {
			// Custom text takes priority over the percentage, and the percentage is truncated:
			// progress 2 of max 3 shows "66%".
			String text = !TextUtils.isEmpty(textContent) ? textContent
					: (max > 0 ? (int) (100f * progress / max) : 0) + "%";
			// Clears the ring's stroke settings so the text is drawn filled, not outlined.
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			float textWidth = paint.measureText(text);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting the mean of ascent and descent moves the baseline so the glyphs are
			// centered vertically on cy.
			canvas.drawText(text, cx - textWidth / 2, cy - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		// Clamped to the max in effect now; a progress clamped before a later, larger setMax keeps
		// the old capped value.
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		postInvalidate();
	}

	/**
	 * 进度弧的颜色
	 */
	public void setCricleColor(int color) {
		// Only the progress arc changes color; the background ring keeps roundColor.
		roundProgressColor = color;
		postInvalidate();
	}

	/**
	 * 中间显示的文字
	 */
	public void setTextContnet(String text) {
		textContent = text;
		postInvalidate();
	}
}
