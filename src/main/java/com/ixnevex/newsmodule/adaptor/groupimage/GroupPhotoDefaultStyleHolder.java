/*
 * Binds a group-photo item into the shared news list row: title, summary, a cover image from the
 * item's logo, the comment count and a fixed group-photo type label, with the video icon and
 * duration hidden. The server's list-image style chooses between the large-image look and the
 * default look.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 组图新闻默认风格
 *
 */
public class GroupPhotoDefaultStyleHolder extends NewsListViewBaseStyleHolder {
	public GroupPhotoDefaultStyleHolder(View convertView) {
		super(convertView);
	}

	/**
	 * Here the comment label depends only on allowShowComment, with no check of the item's own
	 * comment flag; isLeftImgMode is passed on to setImageDirection.
	 */
	@Override
	public void setBaseNewsItemData(ViewGroup baseView, ArticleItem ci, boolean allowShowComment, boolean isLeftImgMode) {
		baseView.setVisibility(View.VISIBLE);
		imgLayout.setVisibility(View.VISIBLE);
		newsTypeLabel.setVisibility(View.VISIBLE);//默认显示标签
		videoPlayIcon.setVisibility(View.GONE);
		videoDurationTxt.setVisibility(View.GONE);
		newsTitile.setText(ci.getTitle());
		guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
		guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		guideImg.setDefaultRes();
		guideImg.load(ci.getLogo());
		newsDescription.setText(ci.getSummary());
		newsCommentLabel.setText(serializeCommentNum(ci.getCommentCount()));
		newsCommentLabel.setVisibility(allowShowComment ? View.VISIBLE : View.GONE);//显示评论框
		newsTypeLabel.setText(R.string.newstype_label_groupimg);

		//设置图文模式
		setImageDirection(isLeftImgMode);

		//图片
		if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {
			newsDescription.setVisibility(View.GONE);
			//大图
			newsTitile.setMaxLines(2);//大图模式下 2行
		}else {//默认情况下
			newsDescription.setVisibility(View.VISIBLE);
			newsTitile.setMaxLines(1);//默认模式下 1行
		}
		//图片
		if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {
			newsDescription.setVisibility(View.GONE);
		}else {//默认情况下
			newsDescription.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getNewsTypeListStyle(Context mContext) {
		// The value is looked up in the app server config through the given context on each call,
		// and both style checks above call this method.
		return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_images();//列表中的图片样式
	}
}
