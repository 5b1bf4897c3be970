package com.ixnevex.appfactory.activity.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.AccountTestBase;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;

public class ShareAppJobsTest extends AccountTestBase {

	/** The user center's "share the app" row shows the app's QR code; the title bar opens the share grid without comment and collection; copy link and a platform share the app's download page. */
	@Test
	public void shareTheApp() throws Exception {
		Activity center = launch(UserCeneterHomeActivity.class, new Intent());
		ListView links = await(() -> {
			ListView l = (ListView) center.findViewById(R.id.otherFunctionList);
			return l.getAdapter() != null && l.getAdapter().getCount() > 0 ? l : null;
		});
		// Row positions count the list's header views, so this taps the third row after the
		// headers.
		links.performItemClick(null, links.getHeaderViewsCount() + 2, 0); // 分享应用
		ShareAppActivity share = (ShareAppActivity) openStarted();
		assertEquals(server.baseUrl() + "media/qrcode.png", share.ass_image.imageUrl);
		// The background turns transparent only once the QR code has loaded.
		await(() -> ((ColorDrawable) share.ass_image.getBackground()).getColor() == Color.TRANSPARENT); // the QR code came
		// The grid is built when it is first opened, so its entries are checked only after the
		// first tap.
		tapShare(share, "复制链接");
		// Six entries: the app's share grid has no comment or collection entry.
		assertEquals(Arrays.asList("微信好友", "朋友圈", "新浪微博", "QQ", "QQ空间", "复制链接"),
				texts(share.sharePopGridWindow.getContentView().findViewById(com.dalbetix.R.id.shareGrid)));
		assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
		assertEquals(server.baseUrl() + "web/page/download.html",
				((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		tapShare(share, "微信好友");
		await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the grid with the title bar's button and taps the entry with the label. */
	static void tapShare(ShareAppActivity share, String label) throws Exception {
		// Only an ACTION_UP is sent, at (1,1) inside the container.
		share.findViewById(R.id.mTitlebar_MoreContainer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Lets the popup lay out, so the cells have real positions before they are hit.
		idle(100);
		View grid = share.sharePopGridWindow.getContentView().findViewById(com.dalbetix.R.id.shareGrid);
		// This needs texts(grid) to list one label per cell, in child order, so that a label's
		// index is its cell's index.
		int i = texts(grid).indexOf(label);
		View item = ((android.view.ViewGroup) grid).getChildAt(i);
		// DOWN then UP, one pixel inside the cell, so the grid resolves the tap itself as a
		// finger's.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, item.getLeft() + 1, item.getTop() + 1, 0));
		}
	}
}
