/*
 * Draws the image view's drawable as a center-cropped circle, with an optional solid ring around
 * it. The attribute constructors read the border settings. onDraw passes them to the static
 * drawCircle, which CircularImageViewX and RoundImageView also call. drawCircle paints a full disk
 * in the border color, shrinks the radius by the border width, then fills the smaller circle with
 * a bitmap shader scaled to cover it. Because onDraw does not call super, the ImageView's own
 * scale type and padding are not used.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnevex.assemblyl.R;

/**
 * 圆形图片（按中心裁剪），可带一圈边框（属性 border、border_width、border_color）
 */
public class CircularImageView extends ImageView {

	protected boolean hasBorder = false;
	protected int borderWidth = 0;
	protected int borderColor = 0xFFFFFFFF;

	/**
	 * The code-only constructor reads no attributes, so no border is drawn unless the fields are
	 * changed.
	 */
	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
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
		drawCircle(canvas, getDrawable(), getWidth(), getHeight(), hasBorder ? borderWidth : 0, borderColor);
	}

	/**
	 * 在 width x height 的区域中央画圆形裁剪的 drawable，外圈画 border 宽的 borderColor 边框
	 */
	public static void drawCircle(Canvas canvas, Drawable drawable, int width, int height, int border, int borderColor) {
		// Fits the circle to the shorter side and centers it; a 200x100 view gives radius 50
		// centered at (100, 50).
		int size = Math.min(width, height);
		if (size <= 0) {
			return;
		}
		float cx = width / 2f;
		float cy = height / 2f;
		float radius = size / 2f;
		if (border > 0) {
			Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			borderPaint.setColor(borderColor);
			canvas.drawCircle(cx, cy, radius, borderPaint);
			// The border is a filled disk whose middle the image covers later, so only a ring of
			// width border stays visible; radius 50 with border 4 leaves an image circle of radius
			// 46. If there is no bitmap, the whole disk remains.
			radius -= border;
		}
		Bitmap bitmap = toBitmap(drawable);
		// A border at least as wide as the radius leaves only the colored disk.
		if (bitmap == null || radius <= 0) {
			return;
		}
		// 按中心裁剪缩放到圆的直径
		float diameter = radius * 2;
		// The larger scale makes the bitmap cover the whole circle and crops the rest: a 400x200
		// bitmap into diameter 92 scales by 0.46 to 184x92, centered so 46 px fall outside on each
		// side.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
	}

	protected static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// A recycled bitmap cannot be drawn, so it is treated as if there were none.
			return bitmap == null || bitmap.isRecycled() ? null : bitmap;
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size, such as plain colors, report -1, so no image is
		// drawn for them.
		if (w <= 0 || h <= 0) {
			return null;
		}
		// For drawables that are not BitmapDrawable, a new bitmap is allocated on every draw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
