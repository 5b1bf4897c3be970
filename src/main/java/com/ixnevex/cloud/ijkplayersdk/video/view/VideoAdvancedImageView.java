/*
 * Shows an image ad inside a supplied view, choosing a GIF path or a static image path by whether
 * the ad URL contains ".gif". setAdImageUrl stores the ad's link, close flag and countdown in
 * fields that the click handlers read later. It then either downloads the GIF bytes over HTTP into
 * a GifView or hands the URL to an AdvancedImageView. A finished GIF download, or a finished image
 * load with a positive countdown, reports onStart to the FullscreenAdvertiseListener, and a failed
 * GIF download reports onTimeEnd. Close buttons hide the view, release the GIF and report onClose,
 * and taps on the ad forward its link, with a scheme added if it has none, to the
 * AdCliclkListenter.
 */
package com.ixnevex.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.appsdk.advancedimageview.AdvancedImageView;
import com.appsdk.advancedimageview.listener.AdvancedImageViewLoadListener;
import com.dylan.uiparts.gifview.GifView;
import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.cloud.ijkplayersdk.video.inter.FullscreenAdvertiseListener;

import java.io.ByteArrayInputStream;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoAdvancedImageView {

	private ImageButton btn_img, btn_web;
	private GifView network_gifimageview;
	private AdvancedImageView advancedImageView;
	private RelativeLayout layout_img, layout_web;
	private Context context;
	private View view;
	private String mAdLinkUrl;
	private AdCliclkListenter mAdlistener;
	private AdItem mAdImageItem;
	private VideoPlayer player;
	/**
	 * Only the static-image path reads it: onStart fires after the load only when this is
	 * positive.
	 */
	private int mCountDown = 0;
	private FullscreenAdvertiseListener mListener;
	/**
	 * Read while the ad is being shown, so it decides whether the current ad gets a close button.
	 */
	private boolean mCanClose = true;

	public VideoAdvancedImageView(Context context, View view) {
		this.context = context;
		this.view = view;
		initView();
	}

	private void initView() {
		advancedImageView = (AdvancedImageView) view.findViewById(R.id.ad_image);
		btn_img = (ImageButton) view.findViewById(R.id.ad_close_img_btn);
		btn_web = (ImageButton) view.findViewById(R.id.ad_close_web_btn);
		layout_img = (RelativeLayout) view.findViewById(R.id.layout_imga);
		layout_web = (RelativeLayout) view.findViewById(R.id.layout_web);
		network_gifimageview = (GifView) view.findViewById(R.id.webview);
	}

	public void setAdImageUrl(AdItem adImageItem, FullscreenAdvertiseListener listener, AdCliclkListenter listener2, boolean isFull) {
		if (adImageItem != null) {
			// An ad without an image URL is ignored entirely, and the view stays as it was.
			if (!TextUtils.isEmpty(adImageItem.getUrl())) {
				mAdImageItem = adImageItem;
				// The link and both listeners are replaced only when the ad has a non-empty link
				// URL; otherwise the values from a previous ad stay in place.
				if (!TextUtils.isEmpty(adImageItem.getLinkUrl())) {
					mAdLinkUrl = adImageItem.getLinkUrl();
					mListener = listener;
					mAdlistener = listener2;
				}

				mCanClose = adImageItem.getCanClose();
				mCountDown = adImageItem.getCountDown();

				// A URL with ".gif" anywhere, even in its query string, takes the GIF path.
				if (adImageItem.getUrl().contains(".gif")) {
					// isFull stretches the chosen image view to fill its parent; otherwise the
					// view sizes to its content.
					if (isFull) {
						ViewGroup.LayoutParams params = network_gifimageview.getLayoutParams();
						params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						network_gifimageview.setLayoutParams(params);
					} else {
						ViewGroup.LayoutParams params = network_gifimageview.getLayoutParams();
						params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						network_gifimageview.setLayoutParams(params);
					}
					this.showGif(adImageItem);
				} else {
					if (isFull) {
						ViewGroup.LayoutParams params = advancedImageView.getLayoutParams();
						params.height = ViewGroup.LayoutParams.MATCH_PARENT;
						params.width = ViewGroup.LayoutParams.MATCH_PARENT;
						advancedImageView.setLayoutParams(params);
					} else {
						ViewGroup.LayoutParams params = advancedImageView.getLayoutParams();
						params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						advancedImageView.setLayoutParams(params);
					}
					this.showAdImage(adImageItem);
				}
				// For static images this is the only visibility change, and it acts only when the
				// view is GONE, not when it is INVISIBLE.
				this.showAdvertiseView();
			}

		}
	};

	/**
	 * Replaces every literal cover_content in html with title; a null title or html gives an empty
	 * string. For example, title "A" and html "<p>cover_content</p>" give "<p>A</p>".
	 */
	public static String getTypeText(String title, String html) {
		String typeText = "";
		if (title != null) {
			if (html != null) {
				typeText = html.replace("cover_content", title);
			}
		}
		return typeText;
	}

	private void showAdImage(AdItem adImageItem) {
		layout_web.setVisibility(View.GONE);
		layout_img.setVisibility(View.VISIBLE);
		// The close handler is attached again for each ad and reads mListener when tapped, so it
		// reports to whichever listener is current at that moment.
		if (mCanClose) {
			btn_img.setVisibility(View.VISIBLE);
			btn_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideAdvertiseView();
					if (mListener != null) {
						mListener.onClose();
					}
				}
			});
		} else {
			btn_img.setVisibility(View.GONE);
		}
		advancedImageView.setNetImage(adImageItem.getUrl());
		advancedImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!TextUtils.isEmpty(mAdLinkUrl)) {
					String url;
					if (mAdLinkUrl.indexOf("http://") < 0 && mAdLinkUrl.indexOf("https://") < 0) {
						url = "http://" + mAdLinkUrl;
					} else
						url = mAdLinkUrl;
					if (mAdlistener != null) {
						// The video-ad flag is reported as false.
						mAdlistener.OnAdCliclkListenter(url, false);
					}
				}
			}
		});
		advancedImageView.setOnloadListener(new AdvancedImageViewLoadListener() {

			@Override
			public void onFinish(AdvancedImageView view, boolean success, Bitmap bitmap) {
				// Runs whether or not the load succeeded, so a failed load with a positive
				// countdown still reports onStart.
				if (mCountDown > 0 && mListener != null) {
					mListener.onStart();
				}
			}
		});

	}

	private void getGif(String urlStr) {
		RequestParams params = new RequestParams(urlStr);
		params.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		x.http().get(params, new Callback.CommonCallback<byte[]>() {

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// A failed download is reported through onTimeEnd, not onClose, and the GifView is
				// left without content.
				Log.e("onError", "onError");
				if (mListener != null) {
					mListener.onTimeEnd();
				}
			}

			@Override
			public void onFinished() {
				Log.e("onFinished", "onFinished");
			}

			@Override
			public void onSuccess(byte[] arg0) {
				Log.e("onSuccess", "onSuccess");
				// The whole GIF is held in memory and handed to the GifView as a stream.
				network_gifimageview.setGifImage(new ByteArrayInputStream(arg0));
				if (mListener != null) {
					mListener.onStart();
				}
			}
		});
		// Set on each call, replacing the previous handler; it reads mAdLinkUrl at tap time.
		network_gifimageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!TextUtils.isEmpty(mAdLinkUrl)) {
					String url;
					if (mAdLinkUrl.indexOf("http://") < 0 && mAdLinkUrl.indexOf("https://") < 0) {
						url = "http://" + mAdLinkUrl;
					} else
						url = mAdLinkUrl;
					if (mAdlistener != null) {
						mAdlistener.OnAdCliclkListenter(url, false);
					}
				}

			}
		});
	}

	private void showGif(AdItem adImageItem) {
		layout_web.setVisibility(View.VISIBLE);
		layout_img.setVisibility(View.GONE);
		if (mCanClose) {
			btn_web.setVisibility(View.VISIBLE);
			btn_web.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideAdvertiseView();
					if (mListener != null) {
						mListener.onClose();
					}
				}
			});
		} else {
			btn_web.setVisibility(View.GONE);
		}
		// The download runs in the background, so the layouts switch before any bytes arrive.
		getGif(adImageItem.getUrl());

		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike the four-argument overload, this leaves the layout sizes alone and does not show the
	 * view for static images. It clears mListener only when the ad has a link.
	 */
	public void setAdImageUrl(AdItem adImageItem, AdCliclkListenter onClick) {
		if (adImageItem != null) {
			if (!TextUtils.isEmpty(adImageItem.getUrl())) {
				mAdImageItem = adImageItem;
				mCanClose = adImageItem.getCanClose();
				if (!TextUtils.isEmpty(adImageItem.getLinkUrl())) {
					mAdLinkUrl = adImageItem.getLinkUrl();
					mListener = null;
					mAdlistener = onClick;
				}
				mCountDown = adImageItem.getCountDown();
				if (adImageItem.getUrl().contains(".gif")) {
					this.showGif(adImageItem);
				} else {
					this.showAdImage(adImageItem);

				}
			}
		}

	}

	/**
	 * The GIF is released only when the view was visible, so a second call neither destroys it
	 * again nor changes anything.
	 */
	public void hideAdvertiseView() {
		if (view.getVisibility() == View.VISIBLE) {
			this.clear();
			view.setVisibility(View.GONE);
		}
	}

	public void showAdvertiseView() {
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Acts on the GifView whichever path showed the ad.
	 */
	public void clear() {
		network_gifimageview.destroy();
	}

}
