/*
 * Binds one article to a big-image recommend row: title, relative publish time, comment count, a
 * type label and a picture as wide as the screen. The view fields are resolved by field
 * initializers from rootView, and the holder is rebuilt per bind only where noted.
 */
package com.ixnevex.newsmodule.adaptor.recommend;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.newsmodule.utils.NewsTypeTitle;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class RecommentBigImgDefaultStyleHolder extends BaseViewHolder{
	// 基础样式的所有控件添加到这儿
	NewsTypeTitle newsTypeTitle;
	/**
	 * Field initializers run after super(contentView) returns, so rootView must already be set by
	 * BaseViewHolder's constructor.
	 */
	TextViewX itemLable = (TextViewX) Utility.findViewById(rootView, R.id.itemLable);
	NetImageViewX itemIcon = (NetImageViewX) Utility.findViewById(rootView, R.id.itemIcon);
	TextViewX bigimg_tiem_text = (TextViewX) Utility.findViewById(rootView, R.id.bigimg_tiem_text);
	TextViewX bigimg_comment = (TextViewX) Utility.findViewById(rootView, R.id.bigimg_comment);
	TextViewX newsTypeLabel = (TextViewX) Utility.findViewById(rootView, R.id.newsTypeLabel);

	public RecommentBigImgDefaultStyleHolder(View contentView) {
		super(contentView);

	}

	public void setItemViewData(ArticleItem newsItem) {
		itemLable.setText(newsItem.getTitle());
		// An empty or null date leaves the previous text in place, which on a recycled row can
		// still show another article's time.
		if (!TextUtils.isEmpty(newsItem.getPublishdate())) {
			String time = DateParse.newsdays(newsItem.getPublishdate(), "yyyy-MM-dd HH:mm", getContext());
			bigimg_tiem_text.setText(time);
		}

		// Only the exact string "0" hides the comment count; null or any other value shows it.
		if ("0".equals(newsItem.getIsComment())) {
			bigimg_comment.setVisibility(View.GONE);
		} else {
			bigimg_comment.setVisibility(View.VISIBLE);
		}
		// The text is set whether or not the view is visible. It is the count followed by the
		// localized suffix string.
		bigimg_comment.setText(newsItem.getCommentCount() + getContext().getResources().getString(R.string.comment_one));
		/************************特殊新闻类型样式---列表页展示一个类型标签******************************/
		newsTypeTitle = new NewsTypeTitle();
		// A new NewsTypeTitle is created on each bind, and an empty or null title hides the label.
		String title = newsTypeTitle.newstypetile(newsItem.getType(), rootView.getContext());
		if (!TextUtils.isEmpty(title)) {
			newsTypeLabel.setVisibility(View.VISIBLE);
			// Type 8 gets its own border drawable and text color; every other labelled type shares
			// the generic ones.
			if (newsItem.getType() == 8) {
				// 专题带边框，不带背景颜色
				newsTypeLabel.setBackground(getContext().getResources().getDrawable(R.drawable.commentitem_biankuang_zhuanti));
				newsTypeLabel.setTextColor(getContext().getResources().getColor(R.color.zhuanti_color));
			} else {
				newsTypeLabel.setBackground(getContext().getResources().getDrawable(R.drawable.commentitem_biankuang));
				newsTypeLabel.setTextColor(getContext().getResources().getColor(R.color.search_edtext_bar));
			}
			newsTypeLabel.setText(title);
		} else {
			newsTypeLabel.setVisibility(View.GONE);
		}
		// 设置图片占位符
		itemIcon.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
		itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		// 大图按屏幕宽度、16:9比例显示
		DisplayMetrics disPlayMetric = getContext().getResources().getDisplayMetrics();
		float imgWidth = disPlayMetric.widthPixels;

		float widthHeightPercent = 16.f / 9.f;
		// The height is the screen width divided by 16/9. For example, a 1080 px wide screen gives
		// 1080 / 1.777… = 607.5, which the cast truncates to 607.
		itemIcon.getLayoutParams().height = (int) (imgWidth / widthHeightPercent);

		itemIcon.setDefaultRes();
		// requestLayout makes the height just written into the layout params take effect.
		itemIcon.requestLayout();

		itemIcon.load(newsItem.getLogo());
	}
}
