/*
 * Switches the right compound drawable of an edit field between a clear icon and an optional idle
 * icon, and turns a tap on the clear icon into clearing the text. updateDelDrawable is the one
 * place that picks the icon. It runs at the end of init, after every text change and on every
 * focus change, and leaves the left, top and bottom drawables unchanged. onTouchEvent uses the
 * same condition, text present and focused, to decide whether a tap near the right edge clears the
 * field.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixnevex.assembly.widget.EditTextX;
import com.ixnevex.assemblyl.R;

/**
 * 带删除按钮的输入框：有文字时右侧显示删除图标，点击图标清空文字
 */
public class EditTextWithDel extends EditTextX {

	protected Drawable delEnableDrawable;
	protected Drawable delUnenableDrawable;

	public EditTextWithDel(Context context) {
		super(context);
		// init runs even without attributes, so the default clear icon and the text watcher are
		// always installed.
		init(context, null);
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithDel);
		delEnableDrawable = typedArray.getDrawable(R.styleable.EditTextWithDel_delEnableDrawable);
		delUnenableDrawable = typedArray.getDrawable(R.styleable.EditTextWithDel_delUnenableDrawable);
		typedArray.recycle();
		if (delEnableDrawable == null) {
			// Falls back to the app's delete drawable, so the clear icon is never null;
			// delUnenableDrawable has no fallback and may stay null.
			delEnableDrawable = context.getResources().getDrawable(R.drawable.delete);
		}
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateDelDrawable();
			}
		});
		updateDelDrawable();
	}

	/**
	 * 有文字且获得焦点时显示删除图标，否则显示不可用图标（没有则不显示）
	 */
	protected void updateDelDrawable() {
		Drawable[] drawables = getCompoundDrawables();
		// Focused with text shows the clear icon; empty or unfocused shows the idle icon, or no
		// right icon when none was set.
		Drawable right = length() > 0 && isFocused() ? delEnableDrawable : delUnenableDrawable;
		if (right != null) {
			// setCompoundDrawables uses the bounds as given, so the intrinsic size is set before
			// each swap.
			right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
		}
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDelDrawable();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && delEnableDrawable != null && length() > 0 && isFocused()) {
			int iconWidth = delEnableDrawable.getIntrinsicWidth();
			// The hit area runs from the icon's left edge, minus the drawable padding, to the
			// view's right edge including padding: width 300, right padding 20, icon 40 and
			// drawable padding 8 make x from 232 to 300 clear the text.
			int right = getWidth() - getPaddingRight();
			// 点在删除图标范围内
			if (event.getX() >= right - iconWidth - getCompoundDrawablePadding() && event.getX() <= getWidth()) {
				// Clearing fires afterTextChanged, which switches back to the idle icon; the tap
				// is consumed and not passed to the EditText's own handling.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
