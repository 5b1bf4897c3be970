package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.model.news.ProgramListItem.GuideItemState;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.AudioFloatWinUtils;

/** Listening to an audio VOD; live radio with its program table and replay; the floating audio window. */
public class AudioJobsTest extends MediaJobsBase {

	private static String time(Activity page) {
		return ((TextView) page.findViewById(R.id.currentPlayPosition)).getText().toString();
	}

	private static String total(Activity page) {
		return ((TextView) page.findViewById(R.id.totoalLength)).getText().toString();
	}

	/** The address the service plays. */
	private static String streaming(Class<? extends android.app.Service> type) {
		Object service = service(type);
		// A missing service or player gives "" instead of throwing, so an await can poll before
		// the service starts. The two service classes keep their players in separate fields, hence
		// the cast by type.
		MusicPlayer player = service == null ? null : type == AudioVodPlayService.class ? ((AudioVodPlayService) service).musicPlayer : ((AudioLivePlayService) service).musicPlayer;
		return player == null || player.getaddMediaObjs().isEmpty() ? "" : player.getaddMediaObjs().get(0).url;
	}

	private AudioVodDetailActivity openFromAudioTab(HomeTableActivity home, String title) throws Exception {
		press(home.getWindow().getDecorView(), "音频");
		return (AudioVodDetailActivity) tapArticle(home, title);
	}

	/** From the audio tab: it plays with its length shown; the program list picks the next one. */
	@Test
	public void listenFromTheAudioTab() throws Exception {
		AudioVodDetailActivity page = openFromAudioTab(openHome(), "方言故事第一集");
		// The total is the track length and is known early. A time past 00:00 proves playback has
		// actually advanced.
		await(() -> "10:00".equals(total(page)) && !"00:00".equals(time(page)));
		assertTrue(streaming(AudioVodPlayService.class).endsWith("media/audio/a502.mp3"));
		page.findViewById(R.id.programBtn).performClick();
		idle(100);
		ListView programs = page.audioRelativePopWin.audio_bottom_list;
		assertEquals(Arrays.asList("城市声音：早市", "方言故事第二集", "夜读：春"), texts(programs));
		press(programs, "方言故事第二集");
		// Both the address and the new total must change, so the wait cannot pass on the old
		// track's length.
		await(() -> streaming(AudioVodPlayService.class).endsWith("a503.mp3") && "09:30".equals(total(page)));
		assertNotNull(find(page.getWindow().getDecorView(), "方言故事第二集"));
	}

	/** With no line chosen the last one plays; a line picked plays instead (the next audio, with fewer lines, plays its last); seeking moves the time, but not while paused. */
	@Test
	public void linesAndSeek() throws Exception {
		AudioVodDetailActivity page = openFromAudioTab(openHome(), "城市声音：早市");
		await(() -> streaming(AudioVodPlayService.class).endsWith("a501_hq.mp3"));
		assertEquals("高品", ((TextView) page.findViewById(R.id.streamLineBtn)).getText().toString());
		page.findViewById(R.id.streamLineBtn).performClick();
		idle(100);
		press(page.audioBottomPopWin.audio_bottom_list, "标准");
		await(() -> streaming(AudioVodPlayService.class).endsWith("a501.mp3"));
		await(() -> page.findViewById(R.id.seekbar).isEnabled() && !"00:00".equals(time(page)));
		// Progress is in seconds here: 300 is 05:00, and the prefix check leaves a few seconds of
		// play after the seek.
		drag((SeekBar) page.findViewById(R.id.seekbar), 300);
		await(() -> time(page).startsWith("05:0"));
		page.findViewById(R.id.togglePauseBtn).performClick(); // pause
		drag((SeekBar) page.findViewById(R.id.seekbar), 30);
		idle(1000);
		// 300000 ms is the 300 s sought above. The drag to 30 made while paused must not have
		// moved the player back.
		assertTrue(((AudioVodPlayService) service(AudioVodPlayService.class)).musicPlayer.getcurrentPlayPosition() >= 300000);
		// the second line is kept for the next audio: one with a single line plays that line
		page.findViewById(R.id.streamLineBtn).performClick();
		idle(100);
		press(page.audioBottomPopWin.audio_bottom_list, "高品");
		await(() -> streaming(AudioVodPlayService.class).endsWith("a501_hq.mp3"));
		// Opening from home again starts another audio with the line choice still kept.
		openFromAudioTab(openHome(), "方言故事第一集");
		await(() -> streaming(AudioVodPlayService.class).endsWith("a502.mp3"));
	}

