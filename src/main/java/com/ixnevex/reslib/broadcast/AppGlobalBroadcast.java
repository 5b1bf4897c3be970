/*
 * Receives app-wide broadcasts and hands each received Intent to the callback stored in the public
 * handle field; while handle is null, broadcasts are dropped. The string and three int constants
 * are shared values for senders and handlers, and this receiver reads none of them.
 */
package com.ixnevex.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppGlobalBroadcast extends BroadcastReceiver {
	public static final String AppGlobalBroadcast = "AppGlobalBroadcast";
	public static final int DownloadSplashImage = 1;
	public static final int InvokeStatistic = 2;
	public static final int DownloadAdvertAudio = 3;

	public GlobalBroadcastReciveHandle handle;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (handle != null) {
			handle.broadcastRecivehandle(intent);
		}
	}

	public interface GlobalBroadcastReciveHandle {
		/**
		 * 广播接收的回调
		 *
		 * @param intent
		 */
		void broadcastRecivehandle(Intent intent);
	}
}
