/*
 * Adapter for VideoPlayerListener: every callback here ignores its arguments and returns at once,
 * so a subclass overrides only the events it handles.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerListener;

/**
 * video 播放监听回调的空实现
 */
public class VideoPlayerListenerImpl implements VideoPlayerListener {

	@Override
	public void onPrepared(int index) {
		
	}

	@Override
	public void oncomplete(int index) {
		
	}

	@Override
	public void onSeek(int index, long arg0, long arg1) {
		
	}

	@Override
	public void onSeekComplete(int index) {
		
	}

	@Override
	public void onstop(int index) {
		
	}

	@Override
	public void onpause(int index) {
		
	}

	@Override
	public void onError(int index, int arg0, int arg1) {
		
	}

	@Override
	public void ontoggleFullScreen(int index, boolean isFullScreen) {
		
	}

	@Override
	public void onstartBuffer(int index) {
		
	}

	@Override
	public void onPlayingBufferCache(int index, int arg0) {
		
	}

	@Override
	public void onEndBuffer(int index) {
		
	}

	/**
	 * The only callback that takes no index argument.
	 */
	@Override
	public void onVideoComletionAd() {
		
	}
}
