/*
 * Routes a tap on a news list item to the detail screen for its numeric type, then records the
 * click for statistics. The one synchronized static handler first drops taps that come within 1500
 * ms of the last accepted tap, using the class-wide lastClickTime. It then builds a working copy,
 * item_ret, by parsing the item's stored original JSON, or its serialized fields when that JSON is
 * empty. Finally it fills an Intent with the catalog and extras for that type and starts the
 * target activity.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.StatisticItemBuilder;
import com.ixnevex.newsmodule.activity.ActivityDetailPage;
import com.ixnevex.newsmodule.activity.AlbumItemDetailFragmentActivity;
import com.ixnevex.newsmodule.activity.AudioLiveDetailActivity;
import com.ixnevex.newsmodule.activity.AudioVodDetailActivity;
import com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity;
import com.ixnevex.newsmodule.activity.NormalNewsDetailActivity;
import com.ixnevex.newsmodule.activity.VideoLiveDetailActivity;
import com.ixnevex.newsmodule.activity.VideoVodDetailActivity;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.drama.DramaPlayActivity;
import com.ixnevex.reslib.util.StatisticUtil;

public final class NewsItemClickUtils {
	public static final String TAG = "NewsItemClickUtils";
	
	/**
	 * Time in milliseconds of the last tap that was let through. It is shared by all callers and
	 * only written inside the synchronized handler, so the debounce applies across every screen.
	 */
	protected static long lastClickTime = 0;
	
	/**
	 * 使用这个方法要注意新闻栏目ID要写 catalog
	 * @param context
	 * @param type 新闻类型
	 * @param data 新闻数据  ArticleItem对象
	 * @param catalog 栏目对象
	 * @param params 其他参数···
	 */
	public static synchronized void OpenItemNewsHandle(Context context, int type, Parcelable data, CatalogItem catalog, Object... params) {
		
		long currTime = System.currentTimeMillis();
		
		Log.d(TAG, "delay :" + (currTime - lastClickTime) + " lastClickTime:" + lastClickTime + " currentTime:" + currTime);
		
		// With lastClickTime 10000, a tap at 11400 gives 1400 ≤ 1500 and is dropped without
		// updating the time, while a tap at 11600 passes. A clock that moves backwards gives a
		// negative delay, so that tap is dropped too.
		if (currTime - lastClickTime <= 1500) {
			return;
		}
		
		lastClickTime = currTime;
		
		ArticleItem item = null;

		ArticleItem item_ret = null;

		// item is the caller's object and item_ret is a separate ArticleItem parsed back from
		// JSON, so edits made to the copy leave the list's item alone. When data is not an
		// ArticleItem, both stay null.
		if (data != null && data instanceof ArticleItem) {
			item = (ArticleItem) data;
			
			String str = item.orginData;
			
			if (!TextUtils.isEmpty(str)) {
				// The copy is rebuilt from the stored JSON. If the caller's item is not link news,
				// the copy is forced to match it.
				item_ret = ArticleItem.parse(str);
				if (!item.isLinkNews()) {
					item_ret.setLinkNews(false);
				}
			} else {
				// With no stored JSON, the item's own fields are serialized and parsed back to
				// make the copy.
				str = JSONObject.toJSONString(item);
				item_ret = ArticleItem.parse(str);
			}
		}
		
		Intent intent = new Intent();

		if (catalog != null)
			intent.putExtra("catalog", catalog);

		switch (type) {
		case 1:

			// Body content is removed from the item, from its orginDataObject and from the copy,
			// and orginData is rebuilt from the trimmed object. The Intent then carries the
			// caller's item without its body text.
			intent.setClass(context, NormalNewsDetailActivity.class);

			if (item.orginDataObject != null) {
				if (item.orginDataObject.has("content")) {
					item.orginDataObject.remove("content");
				}

				item.orginData = item.orginDataObject + "";
			}

			item.setContent(null);

			if (item_ret != null) {
				item_ret.setContent(null);
				if (item_ret.orginDataObject != null && item_ret.orginDataObject.has("content")) {
					item_ret.orginDataObject.remove("content");
				}
				item_ret.orginData = item_ret.orginDataObject + "";
			}

			intent.putExtra("type", type);
			intent.putExtra("data", data);
			context.startActivity(intent);
			break;
		case 2:
			intent.setClass(context, GroupPhotoNewsDetailActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("data", data);	
			
			/*普通图片集跳转*/
			if (params.length == 1) {
				boolean isImgNewsJump = true;
				intent.putExtra("isImgNewsJump", isImgNewsJump);
				
				String d = "" +  params[0];
				
				if (params[0] != null && !TextUtils.isEmpty(d)) {
					try {
						int index = Integer.valueOf(d);
						intent.putExtra("index", index);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}	
						
			context.startActivity(intent);
			break;
		case 3:
			intent.setClass(context, VideoLiveDetailActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("data", data);
			context.startActivity(intent);		
			break;
			
		case 4:
		case 8:// 话题
		case 1008611: {
			// Web-style items start with share set to true; the params read below can override it.
			intent.putExtra("share", true);
			
			// Type 1008611 opens the activity page with tag 1. The HTML URL and the list picture
			// become the url and logo of both the item and its copy.
			if (type == 1008611) {
				String url = item.getHtmlUrl();

				if (item_ret != null) {
					item_ret.setUrl(url);
					item_ret.setLogo(item.getListPic());
				}
				
				item.setLogo(item.getListPic());
				item.setUrl(url);						
				intent.setClass(context, ActivityDetailPage.class);
				intent.putExtra("tag", 1);
			} else {
				intent.setClass(context, WebViewPageActivity.class);
				intent.putExtra("collection", true);	
				
				// Topic items (type 8) ignore the caller's params and use tag 0 with collection
				// and share turned on.
				if (type == 8) {
					params = new Object[] {0, true, true};
				}
				
				// Params are read by position: [0] is the Integer tag, [1] the Boolean collection
				// flag and [2] the Boolean share flag. Each must be of that type.
				if (params != null) { 
					if (params.length > 0) {
						int tag = (Integer) params[0];
						intent.putExtra("tag", tag);							
					}					
										
					if (params.length > 1) {
						boolean collection = (Boolean) params[1];
						intent.putExtra("collection", collection);
					}
					
					if (params.length > 2) {
						boolean share = (Boolean) params[2];
						intent.putExtra("share", share);
					}	
				}
			}
			
			// Here the parsed copy, not the caller's item, is sent as data. Title and url come
			// from the item after the edits above.
			if (item_ret != null) 
				intent.putExtra("data", item_ret);
				
			intent.putExtra("title", item.getTitle());
			intent.putExtra("url", item.getUrl());
			context.startActivity(intent);
		}
			break;
		case 5:// 视频点播
			intent.setClass(context, VideoVodDetailActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("data", data);
			context.startActivity(intent);
			break;
			
		case 9:// 全景视频
			// A separate Intent names the player activity by its class string, so it gets only url
			// and title, with no catalog.
			Intent i = new Intent();
			i.setClassName(context, "com.ixnevex.utovrplayer.Utovrplayer");
			i.putExtra("url", item.getUrl());
			i.putExtra("title", item.getTitle());
			context.startActivity(i);
			break;
		case 10:// 电台直播、频道
			intent.setClass(context, AudioLiveDetailActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("data", data);
			context.startActivity(intent);
			break;
		case 11:// 音频点播
			intent.setClass(context, AudioVodDetailActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("data", data);
			context.startActivity(intent);
			break;
		case 14:
		    intent.setClass(context,DramaPlayActivity.class);
		    intent.putExtra("data", data);
		    // Drama playback also gets the catalog under the cdata key.
		    intent.putExtra("cdata", catalog);
		    // The params are sent as a JSON array of their contents.
		    intent.putExtra("json", JSONObject.toJSONString(params));
		    context.startActivity(intent);
			break;
		
		case 10010:
		case 10011:
			intent.setClass(context, AlbumItemDetailFragmentActivity.class);
			intent.putExtra("data", data);
			context.startActivity(intent);
			
		default:
			break;
		}
		
		// Every accepted tap is logged to the click buffer, including unknown types that start
		// nothing. The caller's item is passed, which is null when data was not an ArticleItem.
		StatisticUtil.addClickBuffer(context, StatisticItemBuilder.build(item, catalog));
	}
}
