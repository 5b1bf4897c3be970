// Small replacement for AdvancedImageView: told when a network image load has finished (bitmap null on failure).
package com.appsdk.advancedimageview.listener;

import android.graphics.Bitmap;

import com.appsdk.advancedimageview.AdvancedImageView;

public interface AdvancedImageViewLoadListener {

    void onFinish(AdvancedImageView view, boolean success, Bitmap bitmap);
}
