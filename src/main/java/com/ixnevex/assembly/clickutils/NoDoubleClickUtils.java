/*
 * Rejects clicks that come within 800 ms of the last accepted one, using one static timestamp
 * shared by every caller.
 */
package com.ixnevex.assembly.clickutils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class NoDoubleClickUtils {

	/**
	 * 两次点击的最小间隔（毫秒）
	 */
	public static final int MIN_CLICK_DELAY_TIME = 800;

	private static long lastClickTime = 0;

	/**
	 * 距上一次（未被判为重复的）点击不足 MIN_CLICK_DELAY_TIME 时返回 true
	 */
	public static synchronized boolean isDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		// Example: a click at 1000 is accepted, one at 1500 is rejected without moving the mark,
		// and one at 1900 is accepted.
		if (lastClickTime > 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