	/** Single loop starts the track over at its end; in order the end stops it and the button shows play again. */
	@Test
	public void loopMode() throws Exception {
		AudioVodDetailActivity page = openFromAudioTab(openHome(), "方言故事第一集");
		await(() -> !"00:00".equals(time(page)));
		page.findViewById(R.id.loopModeBtn).performClick();
		assertEquals(MusicPlayer.PlayCode.SINGLE_LOOP_PLAY, page.VodPlayMode);
		// Ten minutes is the whole track (its total shows 10:00), so the clock passes its end.
		playFor(Duration.ofMinutes(10));
		idle(2000);
		assertTrue(page.isPlay);
		// After the single-loop restart, the position is back within the first minute.
		assertTrue(((AudioVodPlayService) service(AudioVodPlayService.class)).musicPlayer.getcurrentPlayPosition() < 60000);
		page.findViewById(R.id.loopModeBtn).performClick();
		assertEquals(MusicPlayer.PlayCode.ORDER_PLAY, page.VodPlayMode);
		playFor(Duration.ofMinutes(10));
		idle(500);
		assertFalse(page.isPlay);
	}

	/** A radio channel plays live with the program on air; a past program from the table replays; Back closes the table first. */
	@Test
	public void listenToRadioAndReplay() throws Exception {
		AudioLiveDetailActivity page = (AudioLiveDetailActivity) tapArticle(openCatalog("3", "6", "直播"), "演示交通广播 FM99.8");
		await(() -> streaming(AudioLivePlayService.class).endsWith("media/live/fm303.m3u8"));
		TextView program = (TextView) page.findViewById(R.id.audioProgram);
		// The program on air shows as a whole-hour range such as 08:00-09:00.
		await(() -> program.getText().toString().matches("\\d\\d:00-\\d\\d:00"));
		page.findViewById(R.id.programBtn).performClick();
		// Day 0 is the earliest of the seven days, so every one of its rows is past and
		// replayable.
		ListView past = programDay(await(() -> page.audioLiveProgramTable), 0);
		for (int i = 0; i < past.getAdapter().getCount(); i++) {
			assertEquals(GuideItemState.REPLAY, ProgramListItem.getItemState((ProgramListItem) past.getAdapter().getItem(i)));
		}
		past.performItemClick(null, 2, 0);
		await(() -> streaming(AudioLivePlayService.class).contains("media/lookback/fm303_"));
		// The first Back closes the program table only, so the page stays open and the table view
		// is detached.
		back(page);
		assertFalse(page.isFinishing());
		assertNull(page.programView.getParent());
	}

	/** Leaving a playing audio page puts the floating window on home; a tap on it goes back to the page, still playing. */
	@Test
	public void floatingWindow() throws Exception {
		HomeTableActivity home = openHome();
		AudioVodDetailActivity page = openFromAudioTab(home, "方言故事第一集");
		await(() -> !"00:00".equals(time(page)));
		back(page);
		AudioFloatWinUtils window = (AudioFloatWinUtils) field(home, "audioFloatWinUtils");
		await(() -> window.topFloatWin.getParent() != null);
		MusicPlayer playing = ((AudioVodPlayService) service(AudioVodPlayService.class)).musicPlayer;
		idle(2000);
		// Taken after two seconds of play in the floating window, to show that play continued
		// after the return.
		long at = playing.getcurrentPlayPosition();
		allowTaps();
		long t = SystemClock.uptimeMillis();
		// DOWN and UP at the same time and spot make a tap, not a drag of the window.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			window.topFloatWin.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
		}
		AudioVodDetailActivity again = (AudioVodDetailActivity) openStarted();
		assertNull(window.topFloatWin.getParent());
		idle(2000);
		// The same player object proves returning reused the running service rather than starting
		// a new stream.
		assertSame(playing, ((AudioVodPlayService) service(AudioVodPlayService.class)).musicPlayer);
		assertTrue(playing.getcurrentPlayPosition() > at);
		again.findViewById(R.id.togglePauseBtn).performClick(); // pause, then leave: no window
		back(again);
		idle(500);
		assertNull(window.topFloatWin.getParent());
		// "" also covers the case where the service stopped itself and was destroyed, since
		// service() is then null.
		assertEquals("", streaming(AudioVodPlayService.class)); // the stream was ended
	}

	/** Lets the app's clock run on (the stand-in player plays without a decoder). */
	private static void playFor(Duration time) throws InterruptedException {
		// The services run first so that anything they queued is on the looper before the clock
		// jumps.
		runServices();
		// idleFor advances the main looper's clock by the whole duration and runs what falls due
		// on the way.
		shadowOf(Looper.getMainLooper()).idleFor(time);
		idle(100);
	}
}
