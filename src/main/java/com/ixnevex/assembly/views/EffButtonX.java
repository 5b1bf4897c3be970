/*
 * Button whose background, four compound drawables and text colour each switch between normal,
 * pressed and disabled looks. The two attribute constructors read drawables and colours from XML
 * into the public fields. updateEffDrawable then wraps each side that has both a normal and a
 * pressed drawable in a StateListDrawable and installs it. Callers may also set the fields
 * themselves and call updateEffDrawable again. drawableStateChanged keeps these lists in step with
 * the view's pressed and enabled state, verifyDrawable lets them invalidate the view, and every
 * constructor applies the Arabic text-direction setting and the shared typeface.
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
 * 有特效的button
 */
public class EffButtonX extends Button {

    /**
     * State specs for StateListDrawable entries. A negative attribute id matches when that state
     * is absent, so STATE_UNENABLED matches a disabled view and STATE_UNPRESSED matches any view
     * not being pressed.
     */
    private static final int[] STATE_UNENABLED = {-android.R.attr.state_enabled};
    private static final int[] STATE_UNPRESSED = {-android.R.attr.state_pressed};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_ENABLED = {android.R.attr.state_enabled};
    public static final int[][] TINT_STATE_BASE = {STATE_UNPRESSED,
            STATE_PRESSED, STATE_ENABLED};
    /**
     * A side gets a state list only when both its press and normal drawables are non-null; its
     * unenable drawable is optional.
     */
    public Drawable pressBackGroundDrawable;//背景按下效果图
    public Drawable normalBackGroundDrawable;//背景正常显示效果图

    public Drawable unenableBackGroundDrawable;//背景不可用状态

    public Drawable pressLeftDrawable;//按下效果图
    public Drawable normalLeftDrawable;//正常显示效果图

    public Drawable unenableLeftDrawable;//不可用状态

    public Drawable pressTopDrawable;//按下效果图
    public Drawable normalTopDrawable;//正常显示效果图

    public Drawable unenableTopDrawable;//不可用状态

    public Drawable pressRightDrawable;//按下效果图
    public Drawable normalRightDrawable;//正常显示效果图

    public Drawable unenableRightDrawable;//不可用状态

    public Drawable pressBottomDrawable;//按下效果图
    public Drawable normalBottomDrawable;//正常显示效果图

    public Drawable unenableBottomDrawable;//不可用状态

    /**
     * These colours reach the text only when updateEffDrawable builds its ColorStateList, which
     * the one-argument constructor never calls.
     */
    public int unpressedTextColor = 0xFF000000;//未点击正常字体颜色

    public int pressedTextColor = 0xFF000000;//点击之后字体颜色

    public int unenabledTextColor = 0xFF888888;//不可用状态字体颜色

    /**
     * Built by updateEffDrawable and null until a side gets both drawables; a later call that
     * lacks them leaves the previous list in place.
     */
    public StateListDrawable drawableLeft = null;

    public StateListDrawable drawableTop = null;

    public StateListDrawable drawableRight = null;

    public StateListDrawable drawableBottom = null;

    /**
     * The background list is kept in a field so that drawableStateChanged and verifyDrawable can
     * reach it.
     */
    public StateListDrawable drawable;

    public EffButtonX(Context context) {
        super(context);
        // No attributes exist here, so no state drawables are built until a caller fills the
        // fields and calls updateEffDrawable.
        updateArabicTextDirection(context);
    }

