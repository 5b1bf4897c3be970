/*
 * Makes banner items that resize the banner to each image's aspect ratio once the image has
 * loaded. addItem builds a BannerImageResize for each entry, gives it either the passed default
 * image or the banner thumbnail resource, starts the network load when a URL is present, and
 * appends it to mItems. When a load completes, the item shows the bitmap stretched to fit. It then
 * writes a height derived from the bitmap's ratio into the enclosing banner's defaultHeight and
 * asks the banner to update its layout params.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.assembly.banner.NetImageBanner4Component;
import com.ixnevex.assembly.banner.NetImageBannerX;
import com.ixnevex.assembly.views.NetImageViewX;

public class ResizeLoadImageBanner extends NetImageBanner4Component{
	public ResizeLoadImageBanner(Context context) {
		super(context);
	}

	public ResizeLoadImageBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void addItem(final String url, final String title, Drawable defaultImage) {
		// Nothing is added while mItems is null.
		if (null != mItems) {
			NetImageViewX itemImage = new BannerImageResize(getContext());
			itemImage.defaultBackGroundColor = defaultLoadBackground;
			LinearLayout.LayoutParams layoumParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemImage.setLayoutParams(layoumParams);
			if (defaultImage != null) {
				itemImage.defaultDrawable = defaultImage;
				itemImage.setDefaultRes();
			} else {
				itemImage.defaultRes = com.ixnevex.newsmodule.R.drawable.default_thumbnail_banner;
				itemImage.setImageResource(com.ixnevex.newsmodule.R.drawable.default_thumbnail_banner);
			}
			// An empty or null URL leaves only the default image showing.
			if (!TextUtils.isEmpty(url)) {
				itemImage.load(url);
			}
			mItems.add(new NetImageBanner.ImageItem(itemImage, title, null));
		}
	}
	
	protected class BannerImageResize extends NetImageBannerX.NetImageViewX4VR{

		public BannerImageResize(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public BannerImageResize(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public BannerImageResize(Context context) {
			super(context);
		}
		
		/**
		 * Runs when the network load finishes; a null bitmap changes nothing, so the default image
		 * and the banner height stay as they were.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// 得到加载完成bitmap的宽、高比例
			if (null != bitmap) {
				float w = bitmap.getWidth();
				float h = bitmap.getHeight();
				float scale = h / w;

				// 隐藏背景
				setBackgroundColor(Color.TRANSPARENT);

				// 显示加载完成的图片
				setImageBitmap(bitmap);

				// 设置layout适应默认大小
				setAdjustViewBounds(true);

				// 设置比例缩放模式
				setScaleType(ImageView.ScaleType.FIT_XY);

				// 调整组件大小
				final int finalHight = (int) (scale * getResources().getDisplayMetrics().widthPixels);
				// Example: a 600x300 bitmap on a 1080-pixel-wide screen gives scale 0.5 and a
				// banner height of 540.
				ResizeLoadImageBanner.this.defaultHeight = finalHight;
				ResizeLoadImageBanner.this.updateLayoutParam();
			}
		}
	}

}
