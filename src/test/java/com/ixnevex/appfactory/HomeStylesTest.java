/*
 * Tests the home screen in each frame style. Each test configures a frame through home(), starts
 * the home, then checks which activity class opens, which tabs or menus it shows, and where their
 * taps lead. page() ties a pager index to the text that page must show. The weather test sets the
 * static location address before each home it starts and clears it in a finally block.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.Address;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.ixnevex.appfactory.activity.home.HomeDoubleMenuActivity;
import com.ixnevex.appfactory.activity.home.HomeLeftMenu4NavigateActivity;
import com.ixnevex.appfactory.activity.home.HomeLeftMenuActivity;
import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.appfactory.activity.home.HomeTableWithSearchUserActivity;
import com.ixnevex.appfactory.activity.home.HomeTopCenterSearchUserActivity;
import com.ixnevex.appfactory.activity.search.SearchActivity;
import com.ixnevex.assembly.adapter.CatalogContentFragmentAdapter;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/** The home screen in each layout style that content_style.frame picks, and the weather label and page. */
public class HomeStylesTest extends ShellTestBase {

	/**
	 * Each home starts with is_ad set to 0 and an empty guide_img array. The extra key/value pairs
	 * in more are applied by a second config call after these defaults.
	 */
	private Activity home(String frame, Object... more) throws Exception {
		config("content_style.frame", frame, "collocation.is_ad", 0, "collocation.guide_img", new JSONArray());
		config(more);
		return startHome();
	}

	private static List<String> tabs(Activity home) {
		// The tab labels are the texts of the guide radio group, in child order, so index 4 is the
		// fifth tab.
		return texts(home.findViewById(R.id.homeTableGuideGroup));
	}

	/** The texts of the pager's page, once they hold the given text. */
	private static List<String> page(Activity home, int index, String wait) throws Exception {
		ViewPager pager = home.findViewById(R.id.fragmentContainer);
		// The page's view is read once, before the wait, so the condition keeps testing that same
		// view. A fragment with no view yet leaves page null, and the condition stays false.
		View page = ((CatalogContentFragmentAdapter) pager.getAdapter()).getItem(index).getView();
		// Checking the pager's current item proves that the tab click switched pages, not just
		// that the page exists.
		until(() -> pager.getCurrentItem() == index && page != null && texts(page).contains(wait));
		return texts(page);
	}

	@Test
	public void tabsFromNavigatesShowTheirCatalogs() throws Exception {
		Activity home = home("1");
		assertTrue(home instanceof HomeTableActivity);
		assertEquals(Arrays.asList("新闻", "视频", "直播", "音频", "我的"), tabs(home));
		RadioGroup group = home.findViewById(R.id.homeTableGuideGroup);
		// Child 1 is the second tab, 视频, whose page must list the video article.
		group.getChildAt(1).performClick();
		page(home, 1, "航拍：城市的清晨");
		group.getChildAt(4).performClick();
		// Child 4 is 我的; without a logged-in user, its page shows the login prompt.
		page(home, 4, app.getString(R.string.click_login));
	}

	/** A main colour the server writes without its '#' gives the default red; the tabs and their pages still open. */
	@Test
	public void malformedMainColourGivesRed() throws Exception {
		Activity home = home("1", "content_style.color", "D32F2F");
		// checkedTextColor of the first tab shows which colour was parsed from the configured
		// value.
		assertEquals(Color.RED, ((RadioButtonX) ((RadioGroup) home.findViewById(R.id.homeTableGuideGroup)).getChildAt(0)).checkedTextColor);
		page(home, 0, "栏目导航");
		((RadioGroup) home.findViewById(R.id.homeTableGuideGroup)).getChildAt(4).performClick();
		page(home, 4, app.getString(R.string.click_login));
	}

	@Test
	public void moreTabWithoutMembers() throws Exception {
		// With is_member 0, the fifth tab is the "more" tab, and its page holds the settings entry
		// instead of the login prompt.
		Activity home = home("1", "content_style.is_member", 0);
		assertEquals(app.getString(R.string.more), tabs(home).get(4));
		((RadioGroup) home.findViewById(R.id.homeTableGuideGroup)).getChildAt(4).performClick();
		page(home, 4, app.getString(R.string.setting_title));
	}

	@Test
	public void leftMenuFramesOpenTheUserCenterOrMore() throws Exception {
		// Frame 2 has only the four catalog tabs; the user centre lives in the left menu, which
		// stays hidden until the menu button is clicked.
		Activity home = home("2");
		assertTrue(home instanceof HomeLeftMenuActivity);
		assertEquals(Arrays.asList("新闻", "视频", "直播", "音频"), tabs(home));
		View menu = home.findViewById(R.id.menu_frame_left);
		assertFalse(menu.isShown());
		home.findViewById(R.id.menuBtnContainer).performClick();
		until(menu::isShown);
		assertTrue(texts(menu).contains(app.getString(R.string.click_login)));
		home.finish();

		// Frame 5 with is_member 0 puts settings in its left menu rather than the login prompt.
		home = home("5", "content_style.is_member", 0);
		assertTrue(home instanceof HomeLeftMenu4NavigateActivity);
		menu = home.findViewById(R.id.menu_frame_left);
		home.findViewById(R.id.menuBtnContainer).performClick();
		until(menu::isShown);
		assertTrue(texts(menu).contains(app.getString(R.string.setting_title)));
	}

