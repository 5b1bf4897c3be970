package com.ixnevex.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for the home screen's own actions (OpenLeftMenu, CloseLeftMenu, OpenWeather ...). The
 * registering screen chooses the actions and handles them through handle.
 */
public class GeneralBroadcast extends BroadcastReceiver {

	/**
	 * Set by the registering screen. While it is null, received intents are dropped.
	 */
	public BroadcastReciveHandle handle;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (handle != null) {
			handle.broadcastRecivehandle(intent);
		}
	}

	public interface BroadcastReciveHandle {
		/**
		 * 广播接收的回调
		 */
		void broadcastRecivehandle(Intent intent);
	}
}
