/*
 * Reports connectivity to handle on every broadcast it receives. The intent itself is not read;
 * the state is checked fresh each time.
 */
package com.ixnevex.assembly.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态变化广播：收到后检查当前是否有可用网络，结果交给 handle
 */
public class NetStatusBroadcast extends BroadcastReceiver {

	public interface NetStatusHandle {
		public void netstatusChange(boolean isNetAviable);
	}

	public NetStatusHandle handle;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (handle != null) {
			handle.netstatusChange(isNetAvailable(context));
		}
	}

	protected static boolean isNetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when there is an active network that is connected; a missing connectivity
		// service or no active network gives false.
		return info != null && info.isConnected();
	}
}
