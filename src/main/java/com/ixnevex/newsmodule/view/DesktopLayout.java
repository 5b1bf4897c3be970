package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnevex.assembly.views.CircularImageViewX;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * Content of the floating audio window: the round cover of the playing article.
 */
public class DesktopLayout extends FrameLayout {

	public CircularImageViewX controlFloatImg;

	public DesktopLayout(Context context) {
		super(context);
		// A 56 dp cover, e.g. 168 px at density 3.
		int size = (int) (56 * getResources().getDisplayMetrics().density);
		controlFloatImg = new CircularImageViewX(context);
		addView(controlFloatImg, new FrameLayout.LayoutParams(size, size));
		// Wrap content, so the floating window is only as large as the cover.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows the default picture until the cover loads.
	 */
	public void setDefaultDrawable(Context context) {
		controlFloatImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		// Shows the default drawable at once, before any cover is loaded.
		controlFloatImg.setDefaultRes();
	}
}
