/*
 * Draws the drawable as a circle inside up to two concentric rings of equal thickness. onDraw
 * paints the outer ring color as a full disk, then the inner ring color as a smaller disk. It then
 * shifts the canvas and gives CircularImageView.drawCircle a box shrunk by the total ring width,
 * so the image covers the middle.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnevex.assemblyl.R;

/**
 * 圆形图片，可带内外两圈边框（属性 border_thickness、border_inside_color、border_outside_color，
 * 颜色未设置的那一圈不画）
 */
public class RoundImageView extends ImageView {

	protected int borderThickness = 0;
	protected int insideColor = 0;
	protected int outsideColor = 0;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		borderThickness = a.getDimensionPixelSize(R.styleable.RoundImageView_border_thickness, 0);
		insideColor = a.getColor(R.styleable.RoundImageView_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.RoundImageView_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int border = 0;
		// A color of 0 means that ring is skipped and takes no space, so fully transparent black
		// cannot be used as a ring color.
		if (borderThickness > 0) {
			float cx = width / 2f;
			float cy = height / 2f;
			float radius = Math.min(width, height) / 2f;
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			if (outsideColor != 0) {
				paint.setColor(outsideColor);
				canvas.drawCircle(cx, cy, radius, paint);
				border += borderThickness;
			}
			if (insideColor != 0) {
				paint.setColor(insideColor);
				canvas.drawCircle(cx, cy, radius - border, paint);
				// Example: thickness 4 with both colors set gives border 8, so a 100x100 view
				// draws the image in an 84x84 box offset by 8.
				border += borderThickness;
			}
		}
		try {
			// 边框已画好，这里在边框内画图片
			canvas.save();
			// Shifting by border and shrinking each side by 2 * border keeps the image centered on
			// the same point as the rings, even in a view that is not square.
			canvas.translate(border, border);
			CircularImageView.drawCircle(canvas, getDrawable(), width - 2 * border, height - 2 * border, 0, 0);
			canvas.restore();
		} catch (Exception e) {
			// 位图已回收等情况下不画
		}
	}
}
