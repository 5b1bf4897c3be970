/*
 * Holds fully qualified class names of fragments and activities from several modules, plus a
 * lookup table from module type codes to the fragment class to show. The names are plain strings,
 * so a renamed or missing class shows up only when something loads it by name. moduleRefence is
 * filled once in the static block, and callers look a code up in it to decide which fragment to
 * create.
 */
package com.ixnevex.reslib.util;

import java.util.HashMap;
import java.util.Map;

public class ModuleReferenceConfig {
	public static final String NewsListWidthBannerFragment = "com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment";
	public static final String UserCenterHomeFragment = "com.ixnevex.appfactory.fragment.home.UserCenterHomeFragment";
	public static final String MoreSettingFragment = "com.ixnevex.appfactory.fragment.home.MoreSettingFragment";
	public static final String TopicListFragment = "com.ixnevex.newsmodule.fragment.topic.TopicListFragment";
	public static final String MoreInteractActivity="com.ixnevex.interact.activity.MoreInteractActivity";
	

	
	/**
	 * The constant name says WebViewActivity, but the value points at WebViewPageActivity, so
	 * anything using this name opens that class.
	 */
	public static final String WebViewActivity = "com.ixnevex.newsmodule.activity.WebViewPageActivity";

	public static final String JingHuaListFragment = "com.ixnevex.newsmodule.fragment.jinghua.JingHuaListFragment";
	public static final String BrokeFragment="com.ixnevex.baoliao.BrokeHomeFragment";
	public static final String TopicItemDetailFragmentActivity = "com.ixnevex.newsmodule.activity.TopicItemDetailFragmentActivity";
	public static final String GroupPhotoListFragment = "com.ixnevex.newsmodule.fragment.groupimg.GroupImgNewsListFragment";
	public static final String VideoListFragment = "com.ixnevex.newsmodule.fragment.video.vod.VideoNewsListFragment";
	public static final String AudioVodNewsListFragment = "com.ixnevex.newsmodule.fragment.audio.vod.AudioVodNewsListFragment";
	public static final String ComponentListFragment = "com.ixnevex.newsmodule.fragment.component.ComponentListFragment";
	/**
	 * These three constants hold the same class name, so list-style live channels, grid-style live
	 * channels and live albums all open LiveAlbumListFragment.
	 */
	public static final String ListStyleLiveChannelListFragment = "com.ixnevex.newsmodule.fragment.album.LiveAlbumListFragment";
	public static final String GridStyleLiveChannelListFragment = "com.ixnevex.newsmodule.fragment.album.LiveAlbumListFragment";
	public static final String LiveAlbumListFragment="com.ixnevex.newsmodule.fragment.album.LiveAlbumListFragment";
	public static final String VodAlbumListFragment="com.ixnevex.newsmodule.fragment.album.VodAlbumListFragment";
	public static final String ActivityList = "com.ixnevex.newsmodule.fragment.activity.ActivityListFragment";
	public static final String ActivityDetail = "com.ixnevex.newsmodule.activity.ActivityDetailPage";
	public static final String VideoVodDetailActivity = "com.ixnevex.newsmodule.activity.VideoVodDetailActivity";
	public static final String VideoLiveDetailActivity = "com.ixnevex.newsmodule.activity.VideoLiveDetailActivity";
	public static final String NormalNewsActivity = "com.ixnevex.newsmodule.activity.NormalNewsDetailActivity";
	public static final String AudioVodDetailActivity="com.ixnevex.newsmodule.activity.AudioVodDetailActivity";
	public static final String AudioLiveDetailActivity="com.ixnevex.newsmodule.activity.AudioLiveDetailActivity";
	public static final String AlbumItemDetailFragmentActivity = "com.ixnevex.newsmodule.activity.AlbumItemDetailFragmentActivity";

	public static final String GroupPhotoNewsDetailActivity = "com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity";
	public static final String VirtualPlayer = "com.ixnevex.utovrplayer.Utovrplayer";
	public static final String NavigateLinkFragment = "com.ixnevex.newsmodule.fragment.webview.NavigateLinkFragment";
	public static final String NewsCategory = "com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment";
	public static final String LoginActivity = "com.ixnevex.appfactory.activity.sign.LoginActivity";
	public static final String DramaListFregment="com.ixnevex.newsmodule.fragment.drama.DramaListFregment";
	public static final String BigImgRecommendListFragment="com.ixnevex.newsmodule.fragment.recommend.BigImgRecommendListFragment";
	public static final String BaseNewsListFragment="com.ixnevex.newsmodule.fragment.BaseNewsListFragment";
	public static final String DramaPlayActivity="com.ixnevex.newsmodule.drama.DramaPlayActivity";
	/**
	 * Module codes for two project-specific fragments. They are used as keys in moduleRefence
	 * below, where they map to class names written inline rather than to constants.
	 */
	public static final String DongTai_Interactive="10001";
	public static final String DongTai_Service="10002";
	/**
	 * Package-private, unlike most constants here, so only code in this package can read it. It
	 * names a class outside the com.ixnevex packages.
	 */
	static final String MatchFragment="com.yangfann.yangfannmodule.ui.fragment.MatchFragment";
	static final String TIAO_PAGE1="20000";//跳转页面

	/**
	 * Public and mutable. Keys are module type codes as strings and values are class names. A code
	 * with no entry, such as "10", "12", "13" or "17", makes get return null, so callers must
	 * handle that.
	 */
	public static final Map<String,String> moduleRefence = new HashMap<String,String>();
	static{
		moduleRefence.put("1", NewsListWidthBannerFragment);
		// The later put for "2" replaces this entry, so code "2" resolves to JingHuaListFragment,
		// not the banner list.
		moduleRefence.put("2", NewsListWidthBannerFragment);
		moduleRefence.put("3", NewsListWidthBannerFragment);
		moduleRefence.put("mine", UserCenterHomeFragment);
		moduleRefence.put("more", MoreSettingFragment);
		moduleRefence.put("4", TopicListFragment);
		// Code "6" uses the grid-style name, which is the same LiveAlbumListFragment string as the
		// list-style and album names.
		moduleRefence.put("6", GridStyleLiveChannelListFragment);
		moduleRefence.put("5", VideoListFragment);
		moduleRefence.put("8", GroupPhotoListFragment);
		moduleRefence.put("2", JingHuaListFragment);
		moduleRefence.put("11", BrokeFragment);
		moduleRefence.put("7", ActivityList);
		// Codes "9" and "18" both map to NavigateLinkFragment.
		moduleRefence.put("9", NavigateLinkFragment);
		moduleRefence.put("18", NavigateLinkFragment);
		moduleRefence.put("14", AudioVodNewsListFragment);
		moduleRefence.put("15", ComponentListFragment);
		moduleRefence.put("16", VodAlbumListFragment);
		moduleRefence.put(DongTai_Service, "com.ixnevex.project.dongtai.fragment.navigate.DongTaiServiceFragment");
		moduleRefence.put(DongTai_Interactive, "com.ixnevex.project.dongtai.fragment.navigate.DongTaiInteractiveFragment");
		moduleRefence.put("19", BigImgRecommendListFragment);
		moduleRefence.put("20", BaseNewsListFragment);
		moduleRefence.put("21", DramaListFregment);
		// Code "20000" maps to MatchFragment through the package-private constants above.
		moduleRefence.put(TIAO_PAGE1, MatchFragment);
	}
	
}
