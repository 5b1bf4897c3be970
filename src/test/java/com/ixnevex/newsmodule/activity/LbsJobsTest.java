package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baidu.location.Address;
import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.newsmodule.BrowseJobsBase;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.LBSUtils;

import org.junit.After;
import org.junit.Test;

public class LbsJobsTest extends BrowseJobsBase {

	/** A location-bound navigate: its first city is the default, its id is kept with the user's choice. */
	static final String LBS = "{'category':'17','id':'40','name':'本地','style':0,'lbs_ide':2,'lbs':["
			+ "{'name':'全市','city_name':'全市','city_nid':'1','category':'1','style':0},"
			+ "{'name':'东城','city_name':'东城','city_nid':'42','category':'1','style':0},"
			+ "{'name':'西城','city_name':'西城','city_nid':'43','category':'1','style':0}]}";

	@After
	public void resetConfig() throws Exception {
		// Cleared so the next test starts with no located city.
		AppFactoryGlobalConfig.locationAddress = null;
		// Drops the choice kept for navigate id 40, or the next test would start on that city
		// instead of 全市.
		LBSUtils.deleteChoosedLBSItemData(app, "40");
		server.resetConfig();
		// The config is reloaded after the server reset, so the app sees the default navigate
		// again.
		loadConfig();
	}

	/** The user taps the city header of the shown catalog and picks a city; the chooser's result comes back to home. */
	private Activity chooseCity(HomeTableActivity home, String shown, String city) throws Exception {
		press(home.getWindow().getDecorView(), "当前：" + shown);
		Activity chooser = openStarted();
		pressItem(chooser.getWindow().getDecorView(), city);
		// The chooser finishes itself on a pick; returnResult hands its result to home as the
		// system would.
		assertTrue(chooser.isFinishing());
		returnResult(home, chooser);
		return chooser;
	}

	/** The user picks a city on a location-bound tab; the tab reloads that city's catalog, and the choice is kept for the next start. */
	@Test
	public void chosenCityReloadsCatalogAndIsKept() throws Exception {
		server.setConfig("navigate", JSON.parseArray("[" + LBS + "]"));
		HomeTableActivity home = openHome();
		await(() -> texts(home.getWindow().getDecorView()).contains("城市新建十座口袋公园 市民家门口添绿"));
		chooseCity(home, "全市", "东城");
		await(() -> texts(home.getWindow().getDecorView()).contains("东城：老城区微改造启动"));
		// The tab header is renamed to the chosen city, which is the first text on screen.
		assertEquals("东城", texts(home.getWindow().getDecorView()).get(0));

		// Finishing and reopening home reads the choice from storage, as on the next start.
		home.finish();
		View again = openHome().getWindow().getDecorView();
		await(() -> texts(again).contains("东城：老城区微改造启动") && texts(again).contains("当前：东城"));
		assertEquals("东城", texts(again).get(0));
	}

	/** A location-bound second-level tab is renamed and reloaded in place. */
	@Test
	public void chosenCityReloadsSecondLevelTab() throws Exception {
		server.setConfig("navigate", JSON.parseArray("[{'category':'1','id':'1','name':'新闻','style':0,'children':[" + LBS + "]}]"));
		HomeTableActivity home = openHome();
		press(home.getWindow().getDecorView(), "全市");
		chooseCity(home, "全市", "西城");
		await(() -> texts(home.getWindow().getDecorView()).contains("西城：新图书馆对外开放"));
		assertTrue(texts(home.getWindow().getDecorView()).contains("西城") && !texts(home.getWindow().getDecorView()).contains("全市"));
	}

	/** The located city is shown until the user chooses; a choice then wins over the location, and choosing it again changes nothing. */
	@Test
	public void locatedCityUntilChosenThenChoiceWins() throws Exception {
		Address located = new Address();
		located.city = "西城";
		AppFactoryGlobalConfig.locationAddress = located;
		server.setConfig("navigate", JSON.parseArray("[" + LBS + "]"));
		HomeTableActivity home = openHome();
		await(() -> texts(home.getWindow().getDecorView()).contains("西城：新图书馆对外开放"));
		chooseCity(home, "西城", "东城");
		home.finish();

		HomeTableActivity next = openHome();
		await(() -> texts(next.getWindow().getDecorView()).contains("东城：老城区微改造启动"));
		// Choosing the city already shown returns RESULT_CANCELED, so home has nothing to reload.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooseCity(next, "东城", "东城")).getResultCode());
	}
}
