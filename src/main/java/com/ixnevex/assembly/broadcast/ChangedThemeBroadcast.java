/*
 * Forwards each received intent unchanged to changeThemeHandle; broadcasts that arrive before the
 * handler is set are ignored.
 */
package com.ixnevex.assembly.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收主题切换广播（action "CHANGED_THEME"，extra "resID" 为新主题），转交给 changeThemeHandle
 */
public class ChangedThemeBroadcast extends BroadcastReceiver {

	public interface ChangedThemeHandle {
		public void changedThemeHandle(Intent intent);
	}

	public ChangedThemeHandle changeThemeHandle;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (changeThemeHandle != null) {
			changeThemeHandle.changedThemeHandle(intent);
		}
	}
}
