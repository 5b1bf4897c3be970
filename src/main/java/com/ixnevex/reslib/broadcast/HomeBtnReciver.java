package com.ixnevex.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.reslib.util.StatisticUtil;

/**
 * Listens to android.intent.action.CLOSE_SYSTEM_DIALOGS. When the user presses Home (or opens the
 * recent apps) the app goes to the background, so the buffered click statistics are sent at once
 * instead of waiting for the batch size.
 */
public class HomeBtnReciver extends BroadcastReceiver {
	/**
	 * The system gives the reason for closing dialogs in this extra. Only the two values below
	 * flush statistics.
	 */
	static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored, even if the receiver is registered for them.
		if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			return;
		}
		String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
		if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
			// Any other reason, or none, sends nothing.
			StatisticUtil.callClickStatistic(context, true);
		}
	}
}
