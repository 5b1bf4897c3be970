/*
 * Same placeholder behavior as NetImageViewX, but a loaded bitmap is stretched with FIT_XY to fill
 * the view; each constructor sets loadCompleteScaleType after the super constructor has run.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 网络图片样式FIT_XY
 * @ClassName: NetImageViewE
 * 
 */
public class NetImageViewE extends NetImageViewX {

	public NetImageViewE(Context context) {
		super(context);
		NetImageViewE.this.loadCompleteScaleType = ScaleType.FIT_XY;
	}

	public NetImageViewE(Context context, AttributeSet attrs) {
		super(context, attrs);
		NetImageViewE.this.loadCompleteScaleType = ScaleType.FIT_XY;
	}

	public NetImageViewE(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		NetImageViewE.this.loadCompleteScaleType = ScaleType.FIT_XY;
	}
	
	/* (non-Javadoc)
	 * @see com.ixnevex.assembly.views.NetImageView#setDefaultRes()
	 */
	@Override
	public void setDefaultRes() {
		// Reset before delegating, so a bitmap loaded after this call is shown with FIT_XY even if
		// the field was changed meanwhile.
		loadCompleteScaleType = ScaleType.FIT_XY;
		super.setDefaultRes();
	}

}
