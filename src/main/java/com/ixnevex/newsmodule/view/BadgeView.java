package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown on the top right corner of another view (the comment button). It hides
 * itself while its text is empty or "0".
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		// 4 dp of side padding keeps longer counts from touching the rounded ends.
		int padding = (int) (4 * density);
		setPadding(padding, 0, padding, 0);
		setMinWidth((int) (16 * density));
		setMinHeight((int) (16 * density));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		// The radius of 8 dp is half the 16 dp minimum height, so one digit gives a circle and
		// longer counts give a pill.
		background.setCornerRadius(8 * density);
		setBackground(background);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
		setLayoutParams(layoutParams);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Visibility follows the text: null, empty or "0" hides the badge. So setBadgeCount(0)
		// hides it, and anything else shows it.
		setVisibility(TextUtils.isEmpty(text) || "0".equals(text.toString()) ? View.GONE : View.VISIBLE);
		super.setText(text, type);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
	}

	/**
	 * Puts the badge over the target: into the target's FrameLayout parent, or into a FrameLayout
	 * that takes the target's place and layout params.
	 */
	public void setTargetView(View target) {
		// Detached from any earlier target first, so calling again moves the badge instead of
		// failing on a view that already has a parent.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		// A target without a parent group has nowhere to hold the badge, so the badge stays
		// detached.
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			parent.addView(this);
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout badgeContainer = new FrameLayout(getContext());
		// The container takes the target's index and layout params, so the row keeps its order and
		// size.
		parent.addView(badgeContainer, index, targetParams);
		// The target fills the container, and the badge is added after it so it draws on top.
		badgeContainer.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		badgeContainer.addView(this);
	}
}
