package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Progress ("Audio_UpdateTime") and end ("AudioComplete") of the audio live service, passed to the
 * audio live page.
 */
public class AudioLiveBroadcast extends BroadcastReceiver {

	/**
	 * Set by the owner when registered, so it unregisters only once.
	 */
	public boolean registed = false;

	public AudioLiveBroad audioLiveBroadHanlder;

	public interface AudioLiveBroad {
		void updateCurrentTime(Intent intent);

		void audioComplete(Intent intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no handler, events are dropped rather than queued.
		if (audioLiveBroadHanlder == null) {
			return;
		}
		// Any other action is ignored, so these names must match the actions the service sends.
		if ("Audio_UpdateTime".equals(intent.getAction())) {
			audioLiveBroadHanlder.updateCurrentTime(intent);
		} else if ("AudioComplete".equals(intent.getAction())) {
			audioLiveBroadHanlder.audioComplete(intent);
		}
	}
}
