/*
 * Countdown driven by a Handler on the main looper: start records an end time on the
 * elapsed-realtime clock and posts one message. Each message computes the remaining time, calls
 * onTick and posts the next one. A cancelled flag and synchronized blocks on the instance let
 * cancel stop the loop, even from inside onTick.
 */
package com.ixnevex.assembly.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时：start 之后每隔 countDownInterval 毫秒回调 onTick（参数为剩余毫秒），到时回调 onFinish。
 * 回调在主线程执行；cancel 可在任何时候（包括 onTick 中）停止倒计时。
 */
public abstract class CountDownTimerUtil {

	private static final int MSG = 1;

	private final long mMillisInFuture;
	private final long mCountdownInterval;
	private long mStopTimeInFuture;
	private boolean mCancelled = false;

	public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	public synchronized final void cancel() {
		mCancelled = true;
		mHandler.removeMessages(MSG);
	}

	public synchronized final CountDownTimerUtil start() {
		mCancelled = false;
		// A zero or negative length calls onFinish at once on the calling thread, without the
		// handler.
		if (mMillisInFuture <= 0) {
			onFinish();
			return this;
		}
		mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
		// Removing pending messages lets start restart a running timer without two loops.
		mHandler.removeMessages(MSG);
		mHandler.sendMessage(mHandler.obtainMessage(MSG));
		return this;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			synchronized (CountDownTimerUtil.this) {
				if (mCancelled) {
					return;
				}
				long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
				if (millisLeft <= 0) {
					onFinish();
					return;
				}
				long tickStart = SystemClock.elapsedRealtime();
				onTick(millisLeft);
				// Checked again because onTick may have called cancel.
				if (mCancelled) {
					return;
				}
				// 扣除 onTick 本身的耗时，且不超过剩余时间
				long delay = mCountdownInterval - (SystemClock.elapsedRealtime() - tickStart);
				// E.g. interval 1000 ms, onTick takes 30 ms and 600 ms remain: delay 970 is cut to
				// 600, so the next message arrives at the end time and calls onFinish.
				if (delay > millisLeft) {
					delay = millisLeft;
				}
				if (delay < 0) {
					delay = 0;
				}
				sendMessageDelayed(obtainMessage(MSG), delay);
			}
		}
	};
}
