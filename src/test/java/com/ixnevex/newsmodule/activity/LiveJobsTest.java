package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.ixnevex.appfactory.activity.sign.LoginActivity;
import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.model.news.ProgramListItem.GuideItemState;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/** Watching a live channel with its program table and replays; live danmu and the VOD barrage calls. */
public class LiveJobsTest extends MediaJobsBase {

	@After
	public void logOut() {
		// Runs after every test, so the sign-in in danmuInFullscreen does not carry into other
		// tests.
		UserInfo.loginOut(app);
	}

	private VideoLiveDetailActivity openChannel() throws Exception {
		return (VideoLiveDetailActivity) tapArticle(openCatalog("3", "6", "直播"), "演示新闻综合频道");
	}

	private static ListView day(VideoLiveDetailActivity live, int day) throws Exception {
		// live.fragment is null until the program table is attached; the wait returns it once set.
		return programDay(await(() -> live.fragment), day);
	}

	/** The first row of the list in this state. */
	private static int row(ListView rows, GuideItemState state) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (ProgramListItem.getItemState((ProgramListItem) rows.getAdapter().getItem(i)) == state) {
				return i;
			}
		}
		// Throws instead of returning -1, so a missing state fails with its name rather than
		// clicking row -1.
		throw new AssertionError("no " + state + " row");
	}

	/** The user taps the first row of the list in this state. */
	private static void tap(ListView rows, GuideItemState state) {
		rows.performItemClick(null, row(rows, state), 0);
	}

	/** A channel from the live tab plays its first line; a past program replays from the look-back address, the live one goes back live. */
	@Test
	public void watchChannelReplayAndBackToLive() throws Exception {
		VideoLiveDetailActivity live = openChannel();
		continueOnMobileData(live);
		VideoPlayer player = player(live);
		awaitPlaying(player, "media/live/ch301_sd.m3u8");
		ListView today = day(live, 3);
		List<String> tabs = texts(find(live.fragment.getView(), android.widget.RadioGroup.class));
		// Seven day tabs with today at index 3: three past days, today and three coming days.
		assertEquals(7, tabs.size());
		assertEquals("今天", tabs.get(3));
		assertTrue(texts(today.getAdapter().getView(row(today, GuideItemState.LIVE), null, today)).contains("直播中"));
		// Day 0 is three days back, so it always has a past row.
		tap(day(live, 0), GuideItemState.REPLAY);
		awaitPlaying(player, "media/lookback/ch301_");
		assertEquals("标清", player.getMediaItem().getQuality());
		tap(today, GuideItemState.LIVE);
		awaitPlaying(player, "media/live/ch301_sd.m3u8");
		// The idle gives a wrong switch time to happen before the address is checked again.
		tap(day(live, 4), GuideItemState.COMING_SOON); // tomorrow's programs do not play yet
		idle(1000);
		assertTrue(playing(player).contains("media/live/ch301_sd.m3u8"));
	}

	/** In full screen the program table is in the player; a past program picked there replays. */
	@Test
	public void fullscreenProgramList() throws Exception {
		VideoLiveDetailActivity live = openChannel();
		continueOnMobileData(live);
		VideoPlayer player = player(live);
		awaitPlaying(player, "ch301_sd");
		day(live, 3);
		live.findViewById(R.id.full_screen_btn).performClick();
		// The controls may already be hidden after entering full screen. A tap when they are shown
		// would hide them, so the player is tapped only when they are not shown.
		if (!live.findViewById(R.id.videoprogramme).isShown()) {
			tapPlayer(player);
		}
		live.findViewById(R.id.videoprogramme).performClick();
		ExpandableListView table = (ExpandableListView) live.findViewById(R.id.listview_videoprogramme);
		// Group 0 is the earliest day; after expanding it, flat position 1 is its first program
		// under the group header.
		table.expandGroup(0); // three days ago
		idle(100);
		table.performItemClick(null, 1, 0);
		awaitPlaying(player, "media/lookback/ch301_");
		// In full screen, Back only leaves full screen and keeps the channel open.
		back(live);
		assertFalse(player.isFullScreen());
		assertFalse(live.isFinishing());
	}

	/** A channel that is gone shows the player's error. */
	@Test
	public void goneChannel() throws Exception {
		Activity list = openCatalog("3", "6", "直播");
		ArticleItem gone = new ArticleItem();
		gone.setId(399);
		gone.setType(3);
		gone.setTitle("已停播频道");
		allowTaps();
		NewsItemClickUtils.OpenItemNewsHandle(list, 3, gone, new CatalogItem());
		Activity live = openStarted();
		await(() -> find(live.getWindow().getDecorView(), "视频加载失败"));
	}

	/** A guest gets no danmu; a signed-in viewer turns danmu on in full screen and sends one through the chat room. */
	@Test
	public void danmuInFullscreen() throws Exception {
		VideoLiveDetailActivity live = openChannel();
		continueOnMobileData(live);
		awaitPlaying(player(live), "ch301");
		live.findViewById(R.id.full_screen_btn).performClick();
		assertFalse(live.findViewById(R.id.btn_Barrage).isShown());
		back(live);
		// The first Back leaves full screen and the second leaves the channel, before signing in.
		back(live);

		LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
		((EditText) login.findViewById(com.ixnevex.appfactory.R.id.phoneNum)).setText("13800138000");
		((EditText) login.findViewById(com.ixnevex.appfactory.R.id.password)).setText("12345678");
		login.findViewById(com.ixnevex.appfactory.R.id.submitbtn).performClick();
		await(() -> UserInfo.isLogin(app));

		live = openChannel();
		VideoPlayer player = player(live);
		awaitPlaying(player, "ch301");
		VideoLiveDetailActivity screen = live;
		// A danmu sent before the room is joined goes into beforeConnectSendBuffer. The wait makes
		// the send below go straight to the room.
		await(() -> screen.danmu4RongYun != null && (Boolean) field(screen.danmu4RongYun, "hadJoined")); // in the chat room
		live.findViewById(R.id.full_screen_btn).performClick();
		if (!live.findViewById(R.id.btn_Barrage).isShown()) {
			tapPlayer(player); // the controls come up, danmu on
		}
		live.findViewById(R.id.damu_write).performClick();
		((EditText) live.findViewById(R.id.danmu_edit)).setText("好看");
		live.findViewById(R.id.tv_send).performClick();
		idle(200);
		DanmakuSurfaceView danmu = find(player, DanmakuSurfaceView.class);
		// Index 0 is the only danmu on screen, the one just sent.
		assertEquals("好看", danmu.getCurrentVisibleDanmakus().get(0).text);
		assertTrue(((List<?>) field(live.danmu4RongYun, "beforeConnectSendBuffer")).isEmpty()); // sent to the room, not held back
	}

	/** The VOD barrage calls: a barrage added for a video is in the list fetched for it. */
	@Test
	public void vodBarrageCalls() throws Exception {
		// The trailing "/" of the base URL is dropped. The nanoTime guid gives each run its own
		// video, so the fetch below finds exactly one barrage.
		String host = server.baseUrl().substring(0, server.baseUrl().length() - 1), guid = "vod-" + System.nanoTime();
		BaseMessageReciver[] got = new BaseMessageReciver[2];
		com.ixnevex.reslib.util.DataInvokeUtil.addBarrage(host, "secret", com.ixnevex.reslib.device.DeviceInfo.getDeviceInfo(app).getDeviceInfo4Server(),
				app.getString(com.ixnevex.appfactory.R.string.tenantid), guid, "12", "1", "25", "ffffff", "第一条", callback(got, 0), new BaseMessageReciver());
		// null until the callback stores the reply, so the wait polls on it.
		await(() -> got[0]);
		assertTrue(got[0].state);
		com.ixnevex.reslib.util.DataInvokeUtil.getBarrage(host, "secret", app.getString(com.ixnevex.appfactory.R.string.tenantid), guid, callback(got, 1), new BaseMessageReciver());
		await(() -> got[1]);
		org.json.JSONArray list = got[1].orginData.getJSONArray("data");
		assertEquals(1, list.length());
		assertEquals("第一条", list.getJSONObject(0).getJSONObject("detail").getString("val"));
	}

	private static com.ixnevex.assembly.interfaces.LoadNetworkBack<BaseMessageReciver> callback(BaseMessageReciver[] got, int i) {
		return new com.ixnevex.assembly.interfaces.LoadNetworkBack<BaseMessageReciver>() {
			public void Suceess(BaseMessageReciver data) { got[i] = data; }
			// A failure or unexpected data fails at once instead of leaving the slot empty until
			// the wait times out.
			public void Failure(Object error) { throw new AssertionError(error); }
			public void otherData(String data) { throw new AssertionError(data); }
		};
	}
}
