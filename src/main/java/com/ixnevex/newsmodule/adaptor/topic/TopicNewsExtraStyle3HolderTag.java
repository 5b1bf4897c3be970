package com.ixnevex.newsmodule.adaptor.topic;

import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

/**
 * 专题扩展样式3: a big image with the title; topics show no comment count.
 */
public class TopicNewsExtraStyle3HolderTag extends ExtraBaseStyleViewHolderTag {

	public TopicNewsExtraStyle3HolderTag(View view) {
		super(view);
	}

	@Override
	public void setExtraStyleNewsItemData(ArticleItem item, boolean showComment) {
		// The base binds everything first; both comment labels are then hidden whatever
		// showComment says.
		super.setExtraStyleNewsItemData(item, showComment);
		newsCommentLabel.setVisibility(View.GONE);
		videoCommentLabel.setVisibility(View.GONE);
	}
}
