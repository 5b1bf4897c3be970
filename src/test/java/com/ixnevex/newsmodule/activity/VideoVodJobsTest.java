package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

/** Watching a VOD video; a panorama article. */
public class VideoVodJobsTest extends MediaJobsBase {

	/** The video tab's first banner page is an advertised video: its ad counts down, then it plays; a "guess you like" pick plays in place. */
	@Test
	public void watchAdvertisedVideoThenPickAGuess() throws Exception {
		Activity vod = tapArticle(openCatalog("2", "5", "视频"), "航拍：城市的清晨");
		VideoPlayer player = player(vod);
		TextView countdown = (TextView) vod.findViewById(R.id.video_ad_timetext);
		await(() -> countdown.isShown() && countdown.getText().length() > 0);
		int left = Integer.parseInt(countdown.getText().toString());
		idle(2000);
		assertTrue(Integer.parseInt(countdown.getText().toString()) < left);
		assertFalse(player.isPlaying());
		awaitPlaying(player, "v201_sd.mp4");
		assertFalse(countdown.isShown());
		long at = player.getcurrentPlayPosition();
		idle(2000);
		assertTrue(player.getcurrentPlayPosition() >= at + 2);
		assertEquals(190, player.getDuration()); // prop4 00:03:10
		press(vod.getWindow().getDecorView(), "非遗传承人的一天"); // 猜你喜欢
		awaitPlaying(player, "v202_sd.mp4");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNotNull(find(vod.getWindow().getDecorView(), "走近剪纸艺人。"));
	}

	/** A video item keeps its duration (prop4) and its prop2 through a parcel, as when the system restores the screen. */
	@Test
	public void videoItemThroughParcel() throws Exception {
		ArticleItem item = new ArticleItem();
		item.setProp2("1");
		item.setProp4("00:03:10");
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		ArticleItem back = ArticleItem.CREATOR.createFromParcel(parcel);
		assertEquals("00:03:10", back.getProp4());
		assertEquals("1", back.getProp2());
	}

	/** The ad's link opens the ad page; pausing shows the pause ad until it is closed, and play goes on. */
	@Test
	public void adLinkAndPauseAd() throws Exception {
		Activity vod = tapArticle(openCatalog("2", "5", "视频"), "航拍：城市的清晨");
		VideoPlayer player = player(vod);
		press(vod.getWindow().getDecorView(), "了解详情");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewPageActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("web/page/ad_pre.html"));
		awaitPlaying(player, "v201");
		vod.findViewById(R.id.toggleButton).performClick();
		await(() -> vod.findViewById(R.id.ad_close_img_btn).isShown());
		assertFalse(player.isPlaying());
		vod.findViewById(R.id.ad_close_img_btn).performClick();
		assertFalse(vod.findViewById(R.id.ad_close_img_btn).isShown());
		vod.findViewById(R.id.toggleButton).performClick();
		assertTrue(player.isPlaying());
	}

	/** A position left behind is in the watch history, which opens the video there; a video played to its end starts over. */
	@Test
	public void seekLeaveResumeFromHistoryAndEnd() throws Exception {
		Activity vod = tapArticle(openCatalog("2", "5", "视频"), "非遗传承人的一天");
		continueOnMobileData(vod);
		VideoPlayer player = player(vod);
		awaitPlaying(player, "v202");
		drag((SeekBar) vod.findViewById(R.id.seekbar), 120);
		idle(1000);
		assertTrue(player.getcurrentPlayPosition() >= 120);
		back(vod);
		Activity history = launch(UserWatchHistoryActivity.class, new Intent(app, UserWatchHistoryActivity.class));
		VideoVodDetailActivity again = (VideoVodDetailActivity) tapArticle(history, "非遗传承人的一天");
		VideoPlayer player2 = player(again);
		await(() -> player2.getcurrentPlayPosition() >= 120);
		assertTrue(toast().startsWith("已跳转到上次播放位置02:0"));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
		idle(500);
		assertFalse(player2.isPlaying());
		back(again);
		VideoVodDetailActivity third = (VideoVodDetailActivity) tapArticle(launch(UserWatchHistoryActivity.class, new Intent(app, UserWatchHistoryActivity.class)), "非遗传承人的一天");
		awaitPlaying(player(third), "v202");
		idle(1500);
		assertTrue(player(third).getcurrentPlayPosition() < 10);
	}

	/** Full screen turns the screen; Back leaves full screen first; another line plays on from the same place. */
	@Test
	public void fullscreenAndLines() throws Exception {
		Activity vod = tapArticle(openCatalog("14", "19", "推荐"), "视频：老街改造后焕新颜");
		continueOnMobileData(vod);
		VideoPlayer player = player(vod);
		awaitPlaying(player, "v105_sd");
		vod.findViewById(R.id.full_screen_btn).performClick();
		assertTrue(player.isFullScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, vod.getRequestedOrientation());
		back(vod);
		assertFalse(player.isFullScreen());
		assertFalse(vod.isFinishing());
		idle(3000);
		if (!vod.findViewById(R.id.videoQualityTitle).isShown()) {
			tapPlayer(player); // the controls come up
		}
		vod.findViewById(R.id.videoQualityTitle).performClick();
		idle(100);
		assertEquals(java.util.Arrays.asList("标清", "高清"), texts(vod.findViewById(R.id.streamLine)));
		press(vod.findViewById(R.id.streamLine), "高清");
		awaitPlaying(player, "v105_hd");
		idle(1500);
		assertTrue(player.getcurrentPlayPosition() >= 3);
	}

	/** With autoplay off the video waits for the play button; an article that is gone shows the player's error. */
	@Test
	public void autoplayOffAndGoneVideo() throws Exception {
		new AppConfig(app).setAutoplay(false);
		Activity vod = tapArticle(openCatalog("2", "5", "视频"), "美食探店：老字号早点");
		VideoPlayer player = player(vod);
		idle(2000);
		assertFalse(player.isPlaying());
		vod.findViewById(R.id.toggleButton).performClick();
		continueOnMobileData(vod);
		awaitPlaying(player, "v203");
		ArticleItem gone = new ArticleItem();
		gone.setId(299);
		gone.setType(5);
		CatalogItem catalog = new CatalogItem();
		catalog.setCatid("2");
		allowTaps();
		NewsItemClickUtils.OpenItemNewsHandle(vod, 5, gone, catalog); // e.g. from a collection kept since
		Activity error = openStarted();
		await(() -> find(error.getWindow().getDecorView(), "视频加载失败"));
	}

	/** A panorama row opens the panorama player by its name, with the article's address and title. */
	@Test
	public void panoramaOpensThePanoramaPlayer() throws Exception {
		Activity vr = tapArticle(openCatalog("2", "5", "视频"), "全景：古镇夜游");
		assertEquals("com.ixnevex.utovrplayer.Utovrplayer", vr.getClass().getName());
		assertTrue(vr.getIntent().getStringExtra("url").endsWith("media/video/v204_vr.mp4"));
		assertEquals("全景：古镇夜游", vr.getIntent().getStringExtra("title"));
	}
}
