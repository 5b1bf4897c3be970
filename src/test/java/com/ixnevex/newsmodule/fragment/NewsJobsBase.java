package com.ixnevex.newsmodule.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.ixnevex.AppTestBase;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * What the browsing job tests share: the home screen opened with the server's config as the splash
 * leaves it, finding views by their text, and taps on rows and views as the user makes them.
 */
public abstract class NewsJobsBase extends AppTestBase {

	/** Takes the server's config as the splash does, then opens the home screen (frame 1). */
	protected HomeTableActivity openHome() throws Exception {
		loadConfig();
		return launch(HomeTableActivity.class, new Intent());
	}

	/** Takes the server's config as the splash does. */
	protected void loadConfig() throws Exception {
		// An array, so the callback can set the flag the lambda below reads.
		final boolean[] done = new boolean[1];
		AppFactoryGlobalConfig.getAppServerConfigInfo(app); // the Application's first use sets the API base
		DataInvokeUtil.getServerAppConfig(app, new LoadNetworkBack<BaseMessageReciver>() {
			public void Suceess(BaseMessageReciver data) {
				// Only success sets the flag; Failure and otherData leave it unset, so this
				// returns only after a success.
				AppFactoryGlobalConfig.initServerConfig(data.orginData.optJSONObject("data"), false, app);
				done[0] = true;
			}

			public void Failure(Object error) {
			}

			public void otherData(String data) {
			}
		}, new BaseMessageReciver());
		await(() -> done[0]);
	}

	/** The user presses the view showing this text: the clickable view or list/grid cell holding it. */
	protected static void press(View root, String text) throws Exception {
		press(root, text, 0);
	}

	/** The user presses the {@code nth} view showing this text. */
	protected static void press(View root, String text, int nth) throws Exception {
		// Taps are debounced, so the last tap time is reset before every press.
		allowTaps();
		// Walks up from the found view: the first clickable ancestor gets a click; a view directly
		// in an AdapterView becomes an item click at its position.
		for (View v = await(() -> find(root, text, nth)); v != null; v = (View) v.getParent()) {
			if (v.isClickable()) {
				v.performClick();
				break;
			}
			// Checked after isClickable, so a clickable view inside a cell takes its own click
			// rather than the cell's.
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> cells = (AdapterView<?>) v.getParent();
				int position = cells.getPositionForView(v);
				cells.performItemClick(v, position, cells.getItemIdAtPosition(position));
				break;
			}
		}
		// Lets the work the click posted run.
		idle(100);
	}

	/** The user taps the picture a banner (the first under root) shows now. */
	protected static void pressBanner(View root) throws Exception {
		NetImageBanner banner = await(() -> first(root, NetImageBanner.class));
		ViewPager pager = first(banner, ViewPager.class);
		allowTaps();
		// Taps the picture of the page the pager shows now.
		banner.getItems().get(pager.getCurrentItem()).image.performClick();
		idle(100);
	}

	/** The first visible view of this type under root (root included), or null. */
	protected static <T> T first(View root, Class<T> type) {
		// A view that is not VISIBLE hides its whole subtree from the search.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = first(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The user taps the tab with this label in the catalog tab strip of a screen. */
	protected static void tab(Activity screen, String label) throws Exception {
		press(await(() -> screen.findViewById(R.id.mCatalogGroupContainer)), label);
	}

	/** The labels of the catalog tab strip of a screen, or null while it is hidden. */
	protected static List<String> tabs(Activity screen) {
		View strip = screen.findViewById(R.id.mCatalogItemContainer);
		// Null both when the screen has no strip and when it is not shown.
		return strip == null || !strip.isShown() ? null : texts(strip);
	}

	/** The user taps row {@code position} of a list (header rows count). */
	protected static void tapRow(ListView list, int position) throws Exception {
		allowTaps();
		// The row view is built fresh by the adapter, not taken from the screen; the position
		// counts header rows.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		idle(100);
	}

	/** The titles of a list's rows (header and footer rows left out). */
	protected static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Runs from the first row after the headers to the last before the footers; non-article
		// items appear as String.valueOf.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			Object item = list.getItemAtPosition(i);
			out.add(item instanceof ArticleItem ? ((ArticleItem) item).getTitle() : String.valueOf(item));
		}
		return out;
	}

	/** The "查看更多" footer of a list (its last row). */
	protected static View footer(ListView list) {
		// Builds a fresh view of the adapter's last row.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Whether a news list still waits for its request. */
	protected static boolean loading(BaseNewsListFragment list) {
		return list.isLoading;
	}

	/** {@code count} texts from the first {@code first} on. */
	protected static List<String> from(List<String> texts, String first, int count) {
		// first must be among the texts; otherwise at is -1 and subList throws. The end is capped
		// at the list's size.
		int at = texts.indexOf(first);
		return texts.subList(at, Math.min(texts.size(), at + count));
	}

	/** The user taps "查看更多" at the foot of a list (the footer is its last row). */
	protected static void loadMore(ListView list) throws Exception {
		footer(list).performClick();
		idle(100);
	}

	/** The user pulls a list down from its top and lets go. */
	protected static void pullDown(ListView list) throws Exception {
		long t = android.os.SystemClock.uptimeMillis();
		// A 600 px pull at x 50: down at y 100, moves to 300 and 700, up at 700, all with one
		// timestamp.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 300 },
				{ MotionEvent.ACTION_MOVE, 700 }, { MotionEvent.ACTION_UP, 700 } }) {
			MotionEvent e = MotionEvent.obtain(t, t, step[0], 50, step[1], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		idle(100);
	}

	/** The intent of the screen the app started last (null when none), consumed. */
	protected Intent started() {
		// Each call consumes one intent, so a second call returns the next one or null.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The fragment (at any depth) that shows catalog {@code catid}, once its view is built. */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T catalogFragment(FragmentActivity activity, String catid) throws Exception {
		return (T) await(() -> find(activity.getSupportFragmentManager(), catid));
	}

	private static Fragment find(FragmentManager fm, String catid) {
		for (Fragment f : fm.getFragments()) {
			// Matched by the fragment's "id" argument, and only once its view is built; child
			// fragment managers are searched depth first.
			if (f.getView() != null && f.getArguments() != null && catid.equals(f.getArguments().getString("id"))) {
				return f;
			}
			Fragment child = find(f.getChildFragmentManager(), catid);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	/** Taps are debounced (items by the wall clock, grids by the test clock, which starts again each test): the user waits between taps. */
	protected static void allowTaps() throws Exception {
		for (Class<?> c : new Class<?>[] { NewsItemClickUtils.class, ComponentClickUtils.class, NoDoubleClickUtils.class }) {
			// Each class must declare a static long lastClickTime, or this throws
			// NoSuchFieldException.
			Field last = c.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		}
	}
}
