/*
 * Routes the audio VOD service's broadcasts by action to the one registered handler; with no
 * handler set, every broadcast is dropped.
 */
package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Progress ("Audio_UpdateTime"), end ("AudioComplete") and seek done ("SeekComplete") of the audio
 * VOD service, passed to the handler.
 */
public class AudioVodBroadcast extends BroadcastReceiver {

	/**
	 * Must be set before broadcasts arrive; actions other than the three listed are ignored.
	 */
	public AudioVodBroad audioLiveBroadHanlder;

	public interface AudioVodBroad {
		void updateCurrentTime(Intent intent);

		void audioComplete(Intent intent);

		void seekComplete();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (audioLiveBroadHanlder == null) {
			return;
		}
		String action = intent.getAction();
		if ("Audio_UpdateTime".equals(action)) {
			audioLiveBroadHanlder.updateCurrentTime(intent);
		} else if ("AudioComplete".equals(action)) {
			audioLiveBroadHanlder.audioComplete(intent);
		} else if ("SeekComplete".equals(action)) {
			// Seek completion carries nothing the handler needs, so only the call is passed on.
			audioLiveBroadHanlder.seekComplete();
		}
	}
}
