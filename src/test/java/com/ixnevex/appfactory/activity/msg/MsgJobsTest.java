/*
 * Robolectric test of the message center. A push is delivered twice with the same unique_key
 * through JingGuangPush.onMessage. The test then goes from the user center to MsgCenterActivity
 * and on to the detail screen. It checks that the system notices list a single entry with its
 * title and minute-level time, that the other tab shows its empty text, and that the detail shows
 * title, time and body.
 */
package com.ixnevex.appfactory.activity.msg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.AccountTestBase;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.sobeymsgpush.jiguang.JingGuangPush;

public class MsgJobsTest extends AccountTestBase {

	/** A pushed message is kept once as a system notice; the user center's messages block lists it and its row opens the detail. */
	@Test
	public void messageCenterAndDetail() throws Exception {
		// nanoTime makes the key new for each run, while both calls in this test share it, so only
		// one stored notice is expected.
		String extras = "{\"article_id\":\"101\",\"type\":1,\"unique_key\":\"msg" + System.nanoTime() + "\"}";
		JingGuangPush.onMessage("停水通知", "明日上午城东片区停水四小时。", extras);
		JingGuangPush.onMessage("停水通知", "明日上午城东片区停水四小时。", extras);
		// Formatted like the time shown in the list and detail rows, month-day and hours:minutes.
		String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
		Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		center.findViewById(R.id.msgGroup).performClick();
		MsgCenterActivity msgs = (MsgCenterActivity) openStarted();
		// Comparing whole lists also checks the order and that no second copy of the notice
		// appears.
		await(() -> texts(msgs.getWindow().getDecorView()).equals(Arrays.asList("消息中心", "系统通知", "我的消息", "停水通知", time, "暂无消息")));
		ListView system = (ListView) msgs.findViewById(R.id.msgList);
		system.performItemClick(system.getChildAt(0), 0, 0);
		Activity detail = openStarted();
		assertEquals(Arrays.asList("消息详情", "停水通知", time, "明日上午城东片区停水四小时。"), texts(detail.getWindow().getDecorView()));
	}
}
