/*
 * Acts on a tap in the share grid below an article. The tapped label is matched against the grid's
 * label constants to collect or uncollect the article, open comments, copy its link, share it to a
 * chosen platform, or add a like. A share is built from the link, title, summary and one image;
 * image-set items use the first picture's src from the item's image JSON. A helper also shows a
 * login prompt and opens the login screen.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dalbetix.SocialShareControl;
import com.dalbetix.SocialShareInfo;
import com.dalbetix.utils.ShareGridDataUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareGridClickUtil {
	public static void ShareGridClickHandle(ShareGridDataUtil mShareGridDataUtil, int position,ArticleItem articleItem, CatalogItem catalogItem, Activity activity,NewsLikePresenter newsLikePresenter) {
		
		// position indexes the grid's data list, but the label, not the position, decides the
		// action.
		String label = mShareGridDataUtil.BaseShareGridData.get(position).label;
		UserInfo info = UserInfo.getUserInfo(activity);

		
		if (mShareGridDataUtil.CancelCollection.equals(label)) {

			// A logged-out user gets the fixed id "UserInfo", so collection calls still receive a
			// user id.
			if (!info.isLogin()) {
				info.setUserid("UserInfo");
			}
			
			CollectionUtils.deleteCollectionNewsItem(activity, info.getUserid(), articleItem);
			
		} else if (mShareGridDataUtil.Collection.equals(label)) {

			if (!info.isLogin()) {
				info.setUserid("UserInfo");
			}
			try {
				// The collection stores a clone whose extendField holds the catalog id, so the
				// article on screen is not changed. Any failure here, such as a null catalog, is
				// only logged.
				ArticleItem itemTemp = (ArticleItem) articleItem.clone();
				itemTemp.extendField = catalogItem.getCatid();
				CollectionUtils.addCollectionNewsItem(activity, info.getUserid(), itemTemp);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (mShareGridDataUtil.Comment.equals(label)) {
			Intent intent = new Intent();
			intent.putExtra("data", articleItem);
			intent.setClass(activity, CommentActivity.class);
			activity.startActivity(intent);

		} else if (mShareGridDataUtil.CopyLink.equals(label)) {

			// A null article or an empty URL shows a failure toast instead of copying.
			if (articleItem == null || TextUtils.isEmpty(articleItem.getUrl())) {
				ToastUtil.show(activity, R.string.copylink_failed);
			} else {
				Utility.copyText(articleItem.getUrl(), activity);
				ToastUtil.show(activity, R.string.copylink_success);
			}

		} else if (mShareGridDataUtil.WeiXinFriend.equals(label)) {
			share(SHARE_MEDIA.WEIXIN, articleItem,activity);

		} else if (mShareGridDataUtil.WeiXinCircle.equals(label)) {
			share(SHARE_MEDIA.WEIXIN_CIRCLE, articleItem,activity);

		} else if (mShareGridDataUtil.SinaWeiBo.equals(label)) {
			share(SHARE_MEDIA.SINA, articleItem,activity);

		} else if (mShareGridDataUtil.QQ.equals(label)) {
			share(SHARE_MEDIA.QQ, articleItem,activity);

		} else if (mShareGridDataUtil.QQZone.equals(label)) {
			share(SHARE_MEDIA.QZONE, articleItem,activity);
		
		} else if (mShareGridDataUtil.RenRen.equals(label)) {
			share(SHARE_MEDIA.RENREN, articleItem,activity);

		} else if (mShareGridDataUtil.Likes.equals(label)) {
			// A like needs a presenter; without one the tap does nothing.
			if(newsLikePresenter != null){
				newsLikePresenter.addLikeDataInvoke.addNewsLike(articleItem.getId());
			}
			
		}	
	}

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

	
	/**
	 * Opens the login activity by its class name string, which must match an activity registered
	 * in the app.
	 */
	protected static void intoLogin(Context context){
		ToastUtil.show(context, R.string.please_login);
		
		Intent intent = new Intent();

		intent.setClassName(context, "com.ixnevex.appfactory.activity.sign.LoginActivity");
		context.startActivity(intent);
	}
}
