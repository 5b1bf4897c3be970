/*
 * Buffers click statistics and sends them, along with startup and first-open events, as an
 * "AppGlobalBroadcast" broadcast. In that broadcast, code 2 marks statistics and type selects the
 * event. The buffer and its flush threshold are static and shared by all callers.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnevex.reslib.R;
import com.ixnevex.reslib.model.StatisticItem;

import java.util.ArrayList;

public class StatisticUtil {
	static int statistic_submitmax = 0;
	static ArrayList<StatisticItem> clickedBuffer = new ArrayList<StatisticItem>();
	public static void addClickBuffer(Context context, StatisticItem item) {
		// The threshold is loaded once from a string resource. An empty value, "0" or a
		// non-positive number becomes 10. With "5", the fifth buffered click triggers a send.
		if (statistic_submitmax <= 0) {
			String temp= context.getResources().getString(R.string.statistic_submitmax);
			if(TextUtils.isEmpty(temp) || "0".equals(temp)){
				temp = "10";
			}
			statistic_submitmax = Integer.valueOf( "" +temp);
			if (statistic_submitmax <= 0) {
				statistic_submitmax = 10;
			}
		}
		if (item != null) {
			clickedBuffer.add(item);
			callClickStatistic(context, false);
		}
		
	}

	public static void callStartStatistic(Context context) {// 当type=1的时候表示启动
		Intent intent=new Intent();
		intent.setAction("AppGlobalBroadcast");
		intent.putExtra("code", 2);
		intent.putExtra("type", 1);
		context.sendBroadcast(intent);
	}

	public static void callFirstOpenStatistic(Context context) {// 当type=2的时候表示首次加载
		//此处使用全局的应用广播
		Intent intent=new Intent();
		intent.setAction("AppGlobalBroadcast");
		intent.putExtra("code", 2);
		intent.putExtra("type", 2);
		context.sendBroadcast(intent);
	}

	public static void callClickStatistic(Context context, boolean isActivityInActive) {// 当type=3的时候表示点击统计。
		// Sends only a non-empty buffer, and only once it reaches the threshold unless
		// isActivityInActive forces a flush. If the threshold was never loaded it is 0, so any
		// non-empty buffer goes out.
		if ((clickedBuffer.size() < statistic_submitmax && !isActivityInActive)
				|| clickedBuffer.size() == 0) {
			return;
		}
		Intent intent=new Intent();
		intent.setAction("AppGlobalBroadcast");
		intent.putExtra("code", 2);
		intent.putExtra("type", 3);
		intent.putParcelableArrayListExtra("data", clickedBuffer);
		context.sendBroadcast(intent);
		clearBuffer();
	}
	
	
	private static void clearBuffer(){
		clickedBuffer.clear();
	}
}
