/*
 * Adapts the shared news-row holder for topic items: after base binding it always shows a topic
 * label with a fixed border and text color. It then picks title-only or title-plus-description by
 * the style code and hides the comment label. The code is forced to "2" for essence lists and
 * otherwise comes from the special list style in the server config.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class TopicNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {

	public TopicNewsDefaultStyleHolderTag(View contentView) {
		super(contentView);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void setBaseNewsItemData(ViewGroup contentView, ArticleItem newsItem,boolean showComment,boolean isLeftImgMode) {
		super.setBaseNewsItemData(contentView, newsItem, showComment,isLeftImgMode);
		newsTypeLabel.setText(R.string.newstype_label_topic);
		newsTypeLabel.setVisibility(View.VISIBLE);
		newsTypeLabel.setBackgroundResource(R.drawable.newsitem_biankuang_zhuanti);
		// setTextColor takes an ARGB value, and 0xff in the top byte makes it fully opaque.
		newsTypeLabel.setTextColor(0xffff6634);
		// There is no third branch here: any code other than "2", null included, shows the
		// description with one title line.
		if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {
			//2：纯标题 不需要概述
			newsDescription.setVisibility(View.GONE);
			newsTitile.setMaxLines(2);
			
		}else{
			newsDescription.setVisibility(View.VISIBLE);
			newsTitile.setMaxLines(1);
		}
		newsCommentLabel.setVisibility(View.GONE);
	}
	
	@Override
	public String getNewsTypeListStyle(Context context) {
		return isEssenceList ? "2" : AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_special();
	}

}
