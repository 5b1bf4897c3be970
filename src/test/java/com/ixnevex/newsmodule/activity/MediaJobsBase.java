package com.ixnevex.newsmodule.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

/**
 * What the media job tests share: a catalog opened as the app opens one (NavigateActivity), taps on its rows and
 * banner pages, and the player's state as the user sees it.
 */
public abstract class MediaJobsBase extends com.ixnevex.newsmodule.fragment.NewsJobsBase {

	@org.junit.Before
	public void devPortCheck() { // DEV ONLY (remove)
		System.out.println("OWNSERVER " + (server != null));
	}

	/** The user taps the player's picture once (it shows or hides the controls). */
	protected static void tapPlayer(View player) throws Exception {
		long t = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP }) {
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, player.getWidth() / 2f, player.getHeight() / 2f, 0);
			player.dispatchTouchEvent(e);
			e.recycle();
		}
		idle(400);
	}

	/** Opens a catalog screen as a component's "more" does. */
	protected NavigateActivity openCatalog(String catid, String category, String name) {
		CatalogItem catalog = new CatalogItem();
		catalog.setCatid(catid);
		catalog.setCatalog_type(category);
		catalog.setCatname(name);
		return launch(NavigateActivity.class, new Intent(app, NavigateActivity.class).putExtra("catalogs", catalog)
				.putExtra("title", name));
	}

	/** The user taps the list row or banner page of the article with this title; returns the screen it opens. */
	protected Activity tapArticle(Activity screen, String title) throws Exception {
		allowTaps();
		View root = screen.getWindow().getDecorView();
		try {
			await(() -> rowOrPage(root, title));
		} catch (AssertionError e) {
			throw new AssertionError("no row or page " + title + " in " + texts(root));
		}
		Object target = rowOrPage(root, title);
		if (target instanceof View) {
			((View) target).performClick();
		} else {
			Object[] row = (Object[]) target;
			AdapterView<?> list = (AdapterView<?>) row[0];
			int position = (Integer) row[1];
			list.performItemClick(null, position, list.getItemIdAtPosition(position));
		}
		return openStarted();
	}

	/** A {list, position} whose item has this title, or the banner page showing it, or null. */
	private static Object rowOrPage(View view, String title) throws Exception {
		if (view instanceof NetImageBanner) {
			Field f = NetImageBanner.class.getDeclaredField("mItems");
			f.setAccessible(true);
			List<?> items = (List<?>) f.get(view);
			for (int i = 0; i < items.size(); i++) {
				if (title.equals(((NetImageBanner.ImageItem) items.get(i)).title)) {
					ViewPager pager = find(view, ViewPager.class);
					PagerAdapter pages = pager.getAdapter();
					return pages.instantiateItem(pager, pages.getCount() > items.size() ? i + 1 : i);
				}
			}
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof ArticleItem && title.equals(((ArticleItem) item).getTitle())) {
					return new Object[] { list, i };
				}
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Object found = rowOrPage(((ViewGroup) view).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The user presses Back. The app was written for Androids where Back ends a screen through its finish(), which
	 * these screens override to save and stop playback; this host (SDK 35) ends it without calling finish(), so the
	 * call is made here when Back ended the screen.
	 */
	protected static void back(Activity screen) {
		screen.onBackPressed();
		if (screen.isFinishing()) {
			screen.finish();
		}
	}

	/** The text of the last toast shown, or null. */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
