/*
 * A RadioButton whose indicator, text color and background each follow the checked state,
 * configured from RadioButtonX XML attributes. The two- and three-argument constructors read them
 * in initCustomDrawable, updateEffDrawable builds state lists and invalidateDrawable applies them.
 * The one-argument constructor only applies text direction and font, so the drawables stay null.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assemblyl.R;

/**
 * 自定义RadioButton
 * 
 */
public class RadioButtonX extends RadioButton{
	/**
	 * Negating the attribute id matches any state set without checked, so the pair covers both
	 * states.
	 */
	public static final int[] STATE_UNCHECKED = { -android.R.attr.state_checked };
    public static final int[] STATE_CHECKED =  { android.R.attr.state_checked };
    /**
     * Checked comes first, so color arrays paired with this list put the checked color at index 0.
     */
    public static final int[][] TINT_STATE_BASE = new int[][] { STATE_CHECKED, STATE_UNCHECKED };
	public Drawable checkedDrawable;
	public Drawable uncheckedDrawable;
	protected StateListDrawable bgDrawable;
	public Drawable checkedBgDrawable;
	public Drawable uncheckedBgDrawable;
	/**
	 * Indicator built from checkedDrawable and uncheckedDrawable; null until both are set, and
	 * replaced by setTint.
	 */
	protected Drawable effDrawable;
	public int checkedTextColor = Color.BLACK;
	public int uncheckedTextColor = Color.BLACK;
	/**
	 * Where effDrawable goes: defaultButton uses the radio button slot, the other constants put it
	 * at start, top, end or bottom.
	 */
	public int drawableType = defaultButton;
	public static final int defaultButton = 0x00;
	public static final int left = 0x01;
	public static final int top = 0x02;
	public static final int right = 0x03;
	public static final int bottom = 0x04;
	public RadioButtonX(Context context) {
		super(context);
		updateArabicTextDirection(context);
	}

	public RadioButtonX(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCustomDrawable(context, attrs);
	}
	
	public RadioButtonX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCustomDrawable(context, attrs);
	}
	
	public void updateArabicTextDirection(Context context){
		Utility.setArabicTxtMode(this,context);
		if(ExceptionApplication.fontFace != null){
			setTypeface(ExceptionApplication.fontFace);
		}
	}
	
	protected void initCustomDrawable(Context context, AttributeSet attrs){
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonX);
		if(array != null){
			checkedDrawable = array.getDrawable(R.styleable.RadioButtonX_checkedDrawable);
			uncheckedDrawable = array.getDrawable(R.styleable.RadioButtonX_uncheckedDrawable);
			// Attributes absent from XML fall back to black text in both states and the button
			// slot for the indicator.
			checkedTextColor = array.getColor(R.styleable.RadioButtonX_checkedTextColor,Color.BLACK);
			uncheckedTextColor = array.getColor(R.styleable.RadioButtonX_uncheckedTextColor,Color.BLACK);
			uncheckedBgDrawable = array.getDrawable(R.styleable.RadioButtonX_uncheckedBgDrawable);
			checkedBgDrawable = array.getDrawable(R.styleable.RadioButtonX_checkedBgDrawable);
			drawableType = array.getInt(R.styleable.RadioButtonX_drawablePosition, defaultButton);
			// Recycled before building drawables, since every needed value is already copied into
			// fields.
			array.recycle();
			
			updateEffDrawable();
		}
		updateArabicTextDirection(context);
	}
	
	public void updateEffDrawable(){
		// Both drawables are required; if either is missing the previous effDrawable is kept,
		// which is null on first call.
		if(uncheckedDrawable != null && checkedDrawable != null){
			StateListDrawable buttonDrawable = new StateListDrawable();
			buttonDrawable.setCallback(this);
			buttonDrawable.addState(STATE_CHECKED, checkedDrawable);
			buttonDrawable.addState(STATE_UNCHECKED, uncheckedDrawable);
			effDrawable = buttonDrawable;
			effDrawable.invalidateSelf();
		}
		// Missing backgrounds become transparent, so the background is always a two-state list.
		if(checkedBgDrawable == null){
			checkedBgDrawable = new ColorDrawable(Color.TRANSPARENT);
		}
		if(uncheckedBgDrawable == null){
			uncheckedBgDrawable = new ColorDrawable(Color.TRANSPARENT);
		}
		StateListDrawable bgDrawable = new StateListDrawable();
		bgDrawable.addState(STATE_CHECKED, checkedBgDrawable);
		bgDrawable.addState(STATE_UNCHECKED, uncheckedBgDrawable);
		this.bgDrawable = bgDrawable;
		
		invalidateDrawable();
		
		invalidate();

	}
	
	protected void invalidateDrawable(){
		
		int[][] states = { STATE_CHECKED, STATE_UNCHECKED };
		
		ColorStateList colorStatesList = new ColorStateList(states, new int[]{checkedTextColor,uncheckedTextColor});
		setTextColor(colorStatesList);
		if(drawableType == defaultButton){
			setButtonDrawable(effDrawable);
		}else{
			// In compound mode the radio slot gets R.drawable.trans and effDrawable goes into the
			// chosen compound position instead.
			setButtonDrawable(getResources().getDrawable(R.drawable.trans));
			// The relative setters make left and right mean start and end, so they swap under
			// right-to-left layout; values outside 1 to 4 add no compound drawable.
			switch (drawableType) {
			case left:
				this.setCompoundDrawablesRelativeWithIntrinsicBounds(effDrawable, null, null, null);
				break;
			case top:
				this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, effDrawable, null, null);
				break;
			case right:
				this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, effDrawable, null);
				break;
			case bottom:
				this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, effDrawable);
				break;

			default:
				break;
			}
		}
		
		setBackgroundDrawable(bgDrawable);
	}

	@Override
    protected void drawableStateChanged() {
        // Pushes the view's current state into the indicator so its checked or unchecked layer is
        // chosen, whichever slot it occupies.
        if (effDrawable != null && effDrawable.isStateful()) {
        	effDrawable.setState(getDrawableState());
        	effDrawable.invalidateSelf();
        }
        super.drawableStateChanged();
        invalidate();
    }

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Accepting effDrawable lets its invalidateSelf calls, routed through the callback set in
		// updateEffDrawable, redraw this view.
		return who == effDrawable || super.verifyDrawable(who);
	}
	
	/**
	 * 动态设置两种状态的变化色
	 */
	public void setTint(int checkedColor,int unCheckColor){
		// The drawable returned by Utility.tintDrawable replaces effDrawable and is reapplied
		// through invalidateDrawable.
		ColorStateList colorStatesList = new ColorStateList(TINT_STATE_BASE, new int[]{checkedColor,unCheckColor});
		effDrawable = Utility.tintDrawable(colorStatesList, effDrawable);
		invalidateDrawable();
	}
	
	/**
     * 设置选中状态的变化色
     */
    public void setTint(int checkedColor) {
    	// Unlike the two-color overload, this list names only the checked state.
    	int[][] TINT_STATE_CHECKED =  new int[][] { STATE_CHECKED };
        ColorStateList colorStatesList = new ColorStateList(TINT_STATE_CHECKED, new int[]{checkedColor});
    	effDrawable = Utility.tintDrawable(colorStatesList, effDrawable);
    	invalidateDrawable();
    }
	
}
