/*
 * Controls the overlay drawn over a video ad: a remaining-time label, a fullscreen toggle shown as
 * a back button in fullscreen and as an expand button otherwise, and a details link. Both toggle
 * buttons call into the VideoPlayer, while the details text reports the stored link and video-ad
 * flag to the AdCliclkListenter. Callers set the link and listener before the user can tap, call
 * changeView after each screen-mode change, and feed playback progress to updateVideoTimeLabel.
 */
package com.ixnevex.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;

public class VideoAdControl implements View.OnClickListener {

	private TextView video_ad_timetext, video_detail_text;
	private ImageView video_ad_back, video_detail_full;
	private VideoPlayer player;
	private View view;
	private Context context;
	private AdCliclkListenter videoAdOnClick;
	private String mLinkurl;
	private int mCountDown = 0;
	private boolean ispauseTime = false;
	private boolean isVideoAd = false;

	public VideoAdControl(Context context, View view, VideoPlayer player) {
		this.context = context;
		this.view = view;
		this.player = player;
		initView();
		setListener();
	}

	public void setIsVideoAd(boolean isVideoAd) {
		this.isVideoAd = isVideoAd;
	}

	private void initView() {
		video_ad_back = (ImageView) view.findViewById(R.id.video_ad_back);
		video_ad_timetext = (TextView) view.findViewById(R.id.video_ad_timetext);
		video_detail_full = (ImageView) view.findViewById(R.id.video_detail_full);
		video_detail_text = (TextView) view.findViewById(R.id.video_detail_text);
		// The back button starts hidden; changeView or setFullScreenBtnVisible reveals it.
		video_ad_back.setVisibility(View.GONE);
	}

	public void setLinkUrl(String url) {
		mLinkurl = url;
	}

	public void setVideoAdOnClick(AdCliclkListenter onClick) {
		this.videoAdOnClick = onClick;
	}

	private void setListener() {
		video_ad_back.setOnClickListener(this);
		video_detail_full.setOnClickListener(this);
		video_detail_text.setOnClickListener(this);
	}

	public void changeView() {
		// When the player disallows toggling, both buttons keep whatever visibility they already
		// had.
		if (player.isToggleFullScreenEnable()) {
			if (player.isFullScreen()) {
				// 全屏
				video_ad_back.setVisibility(View.VISIBLE);
				video_detail_full.setVisibility(View.GONE);
			} else {
				// 竖屏
				video_ad_back.setVisibility(View.GONE);
				video_detail_full.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets both buttons alike, overriding the one-or-the-other split that changeView makes.
	 */
	public void setFullScreenBtnVisible(int visible) {
		video_detail_full.setVisibility(visible);
		video_ad_back.setVisibility(visible);
	}

	public void show() {
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons do the same thing, since after changeView only one of them is visible in
		// either mode.
		if (v.equals(video_ad_back) || v.equals(video_detail_full)) {
			player.toggleFullScreen();
		} else if (v.equals(video_detail_text)) {
			if (videoAdOnClick != null) {
				videoAdOnClick.OnAdCliclkListenter(mLinkurl, isVideoAd);
			}
		}
	}

	public void updateVideoTimeLabel(int currentPlayPosition, int duration) {
		// Clamped at zero: position 31 against duration 30 shows 0 instead of -1, and 10 against
		// 30 shows 20.
		int count = duration - currentPlayPosition < 0 ? 0 : duration - currentPlayPosition;
		video_ad_timetext.setText(String.valueOf(count));
	}

}
