package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

/** Reading an image-text article; a photo-gallery article. */
public class ArticleReadTest extends ArticleJobsBase {

	@Test
	public void readImageTextArticle() throws Exception {
		NormalNewsDetailActivity a = (NormalNewsDetailActivity) openFromList("1", 109);
		WebView body = a.findViewById(R.id.mNewsContentView);
		// The HTML is null until the WebView has been given its data, so the wait polls until a
		// load has happened and returns that page's HTML.
		String html = await(() -> shadowOf(body).getLastLoadDataWithBaseURL() == null ? null : shadowOf(body).getLastLoadDataWithBaseURL().data);
		assertTrue(texts(a.getWindow().getDecorView()).containsAll(List.of("社区食堂覆盖所有街道", "演示新闻", "2024-03-10 12:00")));
		// The HTML is the failure message, so a failed check prints the page. The attribute checks
		// that the first image carries index 0 and the tap handler that reaches openImgAlbum.
		assertTrue(html, html.contains("全市社区食堂已覆盖所有街道。") && html.contains("android_imgindex=\"0\" onclick=\"webImgClick(this);\""));
		// the embedded video gets its line and its pre-roll and end ads; play starts with the pre-roll
		VideoPlayer player = a.findViewById(R.id.mBaiduPlayer);
		assertTrue(player.getMediaObjs().get(0).getMediaItem().get(0).getAddress().endsWith("media/video/v109_sd.mp4"));
		// Both ad lists must be filled before Play is pressed, or the pre-roll link text below has
		// nothing to appear from.
		await(() -> !player.adstartList.isEmpty() && !player.adendList.isEmpty());
		a.findViewById(R.id.playBtn).performClick();
		await(() -> texts(player).contains("了解详情"));
		// the page script calls this when the image is tapped: the gallery opens on it, without actions
		allowTap();
		// Index 0 is the android_imgindex checked in the page above.
		a.openImgAlbum(0, 0, 100, 100, "0");
		Activity gallery = openStarted();
		assertTrue(texts(gallery.getWindow().getDecorView()).containsAll(List.of("1/1", "社区食堂就餐")));
		assertEquals(View.GONE, gallery.findViewById(R.id.mTitlebar_MoreContainer).getVisibility());
	}

	@Test
	public void articleErrorPaths() throws Exception {
		// comments closed (isComment 0): no comment bar, no comment entry in the share panel
		NormalNewsDetailActivity closed = (NormalNewsDetailActivity) openFromList("1", 106);
		await(() -> texts(closed.getWindow().getDecorView()).contains("本周末气温回升 最高可达二十度"));
		assertEquals(View.GONE, closed.findViewById(R.id.bottomCommentLayout).getVisibility());
		closed.findViewById(R.id.mTitlebar_MoreContainer).performClick();
		// Lets the share popup be built before its content view is read.
		idle(100);
		List<String> panel = texts(closed.sharePopWindow.getContentView());
		assertTrue(panel.toString(), panel.contains("复制链接") && !panel.contains("评论"));
		// an article the server no longer has: a toast; a gallery the server no longer has: one blank page
		for (int type = 1; type <= 2; type++) {
			ArticleItem gone = new ArticleItem();
			gone.setId(999);
			gone.setType(type);
			allowTap();
			NewsItemClickUtils.OpenItemNewsHandle(list, type, gone, closed.catalogItem);
			Activity a = openStarted();
			if (type == 1) {
				await(() -> "内容加载失败".equals(ShadowToast.getTextOfLatestToast()));
			} else {
				// first() is null until the gallery has inflated its pager, so the wait returns it
				// once it exists.
				ViewPager pager = await(() -> first(a.getWindow().getDecorView(), ViewPager.class));
				await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
			}
		}
	}

	@Test
	public void swipeGallery() throws Exception {
		Activity g = openFromBanner("4", 1, "图说：春日花海");
		await(() -> texts(g.getWindow().getDecorView()).containsAll(List.of("1/2", "图集：城市夜景", "江岸灯光")));
		// The second of two pages; the counter goes from 1/2 to 2/2.
		first(g.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
		idle(100);
		assertTrue(texts(g.getWindow().getDecorView()).containsAll(List.of("2/2", "大桥夜色")));
	}
}