    public EffButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomDrawable(context, attrs);
    }

    public EffButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // getDrawable returns null for any attribute not set in XML, which is what lets
        // updateEffDrawable skip that side.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EffButtonX);
        if (typedArray != null) {
            this.pressBackGroundDrawable = typedArray.getDrawable(R.styleable.EffButtonX_pressBackGroundDrawable);
            this.normalBackGroundDrawable = typedArray.getDrawable(R.styleable.EffButtonX_normalBackGroundDrawable);
            this.unenableBackGroundDrawable = typedArray.getDrawable(R.styleable.EffButtonX_unenableBackGroundDrawable);

            this.pressLeftDrawable = typedArray.getDrawable(R.styleable.EffButtonX_pressLeftDrawable);
            this.normalLeftDrawable = typedArray.getDrawable(R.styleable.EffButtonX_normalLeftDrawable);
            this.unenableLeftDrawable = typedArray.getDrawable(R.styleable.EffButtonX_unenableLeftDrawable);

            this.pressTopDrawable = typedArray.getDrawable(R.styleable.EffButtonX_pressTopDrawable);
            this.normalTopDrawable = typedArray.getDrawable(R.styleable.EffButtonX_normalTopDrawable);
            this.unenableTopDrawable = typedArray.getDrawable(R.styleable.EffButtonX_unenableTopDrawable);

            this.pressRightDrawable = typedArray.getDrawable(R.styleable.EffButtonX_pressRightDrawable);
            this.normalRightDrawable = typedArray.getDrawable(R.styleable.EffButtonX_normalRightDrawable);

            this.unenableRightDrawable = typedArray.getDrawable(R.styleable.EffButtonX_unenableRightDrawable);


            this.pressBottomDrawable = typedArray.getDrawable(R.styleable.EffButtonX_pressBottomDrawable);
            this.normalBottomDrawable = typedArray.getDrawable(R.styleable.EffButtonX_normalBottomDrawable);
            this.unenableBottomDrawable = typedArray.getDrawable(R.styleable.EffButtonX_unenableBottomDrawable);


            // Missing colour attributes fall back to black for normal and pressed text and to
            // 0xFF888888 for disabled text.
            this.unpressedTextColor = typedArray.getColor(R.styleable.EffButtonX_unpressedTextColor, 0xFF000000);
            this.pressedTextColor = typedArray.getColor(R.styleable.EffButtonX_pressedTextColor, 0xFF000000);
            this.unenabledTextColor = typedArray.getColor(R.styleable.EffButtonX_unenabledTextColor, 0xFF888888);

            // The drawables and colours are already copied into fields, so the TypedArray can be
            // recycled before updateEffDrawable runs.
            typedArray.recycle();

            updateEffDrawable();
        }
        // Runs even when no TypedArray came back, so direction and typeface are applied on every
        // attribute path.
        updateArabicTextDirection(context);
    }

    /*适配阿拉伯语方向问题*/
    public void updateArabicTextDirection(Context context) {
        // The shared ExceptionApplication.fontFace, when one is set, replaces the button's
        // typeface.
        Utility.setArabicTxtMode(this, context);
        if (ExceptionApplication.fontFace != null) {
            setTypeface(ExceptionApplication.fontFace);
        }
    }

    /**
     * 更新按钮按下或者释放drawable的资源
     */
    public void updateEffDrawable() {
        // 初始化Button字体颜色的StateListDrawable
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_pressed},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled}
        };
        // ColorStateList picks the first row whose spec matches, so row order matters. A disabled
        // button gets unenabledTextColor; otherwise an unpressed one gets unpressedTextColor and a
        // pressed one gets pressedTextColor. Example: an enabled, pressed button fails rows one
        // and two and matches row three.
        ColorStateList colorSettingsColor = new ColorStateList(states, new int[]{unenabledTextColor, unpressedTextColor,
                pressedTextColor,
                unpressedTextColor});
        setTextColor(colorSettingsColor);
        // The background is rebuilt only when both press and normal drawables exist; otherwise it
        // is removed outright, unlike the compound drawables below, which keep their last list.
        if (pressBackGroundDrawable != null && normalBackGroundDrawable != null) {
            drawable = new StateListDrawable();
            // StateListDrawable also takes the first matching entry, so the disabled entry must
            // precede STATE_UNPRESSED. Without an unenable drawable, a disabled, unpressed button
            // falls through to the normal drawable.
            if (unenableBackGroundDrawable != null) {
                drawable.addState(STATE_UNENABLED, unenableBackGroundDrawable);
            }
            drawable.addState(STATE_UNPRESSED, normalBackGroundDrawable);
            drawable.addState(STATE_PRESSED, pressBackGroundDrawable);
            drawable.addState(STATE_ENABLED, normalBackGroundDrawable);
            // Bounds come from the intrinsic size reported for the currently selected entry.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            setBackgroundDrawable(drawable);
        } else {
            setBackgroundDrawable(null);
        }

        // Each side repeats the background's first-match order; invalidateDrawale installs all
        // four sides once they are built.
        if (pressLeftDrawable != null && normalLeftDrawable != null) {
            drawableLeft = new StateListDrawable();
            if (unenableLeftDrawable != null) {
                drawableLeft.addState(STATE_UNENABLED, unenableLeftDrawable);
            }
            drawableLeft.addState(STATE_UNPRESSED, normalLeftDrawable);
            drawableLeft.addState(STATE_PRESSED, pressLeftDrawable);
            drawableLeft.addState(STATE_ENABLED, normalLeftDrawable);
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        }

        if (pressTopDrawable != null && normalTopDrawable != null) {
            drawableTop = new StateListDrawable();
            if (unenableTopDrawable != null) {
                drawableTop.addState(STATE_UNENABLED, unenableTopDrawable);
            }
            drawableTop.addState(STATE_UNPRESSED, normalTopDrawable);
            drawableTop.addState(STATE_PRESSED, pressTopDrawable);
            drawableTop.addState(STATE_ENABLED, normalTopDrawable);
            drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
        }

        if (pressRightDrawable != null && normalRightDrawable != null) {
            drawableRight = new StateListDrawable();
            if (unenableRightDrawable != null) {
                drawableRight.addState(STATE_UNENABLED, unenableRightDrawable);
            }
            drawableRight.addState(STATE_UNPRESSED, normalRightDrawable);
            drawableRight.addState(STATE_PRESSED, pressRightDrawable);
            drawableRight.addState(STATE_ENABLED, normalRightDrawable);
            drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
        }

        if (pressBottomDrawable != null && normalBottomDrawable != null) {
            drawableBottom = new StateListDrawable();
            if (unenableBottomDrawable != null) {
                drawableBottom.addState(STATE_UNENABLED, unenableBottomDrawable);
            }
            drawableBottom.addState(STATE_UNPRESSED, normalBottomDrawable);
            drawableBottom.addState(STATE_PRESSED, pressBottomDrawable);
            drawableBottom.addState(STATE_ENABLED, normalBottomDrawable);
            drawableBottom.setBounds(0, 0, drawableBottom.getIntrinsicWidth(), drawableBottom.getIntrinsicHeight());
        }
        // Installs all four sides together, passing null for any side never built, and then
        // redraws.
        invalidateDrawale();
        invalidate();
    }

    public void invalidateDrawale() {
        // setCompoundDrawablesWithIntrinsicBounds sizes each side to its own intrinsic width and
        // height; a null argument clears that side.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }


    @Override
    protected void drawableStateChanged() {
        // Pushes the view's current state into each stateful list before calling super, so the
        // matching entry is selected for the next draw.
        if (drawableLeft != null) {
            if (drawableLeft.isStateful()) {
                drawableLeft.setState(getDrawableState());
            }
        }
        if (drawableTop != null) {
            if (drawableTop.isStateful()) {
                drawableTop.setState(getDrawableState());
            }
        }
        if (drawableRight != null) {
            if (drawableRight.isStateful()) {
                drawableRight.setState(getDrawableState());
            }
        }
        if (drawableBottom != null) {
            if (drawableBottom.isStateful()) {
                drawableBottom.setState(getDrawableState());
            }
        }
        if (drawable != null) {
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
        }
        super.drawableStateChanged();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Returning true for the custom lists accepts their invalidation callbacks; any other
        // drawable is checked by the superclass.
        return who == drawable || super.verifyDrawable(who) || who == drawableBottom || who == drawableLeft || who == drawableRight || who == drawableTop;
    }

}
