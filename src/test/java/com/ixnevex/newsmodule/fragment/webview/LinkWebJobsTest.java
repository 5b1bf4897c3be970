/*
 * Tests web-link catalogs and web pages under Robolectric. Each test opens a screen, finds its
 * WebView by id and calls the view's WebViewClient directly, then checks the URL the shadow
 * WebView records as loaded or the Intent that was started. Links are followed by calling
 * shouldOverrideUrlLoading, with allowTaps called first. The login test signs a user in through
 * LoginActivity, and logOut removes that user after every test.
 */
package com.ixnevex.newsmodule.fragment.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.ixnevex.appfactory.activity.sign.LoginActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.BrowseJobsBase;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.activity.NormalNewsDetailActivity;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LinkWebJobsTest extends BrowseJobsBase {

	/**
	 * Runs after each test, so the user signed in by the login test does not stay signed in for
	 * other tests that share the app.
	 */
	@After
	public void logOut() {
		UserInfo.loginOut(app);
	}

	/**
	 * Both NavigateActivity and WebViewPageActivity keep their page in the view with id
	 * mWebBrowser, so this one lookup serves every screen here.
	 */
	private static WebView web(Activity screen) {
		return screen.findViewById(R.id.mWebBrowser);
	}

	/** The user follows a link in the page. */
	private static void follow(WebView web, String url) {
		// Makes the same call the WebView makes when a link is tapped, so whatever the client
		// decides (start an activity, load the URL, drop it) happens in the test.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/** A link catalog shows the page the CMS names; a link followed there opens a web page, where a tag=1 link opens the native screen. */
	@Test
	public void linkCatalogOpensLinksAsWebPagesAndNativeScreens() throws Exception {
		NavigateActivity navigate = openCatalog(catalog("13", "9", "服务", 0));
		WebView web = web(navigate);
		// Waits until the shadow reports a loaded URL and returns it, because the catalog has not
		// loaded its page when it is first opened.
		String page = await(() -> shadowOf(web).getLastLoadedUrl());
		assertTrue(page, page.endsWith("web/page/service.html"));
		// The test calls onPageFinished itself, with the loaded URL, before any link is followed.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);

		allowTaps();
		follow(web, server.baseUrl() + "web/page/bus.html");
		// A plain link opens a new WebViewPageActivity titled with the catalog's name (服务), which
		// loads that same URL.
		WebViewPageActivity linked = (WebViewPageActivity) openStarted();
		assertTrue(texts(linked.getWindow().getDecorView()).contains("服务"));
		assertEquals(server.baseUrl() + "web/page/bus.html", shadowOf(web(linked)).getLastLoadedUrl());

		allowTaps();
		// With tag=1 plus type, title and articleid in the query, the link opens a native screen
		// instead of another page; the percent-encoded title must reach the item as the asserted
		// 公园.
		follow(web(linked), server.baseUrl() + "web/page/bus.html?tag=1&type=1&title=%E5%85%AC%E5%9B%AD&articleid=101");
		// Read from the shadow application rather than opened, because only the Intent and its
		// ArticleItem extra are checked.
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(NormalNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		ArticleItem item = detail.getParcelableExtra("data");
		assertEquals(101, item.getId());
		assertEquals("公园", item.getTitle());
	}

	/** A link catalog that needs login asks first (Cancel asks again), logs in, then loads the page with the user's parameters. */
	@Test
	public void loginLinkCatalogAsksForLoginThenAddsTheUser() throws Exception {
		Intent intent = new Intent(app, NavigateActivity.class);
		intent.putExtra("catalogs", catalog("47", "9", "办事大厅", 0));
		// Kept as a controller so the activity can be paused and resumed around the login screen.
		ActivityController<NavigateActivity> controller = Robolectric.buildActivity(NavigateActivity.class, intent).setup();
		NavigateActivity navigate = controller.get();
		// Cancel brings the login prompt back, so 确定 can be pressed next; until the user logs in,
		// no page is loaded.
		press(navigate.getWindow().getDecorView(), "取消");
		press(navigate.getWindow().getDecorView(), "确定");
		assertNull(shadowOf(web(navigate)).getLastLoadedUrl());

		// Paused the way an activity is paused when LoginActivity covers it; the resume below then
		// loads the page for the new user.
		controller.pause();
		LoginActivity login = (LoginActivity) openStarted();
		((EditText) login.findViewById(com.ixnevex.appfactory.R.id.phoneNum)).setText("13800138000");
		((EditText) login.findViewById(com.ixnevex.appfactory.R.id.password)).setText("12345678");
		login.findViewById(com.ixnevex.appfactory.R.id.submitbtn).performClick();
		// The login screen finishes only after the login request has succeeded, so the user info
		// exists past this point.
		await(() -> login.isFinishing());
		returnResult(navigate, login);
		controller.resume();
		// There is no wait here, so the page must be loaded during resume itself.
		String page = shadowOf(web(navigate)).getLastLoadedUrl();
		assertTrue(page, page.startsWith(server.baseUrl() + "web/page/hall.html?"));
		assertTrue(page, page.contains("OpenID=" + UserInfo.getUserInfo(app).getUserid()) && page.contains("SourceToken="));
	}

	/** A web page that needs login closes when the user cancels; tel: links go to the phone app, other schemes are dropped. */
	@Test
	public void webPageLoginCancelClosesAndSchemesGoOut() throws Exception {
		// An item of type 4 with a URL, passed through NewsItemClickUtils.OpenItemNewsHandle from
		// a catalog screen, starts a WebViewPageActivity.
		ArticleItem link = new ArticleItem();
		link.setType(4);
		link.setTitle("便民");
		link.setUrl(server.baseUrl() + "web/page/service.html");
		allowTaps();
		NewsItemClickUtils.OpenItemNewsHandle(openCatalog(catalog("14", "19", "推荐", 0)), 4, link, catalog("13", "9", "服务", 0), 1, false, true);
		WebViewPageActivity page = (WebViewPageActivity) openStarted();
		WebViewClient client = shadowOf(web(page)).getWebViewClient();
		// tel: leaves the app as an ACTION_VIEW intent; the ftp: link neither starts an activity
		// nor loads in the WebView.
		client.shouldOverrideUrlLoading(web(page), "tel:12345");
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
		client.shouldOverrideUrlLoading(web(page), "ftp://127.0.0.1/file");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(web(page)).getLastLoadedUrl());

		// The login prompt is already shown because this page asked for login when it opened; here
		// 取消 finishes the page instead of asking again.
		press(page.getWindow().getDecorView(), "取消");
		assertTrue(page.isFinishing());
	}
}
