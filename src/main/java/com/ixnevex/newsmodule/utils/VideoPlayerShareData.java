/*
 * Supplies the share grid shown inside the video player and handles taps on it. getShareItem
 * refills a shared static list with five share targets, each with a localized label and icon, and
 * stores those labels in static fields. A single shared click listener maps the tapped position
 * back to a label and shares the current article to the matching platform. getShareItem must run
 * before any tap, because the listener reads the list and labels it fills.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.video.inter.ShareOnItemClick;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dalbetix.SocialShareControl;
import com.dalbetix.SocialShareInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoPlayerShareData {
	/**
	 * 预览分享图标集合 
	 */
	static ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
	
	/**
	 * 微信好友
	 */
	static String WeiXinFriend = "微信好友";
	/**
	 * 微信朋友圈
	 */
	static String WeiXinCircle = "微信朋友圈";
	/**
	 * 新浪微博
	 */
	static String SinaWeiBo = "新浪微博";
	/**
	 * QQ
	 */
	static String QQ = "QQ";
	/**
	 * QQ空间
	 */
	static String QQZone = "QQ空间";
	
	/**
	 * One listener instance serves every player. getShareItemClickListener overwrites its article
	 * and activity, so the most recent caller's article is the one shared.
	 */
	static OnShareItemClickListener shareItemClickListener = new OnShareItemClickListener();
	
	public static List<ShareItem> getShareItem(Context context) {
		// Clearing first keeps the list at exactly five entries however many times this is called.
		shareItems.clear();
		
		// Labels are reloaded from resources on each call, so the static fields match the titles
		// of the items added below.
		WeiXinFriend = context.getString(R.string.WeiXinFriend);
		WeiXinCircle = context.getString(R.string.WeiXinCircle);
		SinaWeiBo = context.getString(R.string.SinaWeiBo);
		QQ = context.getString(R.string.QQ);
		QQZone = context.getString(R.string.QQZone);
		
		shareItems.add(new MyShareItem(WeiXinFriend, R.drawable.grid_weixin_friend));
		shareItems.add(new MyShareItem(WeiXinCircle, R.drawable.grid_weixin_circle));
		shareItems.add(new MyShareItem(SinaWeiBo, R.drawable.grid_sina));
		shareItems.add(new MyShareItem(QQ, R.drawable.grid_qq));
		shareItems.add(new MyShareItem(QQZone, R.drawable.grid_qzone));
		
		return shareItems;
	}
	
	public static OnShareItemClickListener getShareItemClickListener(ArticleItem articleItem, Activity activity) {
		shareItemClickListener.articleItem = articleItem;
		shareItemClickListener.activity = activity;
		return shareItemClickListener;
	}

	public static class OnShareItemClickListener implements ShareOnItemClick {
		public ArticleItem articleItem;
		public Activity activity;

		OnShareItemClickListener() {
		}

		@Override
		public void shareonItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Positions outside the list are ignored, including any tap before getShareItem has
			// filled it.
			if (shareItems.size() == 0 || position >= shareItems.size()) {
				return;
			}
			
			// The title is matched against the label fields, so the platform does not depend on
			// the item's place in the list.
			String label = shareItems.get(position).getTitle();

			if (WeiXinFriend.equals(label)) {
				share(SHARE_MEDIA.WEIXIN, articleItem, activity);

			} else if (WeiXinCircle.equals(label)) {
				share(SHARE_MEDIA.WEIXIN_CIRCLE, articleItem, activity);

			} else if (SinaWeiBo.equals(label)) {
				share(SHARE_MEDIA.SINA, articleItem, activity);

			} else if (QQ.equals(label)) {
				share(SHARE_MEDIA.QQ, articleItem, activity);

			} else if (QQZone.equals(label)) {
				share(SHARE_MEDIA.QZONE, articleItem, activity);
			}
		}

		/**
		 * Follows the same rules as the share grid's helper. Image sets (type 2) use the first
		 * picture's src from the image JSON array, other types use the logo, and a null article
		 * shows a failure toast.
		 */
		public static void share(SHARE_MEDIA shareMedia, ArticleItem articleItem, Activity activity) {
			if (articleItem == null) {
				ToastUtil.show(activity, R.string.share_failed);
				return;
			}
			String imgUrl = "";

			// 图集新闻取第一张图片作为分享图
			if (articleItem.getType() == 2) {
				try {
					String images = articleItem.getImage();

					JSONArray array = new JSONArray(images);

					if (array.length() > 0) {
						imgUrl = array.optJSONObject(0).optString("src");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				imgUrl = articleItem.getLogo();
			}
			SocialShareInfo info = new SocialShareInfo(articleItem.getUrl(), articleItem.getTitle(), articleItem.getSummary(), imgUrl);
			SocialShareControl.share(activity, shareMedia, info);
		}
	}
	
	/**
	 * Pairs a label with a drawable resource id, as the player's share grid expects.
	 */
	static class MyShareItem implements ShareItem{
		
		String title;
		int imgId;
		
		public MyShareItem(String title, int imgId){
			this.title = title;
			this.imgId = imgId;
		}
		
		@Override
		public String getTitle() {
			return title;
		}
		@Override
		public int getImgId() {
			return imgId;
		}
		
	}
}
