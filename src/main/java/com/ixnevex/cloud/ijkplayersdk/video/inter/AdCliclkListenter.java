package com.ixnevex.cloud.ijkplayersdk.video.inter;

/**
 * Callback for a tap on an ad; videoAd tells a video ad apart from an image ad.
 */
public interface AdCliclkListenter {

	/**
	 * 广告被点击
	 * 
	 * @param link
	 *            链接Url
	 * @param videoAd
	 *            是否视频广告
	 */
	public void OnAdCliclkListenter(String link, boolean videoAd);
}
