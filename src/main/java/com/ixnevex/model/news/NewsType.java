/*
 * Integer codes for the kinds of content item. ArticleListData tags every component entry with
 * COMPONENT.
 */
package com.ixnevex.model.news;

public final class NewsType {
	// 1新闻2图集3直播4链接5视频7报料8专题9虚拟核心栏目10FM11电台
	public static final int NEWS = 1;
	public static final int PHOTOS = 2;
	public static final int LIVE = 3;
	public static final int LINK = 4;
	public static final int VIDEO = 5;
	public static final int BROKE = 7;
	public static final int TOPIC = 8;
	public static final int VIRTUAL = 9;
	public static final int FM = 10;
	public static final int AUDIO = 11;
	/**
	 * Set locally by ArticleListData on component entries, not read from item data.
	 */
	public static final int COMPONENT = 10086;	
	public static final int Drama=14;
	
	/**广播剧合辑**/
	public static final int ALBUM_AUDIO=10011;
	/**电视剧合辑**/
	public static final int ALBUM_VIDEO=10010;
	
	//活动
	public static final int ACTIVITY=1008611;
}
