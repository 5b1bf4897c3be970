/*
 * Makes a button whose image and text color follow its enabled and pressed states, using up to
 * three drawables and three colors. The attribute constructors load these from XML and call
 * updateEffDrawable. That method rebuilds the text ColorStateList and a StateListDrawable,
 * reapplies any tint stored by setTint, and hands the result to applyDrawable. applyDrawable
 * places it as the background or as one compound drawable, chosen by drawableType. After changing
 * the public fields in code, call updateEffDrawable to apply them. Every constructor also applies
 * the Arabic text mode and the shared typeface.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assemblyl.R;

/**
 * 有按下效果的按钮：一组 正常/按下/不可用 的图片，按 drawableType 作为背景或上下左右的图标，
 * 文字颜色也随状态变化。
 */
public class EffButton extends Button {

	/**
	 * drawableType 的取值：图片作为背景、左、上、右、下图标
	 */
	public static final int DRAWABLE_BACKGROUND = 0;
	public static final int DRAWABLE_LEFT = 1;
	public static final int DRAWABLE_TOP = 2;
	public static final int DRAWABLE_RIGHT = 3;
	public static final int DRAWABLE_BOTTOM = 4;

	private static final int[] STATE_UNENABLED = {-android.R.attr.state_enabled};
	private static final int[] STATE_UNPRESSED = {-android.R.attr.state_pressed};
	private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
	private static final int[] STATE_ENABLED = {android.R.attr.state_enabled};
	/**
	 * StateListDrawable and ColorStateList take the first entry that matches, in this order: a
	 * disabled button matches STATE_UNENABLED first, an enabled unpressed one STATE_UNPRESSED, and
	 * a pressed one STATE_PRESSED.
	 */
	private static final int[][] STATE_BASE = {STATE_UNENABLED, STATE_UNPRESSED, STATE_PRESSED, STATE_ENABLED};

	public Drawable pressDrawable;//按下效果图
	public Drawable normalDrawable;//正常显示效果图
	public Drawable unenableDrawable;//不可用状态
	public int drawableType = DRAWABLE_BACKGROUND;

	public int normalTextColor = 0xFF000000;//正常字体颜色
	public int pressTextColor = 0xFF000000;//按下字体颜色
	public int unenableTextColor = 0xFF888888;//不可用状态字体颜色

	/**
	 * 当前使用的状态图
	 */
	public Drawable drawable;

	/**
	 * setTint 设置的着色，updateEffDrawable 重建图片后继续使用
	 */
	protected ColorStateList tintColors;

	public EffButton(Context context) {
		super(context);
		// This constructor sets no drawables and does not call updateEffDrawable, so the button
		// keeps its standard text color and background until fields are set and updateEffDrawable
		// runs.
		updateArabicTextDirection(context);
	}

	public EffButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCustomDrawable(context, attrs);
	}

	public EffButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initCustomDrawable(context, attrs);
	}

	protected void initCustomDrawable(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EffButton);
		if (typedArray != null) {
			pressDrawable = typedArray.getDrawable(R.styleable.EffButton_pressDrawable);
			normalDrawable = typedArray.getDrawable(R.styleable.EffButton_normalDrawable);
			unenableDrawable = typedArray.getDrawable(R.styleable.EffButton_unenableDrawable);
			drawableType = typedArray.getInt(R.styleable.EffButton_drawableType, DRAWABLE_BACKGROUND);
			// An unset normal color keeps the color already resolved from the style, and the
			// pressed color defaults to the normal one, so by default only the disabled color
			// differs.
			normalTextColor = typedArray.getColor(R.styleable.EffButton_normalTextColor, getCurrentTextColor());
			pressTextColor = typedArray.getColor(R.styleable.EffButton_pressTextColor, normalTextColor);
			unenableTextColor = typedArray.getColor(R.styleable.EffButton_unenableTextColor, 0xFF888888);
			typedArray.recycle();
			updateEffDrawable();
		}
		updateArabicTextDirection(context);
	}

	/*适配阿拉伯语方向问题*/
	protected void updateArabicTextDirection(Context context) {
		Utility.setArabicTxtMode(this, context);
		// The typeface is replaced only when ExceptionApplication holds one.
		if (ExceptionApplication.fontFace != null) {
			setTypeface(ExceptionApplication.fontFace);
		}
	}

	/**
	 * 按当前的图片、颜色和 drawableType 重新设置按钮
	 */
	public void updateEffDrawable() {
		setTextColor(new ColorStateList(STATE_BASE,
				new int[]{unenableTextColor, normalTextColor, pressTextColor, normalTextColor}));

		// Reset first, so clearing normalDrawable removes the image on the next apply; without
		// normalDrawable, the pressed and disabled drawables are not used at all.
		drawable = null;
		if (normalDrawable != null) {
			StateListDrawable stateDrawable = new StateListDrawable();
			// Added first so a disabled button shows this image whether or not it is pressed;
			// without it, a disabled button falls through to the normal image.
			if (unenableDrawable != null) {
				stateDrawable.addState(STATE_UNENABLED, unenableDrawable);
			}
			stateDrawable.addState(STATE_UNPRESSED, normalDrawable);
			stateDrawable.addState(STATE_PRESSED, pressDrawable != null ? pressDrawable : normalDrawable);
			stateDrawable.addState(STATE_ENABLED, normalDrawable);
			drawable = stateDrawable;
			if (tintColors != null) {
				// Reapplies a tint from an earlier setTint, which would otherwise be lost when a
				// new StateListDrawable replaces the old one.
				drawable = Utility.tintDrawable(tintColors, drawable);
			}
		}
		applyDrawable();
	}

	/**
	 * 给图片着色：未按下为 colorUnPress，按下为 colorPress，不可用为灰色
	 */
	public void setTint(int colorUnPress, int colorPress) {
		// The colors follow STATE_BASE order: grey 0xFF888888 when disabled, then the unpressed,
		// pressed and enabled colors.
		tintColors = new ColorStateList(STATE_BASE, new int[]{0xFF888888, colorUnPress, colorPress, colorUnPress});
		// With no drawable yet, the tint is only stored; the next updateEffDrawable applies it.
		if (drawable != null) {
			drawable = Utility.tintDrawable(tintColors, drawable);
			applyDrawable();
		}
	}

	protected void applyDrawable() {
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		// Any value other than 1 to 4, including 0, takes the background branch.
		switch (drawableType) {
			case DRAWABLE_LEFT:
				setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
				break;
			case DRAWABLE_TOP:
				setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				break;
			case DRAWABLE_RIGHT:
				setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				break;
			case DRAWABLE_BOTTOM:
				setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
				break;
			default:
				// 没有图片时保留布局中设置的背景
				if (drawable != null) {
					setBackgroundDrawable(drawable);
				}
				break;
		}
		invalidate();
	}
}
