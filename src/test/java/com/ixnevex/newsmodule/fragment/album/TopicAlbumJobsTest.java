package com.ixnevex.newsmodule.fragment.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;

import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.AlbumItemDetailFragmentActivity;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.activity.TopicItemDetailFragmentActivity;
import com.ixnevex.newsmodule.fragment.NewsJobsBase;

/** The topic list and a topic's detail; video and audio album lists and an album's detail. */
public class TopicAlbumJobsTest extends NewsJobsBase {

	/** Home, tab 专题: the topic shows in the banner and opens its page (a topic's detail is its web page). */
	@Test
	public void topicListOpensTheTopicPage() throws Exception {
		HomeTableActivity home = openHome();
		tab(home, "专题");
		// The topic tab's list is found by its catalog id "6", and the wait lasts until the
		// fragment exists and has a view.
		View topics = await(() -> catalogFragment(home, "6").getView());
		await(() -> find(topics, "专题：春季城市生活"));
		pressBanner(topics);
		Intent page = started();
		assertTrue(page.getComponent().getClassName().endsWith(".WebViewPageActivity"));
		assertTrue(page.getStringExtra("url").endsWith("web/page/topic61.html"));
		// A default of -1 makes the check fail unless the extra is present and is 0.
		assertEquals(0, page.getIntExtra("tag", -1));
		assertTrue(page.getBooleanExtra("collection", false) && page.getBooleanExtra("share", false));
	}

	/** The native topic screen: banner, lead text and the topic's articles, which open by type; an unknown topic is empty. */
	@Test
	public void topicDetailListsItsArticles() throws Exception {
		Activity detail = launch(TopicItemDetailFragmentActivity.class, topic(61));
		View view = detail.getWindow().getDecorView();
		await(() -> find(view, "视频：踏青好去处"));
		assertTrue(texts(view).containsAll(Arrays.asList("春天里的城市：出行、美食、文化活动一网打尽。", "春季赏花地图发布")));
		assertTrue(first(view, NetImageBanner.class).getItems().get(0).image.imageUrl.endsWith("media/topic_61.png"));
		press(view, "视频：踏青好去处");
		assertTrue(started().getComponent().getClassName().endsWith(".VideoVodDetailActivity"));

		// An id with no topic behind it must leave the screen on its empty view and without a
		// banner.
		View unknown = launch(TopicItemDetailFragmentActivity.class, topic(999)).getWindow().getDecorView();
		await(() -> find(unknown, "暂无内容，点击重试"));
		assertNull(first(unknown, NetImageBanner.class)); // the banner is hidden
	}

	/** The extras the topic screen reads: the topic article (with its special catalog id) and its list's catalog. */
	private Intent topic(int cid) {
		ArticleItem topic = new ArticleItem();
		topic.setId(601);
		topic.setCid(cid);
		topic.setTitle("专题：春季城市生活");
		CatalogItem catalog = new CatalogItem();
		catalog.setCatid("6");
		catalog.setCatname("专题");
		return new Intent(app, TopicItemDetailFragmentActivity.class).putExtra("data", topic).putExtra("catalog", catalog);
	}

	/** Home's 专辑 cell: video and audio albums; an album shows its episodes, which open by type. */
	@Test
	public void albumListOpensAnAlbum() throws Exception {
		View albums = albumList();
		// The list starts at the first "视频专辑" and holds its eight texts in screen order: group
		// header, title, description, the read label "阅读 " (with its trailing space) as a separate
		// text from its count "0", then the audio group.
		assertEquals(Arrays.asList("视频专辑", "城市纪录", "记录城市变化的系列短片", "阅读 ", "0", "音频专辑", "夜读时光", "每晚一篇美文朗读"),
				from(texts(albums), "视频专辑", 8));
		press(albums, "城市纪录");
		Intent open = started();
		// The pressed video album hands over catalog style 10010, and the detail screen is
		// launched with that same intent.
		assertEquals(10010, ((CatalogItem) open.getParcelableExtra("data")).getCatalogStyle());
		View detail = launch(AlbumItemDetailFragmentActivity.class, open).getWindow().getDecorView();
		await(() -> find(detail, "城市纪录 第2期：旧厂房"));
		assertTrue(texts(detail).containsAll(Arrays.asList("往期节目", "城市纪录 第1期：老码头")));
		press(detail, "城市纪录 第2期：旧厂房");
		Intent episode = started();
		assertTrue(episode.getComponent().getClassName().endsWith(".VideoVodDetailActivity"));
		// The episode that opens is the one pressed, article 812, not the first of the list.
		assertEquals(812, ((ArticleItem) episode.getParcelableExtra("data")).getId());
	}

	/** An audio album opens as one and its episodes as audio; the 直播 tab puts live audio in its own group; an unknown album is empty. */
	@Test
	public void audioAlbumLiveAlbumAndUnknownAlbum() throws Exception {
		HomeTableActivity home = openHome();
		press(albumList(home), "夜读时光");
		Intent open = started();
		// The audio album carries style 10011, and its episodes then open the audio player.
		assertEquals(10011, ((CatalogItem) open.getParcelableExtra("data")).getCatalogStyle());
		press(launch(AlbumItemDetailFragmentActivity.class, open).getWindow().getDecorView(), "夜读：春");
		assertTrue(started().getComponent().getClassName().endsWith(".AudioVodDetailActivity"));

		press(home.getWindow().getDecorView(), "直播");
		// The live tab's list is catalog "3", on the same home screen.
		View live = await(() -> catalogFragment(home, "3").getView());
		await(() -> find(live, "演示交通广播 FM99.8"));
		assertEquals(Arrays.asList("演示新闻综合频道", "音频直播", "演示交通广播 FM99.8"), from(texts(live), "演示新闻综合频道", 3));
		pressBanner(live); // the video channels make the banner
		assertTrue(started().getComponent().getClassName().endsWith(".VideoLiveDetailActivity"));
		press(live, "演示交通广播 FM99.8");
		assertTrue(started().getComponent().getClassName().endsWith(".AudioLiveDetailActivity"));

		CatalogItem gone = new CatalogItem(); // e.g. a pushed album that has since been removed
		gone.setCatid("999");
		// The style is that of a real video album, so only the unknown catid sets it apart.
		gone.setCatalogStyle(10010);
		View empty = launch(AlbumItemDetailFragmentActivity.class,
				new Intent(app, AlbumItemDetailFragmentActivity.class).putExtra("data", gone)).getWindow().getDecorView();
		await(() -> find(empty, "暂无内容，点击重试"));
		assertNull(first(empty, NetImageBanner.class)); // the banner is hidden
	}

	/**
	 * Opens its own home screen when the caller needs nothing else from it.
	 */
	private View albumList() throws Exception {
		return albumList(openHome());
	}

	/**
	 * The pressed 专辑 cell only hands over an intent, so the album screen is launched from it here
	 * and its list (catalog "8") is awaited.
	 */
	private View albumList(HomeTableActivity home) throws Exception {
		press(await(() -> catalogFragment(home, "1").getView()), "专辑");
		NavigateActivity nav = launch(NavigateActivity.class, started());
		View albums = await(() -> catalogFragment(nav, "8").getView());
		// 夜读时光 is in the last group, so waiting for it means both groups are shown.
		await(() -> find(albums, "夜读时光"));
		return albums;
	}
}
