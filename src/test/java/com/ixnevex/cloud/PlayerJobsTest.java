package com.ixnevex.cloud;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;

import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.PlayerActivity;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.newsmodule.activity.MediaJobsBase;

/** The player screen as its code sets it up. */
public class PlayerJobsTest extends MediaJobsBase {

	/** Its one video (two qualities), its two days of programs and danmu are in the player; its start ad comes first; its button reloads. */
	@Test
	public void playerScreenAsSetUp() throws Exception {
		// No extras; the screen sets up its own video, programs and ads.
		PlayerActivity screen = launch(PlayerActivity.class, new Intent(app, PlayerActivity.class));
		VideoPlayer player = player(screen);
		assertEquals(1, player.getMediaObjs().size());
		assertEquals(2, player.getMediaObjs().get(0).getMediaItem().size());
		assertEquals(2, player.getProgramListItem().size());
		assertTrue(player.getProgramListItem().get(0).containsKey("周一"));
		assertTrue(player.getDanmuEnable());
		// Gives the start ad time to begin.
		idle(2000);
		assertTrue(player.isAdstartplay); // its start ad (an empty one) is showing
		assertTrue(screen.findViewById(R.id.video_detail_text).isShown());
		assertFalse(player.isPlaying());
		screen.findViewById(R.id.btn).performClick();
		// A reload stops and sets up again, so there is still one video.
		assertEquals(1, player.getMediaObjs().size()); // stopped and set up again, not added twice
		idle(2000);
		assertFalse(player.isPlaying()); // its new start ads come first again
	}
}
