package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the show/hide requests of the floating audio window and hands them to the handle.
 */
public class AudioBackgroundBroad extends BroadcastReceiver {

	public AudioBackgroudHandle handle;

	public interface AudioBackgroudHandle {
		void handleAudioAction(Intent intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents that arrive before a handle is set, or after it is cleared, are dropped.
		if (handle != null) {
			handle.handleAudioAction(intent);
		}
	}
}