	@Test
	public void doubleMenuListsTheNavigatesAndShowsTheChosenOne() throws Exception {
		Activity home = home("3");
		assertTrue(home instanceof HomeDoubleMenuActivity);
		// Frame 3 hides the tab bar; its navigates are listed in the left menu instead.
		assertFalse(home.findViewById(R.id.homeTableContainer).isShown());
		View left = home.findViewById(R.id.menu_frame_left);
		home.findViewById(R.id.menuBtnContainer).performClick();
		until(left::isShown);
		ListView list = home.findViewById(R.id.mLeftMenuList);
		assertEquals(Arrays.asList("新闻", "视频", "直播", "音频"), texts(list));
		// Position 1 and id 1 pick the second navigate, 视频.
		list.performItemClick(list.getChildAt(1), 1, 1);
		until(() -> !left.isShown() && texts(home.findViewById(R.id.fragmentLayout)).containsAll(Arrays.asList("视频", "航拍：城市的清晨")));
		// The first navigate's headline must be gone, so the layout holds only the chosen
		// navigate's content.
		assertFalse(texts(home.findViewById(R.id.fragmentLayout)).contains("城市新建十座口袋公园 市民家门口添绿"));

		View right = home.findViewById(R.id.menu_frame_right);
		home.findViewById(R.id.personCenterContainer).performClick();
		until(right::isShown);
		assertTrue(texts(right).contains(app.getString(R.string.click_login)));
	}

	@Test
	public void searchAndUserCenterFromTheTitleBars() throws Exception {
		Activity home = home("6");
		assertTrue(home instanceof HomeTableWithSearchUserActivity);
		assertEquals(Arrays.asList("新闻", "视频", "直播", "音频"), tabs(home));
		home.findViewById(R.id.menuBtnContainer).performClick();
		// Frame 6 is checked through the intents the app records, while frame 7 below is checked
		// through next(), which yields the started activity itself.
		assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.personCenterContainer).performClick();
		assertEquals(UserCeneterHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		home.finish();

		Activity top = home("7");
		assertTrue(top instanceof HomeTopCenterSearchUserActivity);
		// Waits for the first news headline before tapping the title bar.
		until(() -> texts(top.findViewById(R.id.fragmentLayout)).contains("城市新建十座口袋公园 市民家门口添绿"));
		top.findViewById(R.id.home_title_search).performClick();
		assertEquals(SearchActivity.class.getName(), next().getClass().getName());
		idle(1000);
		top.findViewById(R.id.user_item).performClick();
		assertEquals(UserCeneterHomeActivity.class.getName(), next().getClass().getName());
	}

	@Test
	public void weatherInTheTitleBarOpensTheWeatherPage() throws Exception {
		// With weather.is_show 1 and no location fix, the label shows the plain weather_title
		// string.
		Activity home = home("1", "weather.is_show", 1);
		View weather = home.findViewById(R.id.weatherView);
		assertTrue(weather.isShown());
		assertEquals(app.getString(R.string.weather_title), ((TextView) weather).getText().toString());
		weather.performClick();
		Activity page = next();
		assertTrue(page instanceof WebViewPageActivity);
		// The weather page is a web view whose ArticleItem carries the URL from the
		// xichangweather_htmladdress resource.
		assertEquals(app.getString(R.string.xichangweather_htmladdress), ((ArticleItem) page.getIntent().getParcelableExtra("data")).getUrl());
		home.finish();

		try {
			TextView located = locatedWeather("西城");
			// For 西城 the label becomes the city followed by a temperature range, "西城 12 ~ 3℃".
			until(() -> "西城 12 ~ 3℃".equals(located.getText().toString()));
			TextView unknown = locatedWeather("海淀");
			idle(2000);
			// For 海淀 the label still holds only the city name after two seconds.
			assertEquals("海淀", unknown.getText().toString());
		} finally {
			// The location is static, so it is cleared here to keep it from reaching later tests.
			AppFactoryGlobalConfig.locationAddress = null;
		}
	}

	/** The weather label of a home opened after a location fix in the given city. */
	private TextView locatedWeather(String city) throws Exception {
		Address fix = new Address();
		fix.city = city;
		// The fix is set before home(...) runs, so the new home sees it from its start.
		AppFactoryGlobalConfig.locationAddress = fix;
		return home("1", "weather.is_show", 1).findViewById(R.id.weatherView);
	}
}
