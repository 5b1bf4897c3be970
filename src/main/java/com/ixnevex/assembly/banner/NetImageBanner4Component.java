/*
 * Keeps all NetImageBannerX behaviour and changes only the layout resource handed to the base
 * banner.
 */
package com.ixnevex.assembly.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnevex.assemblyl.R;

/**
 * 组件中使用的轮播图，布局为 lib_image_banner4component
 */
public class NetImageBanner4Component extends NetImageBannerX {

	public NetImageBanner4Component(Context context) {
		super(context);
	}

	public NetImageBanner4Component(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getResLayout() {
		return R.layout.lib_image_banner4component;
	}
}
