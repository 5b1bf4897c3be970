/*
 * Image view that stretches its picture to fill the view. It sets the FIT_XY scale type after the
 * parent handles a completed load that delivered a bitmap, and after the parent applies the
 * default image.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 左侧菜单的图片View
 */
public class NetImageView4LeftMenu extends NetImageViewX {

    public NetImageView4LeftMenu(Context context) {
        super(context);
    }

    public NetImageView4LeftMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView4LeftMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
        // A null bitmap leaves the scale type chosen by the parent.
        if (bitmap != null) {
            setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public void setDefaultRes() {
        super.setDefaultRes();
        setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
