package com.ixnevex.newsmodule;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.ixnevex.AppTestBase;
import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.junit.Before;

/**
 * What the catalog-screen job tests share: a catalog opened in the screen the app opens for a catalog
 * link (NavigateActivity), the home screen with the server's config, and the user's taps.
 */
public abstract class BrowseJobsBase extends AppTestBase {

	/** Some tests change the stand-in's config or read its address: they need it in this JVM, so wait while another run holds its port. */
	@Before
	public void ownServer() throws Exception {
		for (int i = 0; server == null && i < 600; i++) {
			Thread.sleep(1000);
			startServer();
		}
	}

	protected static CatalogItem catalog(String id, String category, String name, int style) {
		CatalogItem catalog = new CatalogItem();
		catalog.setCatid(id);
		catalog.setCatalog_type(category);
		catalog.setCatname(name);
		catalog.setCatalogStyle(style);
		return catalog;
	}

	/** Opens a catalog the way a tap on a catalog link does (ComponentClickUtils.openNavigate). */
	protected NavigateActivity openCatalog(CatalogItem catalog) {
		Intent intent = new Intent(app, NavigateActivity.class);
		intent.putExtra("catalogs", catalog);
		intent.putExtra("showSecondTag", false);
		intent.putExtra("title", catalog.getCatname());
		return launch(NavigateActivity.class, intent);
	}

	/** Takes the server's config as the splash does, then opens the home screen (frame 1). */
	protected HomeTableActivity openHome() throws Exception {
		loadConfig();
		return launch(HomeTableActivity.class, new Intent());
	}

	/** Takes the server's config as the splash does. */
	protected void loadConfig() throws Exception {
		final boolean[] done = new boolean[1];
		AppFactoryGlobalConfig.getAppServerConfigInfo(app);
		DataInvokeUtil.getServerAppConfig(app, new LoadNetworkBack<BaseMessageReciver>() {
			public void Suceess(BaseMessageReciver data) {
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

	/** The fragment (at any depth) showing catalog {@code catid}, once its view is built. */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T shown(FragmentActivity activity, String catid) throws Exception {
		return (T) await(() -> find(activity.getSupportFragmentManager(), catid));
	}

	private static Fragment find(FragmentManager fm, String catid) {
		for (Fragment f : fm.getFragments()) {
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

	/** The user taps the view showing this text (or the nearest clickable view around it), once it shows. */
	protected static void press(View root, String text) throws Exception {
		View view = await(() -> view(root, text));
		allowTaps();
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle(100);
	}

	private static View view(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = view(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The user taps the list or grid item that shows this text, once it shows. */
	protected static void pressItem(View root, String text) throws Exception {
		View item = await(() -> view(root, text));
		while (!(item.getParent() instanceof AdapterView)) {
			item = (View) item.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) item.getParent();
		int position = list.getPositionForView(item);
		allowTaps();
		list.performItemClick(item, position, list.getItemIdAtPosition(position));
		idle(100);
	}

	/** Taps are debounced (items by the wall clock, grids by the test clock, which starts again each test): the user waits between taps. */
	protected static void allowTaps() throws Exception {
		for (Class<?> c : new Class<?>[] { NewsItemClickUtils.class, NoDoubleClickUtils.class }) {
			Field last = c.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		}
	}
}
