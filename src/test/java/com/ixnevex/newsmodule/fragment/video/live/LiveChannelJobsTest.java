package com.ixnevex.newsmodule.fragment.video.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.BrowseJobsBase;
import com.ixnevex.newsmodule.activity.VideoLiveDetailActivity;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The live channel grid and a channel's page: programme table, replay, and a channel with no
 * table.
 */
public class LiveChannelJobsTest extends BrowseJobsBase {

	private Activity live;

	/** An open video page is kept in a static list (one plays at a time): a page left from another test is not closed by this one. */
	@Before
	public void noOpenVideoPages() {
		VideoAudioActivityRunningTask.VideoActivity.clear();
	}

	/**
	 * Finishes the page this test opened, if any.
	 */
	@After
	public void closeVideoPage() {
		if (live != null) {
			live.finish();
		}
	}

	/** Nothing in the app opens the channel navigator, so it is put on a bare screen with the arguments it reads. */
	private Activity openChannel(String channel, CatalogItem... tabs) throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LiveChannelNavigateFragment navigator = new LiveChannelNavigateFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("catalogs", new ArrayList<CatalogItem>(Arrays.asList(tabs)));
		navigator.setArguments(args);
		// commitNow builds the navigator's view at once, so the channel can be pressed on the next
		// line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, navigator).commitNow();
		pressItem(host.getWindow().getDecorView(), channel);
		live = openStarted();
		assertEquals(VideoLiveDetailActivity.class, live.getClass());
		return live;
	}

	/** A channel picked from the grid opens with its seven-day programme table, today in the middle, the running programme marked live. */
	@Test
	public void channelOpensWithProgrammeTable() throws Exception {
		Activity live = openChannel("演示都市生活频道", catalog("45", "6", "宫格", 1), catalog("45", "6", "列表", 2));
		List<String> texts = await(() -> {
			List<String> t = texts(live.getWindow().getDecorView());
			return t.contains("直播中") ? t : null;
		});
		// After the channel name come the seven day tabs; the fourth text after it, with three
		// days on each side, is today.
		assertEquals("今天", texts.get(texts.indexOf("演示都市生活频道") + 4));
		// The served table has a programme every two hours, so the live one starts at the even
		// hour at or before now: at 15:40 that is 14:00.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 2 * 2;
		// A programme's start time sits two texts before its 直播中 mark.
		assertEquals(String.format("%02d:00", hour), texts.get(texts.indexOf("直播中") - 2));
	}

	/** A tap on a past programme asks the player to replay it; a programme not yet on is not playable. */
	@Test
	public void pastProgrammePlaysComingOneDoesNot() throws Exception {
		Activity live = openChannel("演示新闻综合频道", catalog("45", "6", "列表", 2));
		// The coming programme is pressed first; it must send nothing, so exactly one PlayAction
		// is counted below.
		pressItem(live.getWindow().getDecorView(), "未开始");
		pressItem(live.getWindow().getDecorView(), "回看");
		List<Intent> plays = new ArrayList<Intent>();
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("PlayAction".equals(sent.getAction())) {
				plays.add(sent);
			}
		}
		assertEquals(1, plays.size());
		assertEquals(ProgramListItem.GuideItemState.REPLAY, ProgramListItem.getItemState((ProgramListItem) plays.get(0).getSerializableExtra("data")));
	}

	/** A channel without a programme table shows "no programmes" on every day. */
	@Test
	public void missingProgrammeTableShowsNoProgrammes() throws Exception {
		Activity live = openChannel("演示影视频道", catalog("45", "6", "列表", 2));
		// Seven days, each with its own "no programmes" label.
		await(() -> Collections.frequency(texts(live.getWindow().getDecorView()), "暂无节目单") == 7);
	}
}
