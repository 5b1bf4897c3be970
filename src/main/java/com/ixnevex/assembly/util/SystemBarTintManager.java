/*
 * Tints translucent system bars by placing a colored view over each one. The constructor reads the
 * window flags once. For each translucent bar it adds a hidden, full-width view to the top or
 * bottom of the decor view, sized to the platform's bar height. The enable and color setters act
 * only on views that were created, so calls for a bar whose flag was not set are ignored. The
 * flags must already be set on the window when the manager is built, because they are never read
 * again.
 */
package com.ixnevex.assembly.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 透明状态栏/导航栏的着色：在窗口 DecorView 的顶部（状态栏）和底部（导航栏）各放一个着色 View。
 * 只有窗口设置了 FLAG_TRANSLUCENT_STATUS / FLAG_TRANSLUCENT_NAVIGATION 时，对应的着色 View 才会创建。
 * 须在 setContentView 之后创建。
 */
public class SystemBarTintManager {

	/**
	 * Stays null unless FLAG_TRANSLUCENT_STATUS was set at construction; every setter checks for
	 * that before touching it.
	 */
	private View mStatusBarTintView;
	private View mNavBarTintView;

	public SystemBarTintManager(Activity activity) {
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
		int flags = win.getAttributes().flags;
		Resources res = activity.getResources();

		if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
			int height = getInternalDimensionSize(res, "status_bar_height");
			mStatusBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
			params.gravity = Gravity.TOP;
			mStatusBarTintView.setLayoutParams(params);
			// Starts GONE, so no tint shows until setStatusBarTintEnabled(true) is called, even
			// after a color is set.
			mStatusBarTintView.setVisibility(View.GONE);
			decorViewGroup.addView(mStatusBarTintView);
		}
		if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
			int height = getInternalDimensionSize(res, "navigation_bar_height");
			mNavBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
			params.gravity = Gravity.BOTTOM;
			mNavBarTintView.setLayoutParams(params);
			mNavBarTintView.setVisibility(View.GONE);
			decorViewGroup.addView(mNavBarTintView);
		}
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		if (mNavBarTintView != null) {
			mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintColor(int color) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setBackgroundColor(color);
		}
	}

	public void setNavigationBarTintColor(int color) {
		if (mNavBarTintView != null) {
			mNavBarTintView.setBackgroundColor(color);
		}
	}

	private static int getInternalDimensionSize(Resources res, String key) {
		int resourceId = res.getIdentifier(key, "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimension, so the tint view gets
		// height 0 and stays invisible even when enabled.
		return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
	}
}
