/*
 * Links a video player's collect toggle to one article's entry in the stored collection.
 * setCollectionState reads whether the article is already collected for the current user and sets
 * the player's checked state. It then installs a listener that, on each tap, flips both the stored
 * entry and the checked state.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.view.View;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.user.UserInfo;

public class VideoPlayerCollectionState {

	/**
	 * 设置 播放器 收藏 状态
	 * @param context
	 * @param articleItem
	 * @param collectionchecked
	 */
	public static void setCollectionState(Context context, ArticleItem articleItem, VideoPlayer collectionchecked) {
		UserInfo info = UserInfo.getUserInfo(context);

		// Logged-out users are given the fixed id "UserInfo", so the lookup always has a user id.
		if (!info.isLogin()) {
			info.setUserid("UserInfo");
		}
		boolean hadCollection = CollectionUtils.hadCollectionNewsItem(context, info.getUserid(), articleItem);

		collectionchecked.setCollectionchecked(hadCollection);

		VideoPlayerCollectionListener listener = new VideoPlayerCollectionListener();
		listener.articleItem = articleItem;
		listener.context = context;
		listener.refrence = collectionchecked;
		collectionchecked.setonCollectionListener(listener);
	}

	/**
	 * Holds the article, context and player set by setCollectionState. If any of them is null,
	 * taps are ignored.
	 */
	public static class VideoPlayerCollectionListener implements CollectionListener {
		ArticleItem articleItem;
		Context context;

		VideoPlayer refrence;

		@Override
		public void onClick(View v, int DidNor, int DidPre) {
			if (refrence == null || articleItem == null || context == null) {
				return ;
			}
			UserInfo info = UserInfo.getUserInfo(context);

			if (!info.isLogin()) {
				info.setUserid("UserInfo");
			}
			// The stored state is read again on each tap instead of using the player's checked
			// flag, so the toggle follows the stored collection.
			boolean hadCollection = CollectionUtils.hadCollectionNewsItem(context, info.getUserid(), articleItem);

			if (hadCollection) {
				CollectionUtils.deleteCollectionNewsItem(context, info.getUserid(), articleItem);
				refrence.setCollectionchecked(false);
			} else {
				CollectionUtils.addCollectionNewsItem(context, info.getUserid(), articleItem);
				refrence.setCollectionchecked(true);
			}
		}
	}
}
