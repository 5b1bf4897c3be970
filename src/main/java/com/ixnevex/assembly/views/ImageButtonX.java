/*
 * ImageView that shows a StateListDrawable of normal, pressed and optional disabled images read
 * from XML attributes. initCustomDrawable fills the image fields, and updateEffDrawable builds the
 * list into the drawable field and installs it as the image. drawableStateChanged feeds the list
 * the view's state, and setTint replaces it with the result of Utility.tintDrawable before
 * installing it again.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assemblyl.R;

/**
 * 可点击ImageView
 */
public class ImageButtonX extends ImageView {

    private static final int[] STATE_UNENABLED = {-android.R.attr.state_enabled};
    private static final int[] STATE_UNPRESSED = {-android.R.attr.state_pressed};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_ENABLED = {android.R.attr.state_enabled};
    /**
     * Same order as the colour array in setTint: disabled, unpressed, pressed, enabled.
     */
    public static final int[][] TINT_STATE_BASE = {STATE_UNENABLED, STATE_UNPRESSED,
            STATE_PRESSED, STATE_ENABLED};
    public Drawable normalImg;
    public Drawable pressImg;

    public Drawable unenableImg;

    public Drawable drawable;

    public ImageButtonX(Context context) {
        super(context);
    }

    public ImageButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomDrawable(context, attrs);
    }

    public ImageButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomDrawable(context, attrs);
    }

    /**
     * 初始化drawable
     *
     * @param context
     * @param attrs
     */
    protected void initCustomDrawable(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageButtonX);
        if (typedArray != null) {
            normalImg = typedArray.getDrawable(R.styleable.ImageButtonX_normalImg);
            pressImg = typedArray.getDrawable(R.styleable.ImageButtonX_pressImg);
            // Without a pressed image, the pressed state reuses the normal one through a new
            // instance built from its constant state, so both images exist and the list still gets
            // built.
            if (pressImg == null && normalImg != null) {
                pressImg = normalImg.getConstantState().newDrawable();
            }
            unenableImg = typedArray.getDrawable(R.styleable.ImageButtonX_unenableImg);
            typedArray.recycle();
            updateEffDrawable();
        }
    }

    /**
     * 更新按钮按下或者释放drawable的资源
     */
    public void updateEffDrawable() {
        // Nothing is rebuilt unless both normal and pressed images exist. The disabled entry comes
        // first because the list picks its first matching entry.
        if (normalImg != null && pressImg != null) {
            StateListDrawable drawable = new StateListDrawable();
            if (unenableImg != null) {
                drawable.addState(STATE_UNENABLED, unenableImg);
            }
            drawable.addState(STATE_UNPRESSED, normalImg);
            drawable.addState(STATE_PRESSED, pressImg);
            drawable.addState(STATE_ENABLED, normalImg);
            // The background is made transparent so only the state image shows.
            setBackgroundColor(Color.TRANSPARENT);
            this.drawable = drawable;
            invalidateDrawable();
        }
        invalidate();
    }

    public void invalidateDrawable() {
        setImageDrawable(drawable);
    }

    @Override
    protected void drawableStateChanged() {
        // Keeps the list's selected entry in step with pressed and enabled changes before super
        // handles the remaining drawables.
        if (drawable != null) {
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
        }
        super.drawableStateChanged();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    public void setTint(int colorUnPress, int colorPress) {
        // One colour per state row: a disabled view gets 0xFF888888, a pressed one gets
        // colorPress, and all others get colorUnPress.
        ColorStateList colorStateList = new ColorStateList(TINT_STATE_BASE,
                new int[]{0xFF888888, colorUnPress, colorPress, colorUnPress});
        drawable = Utility.tintDrawable(colorStateList, drawable);
        invalidateDrawable();
    }

}
