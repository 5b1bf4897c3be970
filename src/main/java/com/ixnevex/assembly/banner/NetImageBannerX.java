/*
 * Fills the inherited banner with NetImageViewX4VR slides. addItem creates each view with the
 * loading colour and a placeholder, marks VR slides, starts the image load when a URL is given and
 * appends an ImageItem to mItems. The slide view draws the VR label over its image.
 */
package com.ixnevex.assembly.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assemblyl.R;

/**
 * 轮播图：图片未加载完成时显示 defaultLoadBackground 底色加默认图（NetImageViewX 样式），
 * VR 类型的条目在图片右上角显示 VR 标识。
 */
public class NetImageBannerX extends NetImageBanner {

	/**
	 * 条目类型为 VR（虚拟现实）时 addItem 的 type 值
	 */
	public static final int TYPE_VR = 9;

	/**
	 * 图片加载中的底色
	 */
	public int defaultLoadBackground = 0xffa8a8a8;

	public NetImageBannerX(Context context) {
		super(context);
	}

	public NetImageBannerX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 添加一张图片
	 */
	@Override
	public void addItem(String url, String title, Drawable image) {
		// Type 0 is never TYPE_VR, so these slides get no label.
		addItem(url, title, image, 0);
	}

	/**
	 * 添加一张图片，type 为 TYPE_VR 时显示 VR 标识
	 */
	public void addItem(String url, String title, Drawable image, int type) {
		if (mItems != null) {
			NetImageViewX4VR imageView = new NetImageViewX4VR(getContext());
			imageView.defaultBackGroundColor = defaultLoadBackground;
			imageView.isVR = type == TYPE_VR;
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// A drawable from the caller takes priority over the default banner thumbnail.
			if (image != null) {
				imageView.defaultDrawable = image;
			} else {
				imageView.defaultRes = R.drawable.default_thumbnail_banner;
			}
			// The placeholder is set before loading, so it shows until the image arrives.
			imageView.setDefaultRes();
			// A null or empty URL leaves only the placeholder.
			if (!TextUtils.isEmpty(url)) {
				imageView.load(url);
			}
			mItems.add(new ImageItem(imageView, title, null));
		}
	}

	/**
	 * 更新高度为 defaultHeight 并重新布局
	 */
	@Override
	public void updateLayoutParam() {
		// Only the height changes; the width and other params stay as they are.
		ViewGroup.LayoutParams params = mContainer.getLayoutParams();
		params.height = defaultHeight;
		mContainer.setLayoutParams(params);
	}

	@Override
	protected int getBannerDotFocusRes() {
		return R.drawable.bannerx_dot_focus;
	}

	@Override
	protected int getBannerDotNormalRes() {
		return R.drawable.bannerx_dot_normal;
	}

	/**
	 * 轮播图片：isVR 时在右上角画 VR 标识
	 */
	public static class NetImageViewX4VR extends NetImageViewX {

		public boolean isVR = false;
		protected Drawable vrLabel;

		public NetImageViewX4VR(Context context) {
			super(context);
		}

		public NetImageViewX4VR(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public NetImageViewX4VR(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Drawing after super puts the label on top of the image.
			super.onDraw(canvas);
			if (isVR) {
				// The label drawable is loaded on the first draw and cached.
				if (vrLabel == null) {
					vrLabel = getResources().getDrawable(R.drawable.virtual_bigvideo_list_label);
				}
				int size = getResources().getDimensionPixelSize(R.dimen.vr_banner_size);
				// Example: a size of 40 gives a margin of 10; in a 300 px wide view right is 290,
				// so the bounds run from 250,10 to 290,50. That is a square inset by a quarter of
				// its size from the top and right edges.
				int margin = size / 4;
				int right = getWidth() - margin;
				vrLabel.setBounds(right - size, margin, right, margin + size);
				vrLabel.draw(canvas);
			}
		}
	}
}
