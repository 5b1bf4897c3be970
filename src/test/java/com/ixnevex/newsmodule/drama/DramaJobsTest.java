package com.ixnevex.newsmodule.drama;

import static org.junit.Assert.*;

import android.view.View;

import java.util.List;

import org.junit.Test;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.newsmodule.activity.MediaJobsBase;

/** Drama episodes. */
public class DramaJobsTest extends MediaJobsBase {

	/** A drama from its list: its sheet, episodes (trailer marked) and clips; episode 1 plays, a picked episode or clip plays next. */
	@Test
	public void watchEpisodesAndClips() throws Exception {
		DramaPlayActivity drama = (DramaPlayActivity) tapArticle(openCatalog("7", "21", "剧集"), "剧集：小巷人家");
		View page = drama.getWindow().getDecorView();
		continueOnMobileData(drama);
		VideoPlayer player = player(drama);
		awaitPlaying(player, "media/video/drama_7011_sd.mp4");
		// 2700 s is 45 × 60, the 00:45:00 of the episode.
		assertEquals(2700, player.getDuration()); // 00:45:00
		List<String> shown = texts(page);
		assertTrue(shown.containsAll(java.util.Arrays.asList("导演：张导", "1", "2", "3", "4", "预告", "花絮：片场趣事")));
		// The trailer label follows "4" in text order, marking the fourth episode as the trailer.
		assertEquals(shown.indexOf("4") + 1, shown.indexOf("预告")); // the 4th is the trailer
		press(page, "2");
		awaitPlaying(player, "drama_7012_sd.mp4");
		press(page, "花絮：片场趣事");
		awaitPlaying(player, "drama_7015_sd.mp4");
		press(page, "全部");
		// "全部" opens mShowAllView, which lists the clips too.
		assertTrue(texts(drama.mShowAllView).contains("花絮：片场趣事"));
	}
}
