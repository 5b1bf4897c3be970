/*
 * Binds an article into the base-style news row. The constructor looks up the child views once.
 * Each bind resets visibilities, then fills the title, logo, summary and comment count. The
 * comment label needs both the app-wide switch and the article's own flag. The source label and
 * the hit count are shown or hidden by server config, and only when their views exist in the
 * layout. setImageDirection then rewrites the RelativeLayout rules so the image sits at the start
 * or the end of the row, with the text block anchored beside it.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * base样式ViewHolder
 * */

public class NewsListViewBaseStyleHolder extends BaseStyleViewHolder{

	public TextView newsTitile;
	public NetImageViewX guideImg;
	public TextView newsTypeLabel;
	public TextView newsDescription;
	public TextView newsCommentLabel;
	public TextViewX newsHitCountLabel;
	public TextViewX newsReferNameLabel;
	public View videoPlayIcon;
	public View txtLayout;
	public View imgLayout;
	public View contentView;
	public View newsTypeCommentNum;
	public View hitContainer;
	public TextView videoDurationTxt;
	public View listDivider;

	/**
	 * 精品列表
	 * */
	public boolean isEssenceList = false;

	public NewsListViewBaseStyleHolder(View view) {
		super(view);

		// Child views are resolved once per inflated row and reused on every later bind of that
		// row.
		contentView = (View) Utility.findViewById(view, R.id.contentView);
		imgLayout = view.findViewById(R.id.imgLayout);
		 guideImg = (NetImageViewX) view.findViewById(R.id.guideImg);
		videoPlayIcon = view.findViewById(R.id.videoPlayIcon);
		txtLayout = view.findViewById(R.id.txtLayout);
		 newsTitile = (TextView) view.findViewById(R.id.newsTitile);
		videoDurationTxt = (TextView) view.findViewById(R.id.videoDurationTxt);
		 newsDescription = (TextView) view.findViewById(R.id.newsDescription);
		newsTypeLabel = (TextView) Utility.findViewById(view, R.id.newsTypeLabel);
		newsTypeCommentNum = view.findViewById(R.id.newsTypeCommentNum);
		newsCommentLabel = (TextView) view.findViewById(R.id.newsCommentLabel);
	    newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
		 newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
		 hitContainer = Utility.findViewById(view, R.id.hitContainer);
		 listDivider=Utility.findViewById(view, R.id.listDivider);
	}

	public void setBaseNewsItemData(ViewGroup convertView, ArticleItem item, boolean showComment, boolean isLeftImgMode) {

		// With a null item nothing is reset, so the row keeps its previous binding.
		if (item != null) {
			convertView.setVisibility(View.VISIBLE);
			// Visibilities are reset on every bind because a recycled row may still show state
			// from another article.
			imgLayout.setVisibility(View.VISIBLE);
			newsTypeLabel.setVisibility(View.GONE);
			videoPlayIcon.setVisibility(View.GONE);// 隐藏视频
			videoDurationTxt.setVisibility(View.GONE);//视频播放描述隐藏
			newsTitile.setText(item.getTitle());
			guideImg.defaultBackGroundColor=AppFactoryGlobalConfig.getDefaultImagLoadBackground();
			guideImg.defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();				
			guideImg.setDefaultRes();
			guideImg.load(item.getLogo());
			newsDescription.setText(item.getSummary());
			newsCommentLabel .setText(serializeCommentNum(item.getCommentCount()));
			// Comments show only when the app-wide switch is on and the article's isComment is
			// exactly "1"; any other value, null included, hides them.
			boolean isAllowComment="1".equals(item.getIsComment());
			newsCommentLabel.setVisibility(showComment&&isAllowComment ? (View.VISIBLE) : View.GONE);
			// 设置来源
			if (!TextUtils.isEmpty(item.getReferName()) && AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_source() > 0) {
				// Reached only for a non-empty source when show_source is above 0; formatLongChar
				// cuts longer names to 7 characters plus "...".
				if (newsReferNameLabel != null) {
					newsReferNameLabel.setVisibility(View.VISIBLE);
					newsReferNameLabel.setText(formatLongChar(item.getReferName()));
				}
			} else {
				if (newsReferNameLabel != null)
					newsReferNameLabel.setVisibility(View.GONE);
			}
			// 设置阅读量
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_hit_count() > 0) {
				// Shown when show_hit_count is above 0; a layout without hitContainer skips the
				// count entirely.
				if (hitContainer != null) {
					newsHitCountLabel.setText(item.getHitCount()+"");
					hitContainer.setVisibility(View.VISIBLE);
				}
			} else {
				if (hitContainer != null)
					hitContainer.setVisibility(View.GONE);
			}
			// Applied on every bind, so a recycled row is laid out again for the current mode.
			setImageDirection( isLeftImgMode);
		}
	}

	/**
	 * 设置图片方向以及文本layout修正
	 * */
	final protected void setImageDirection(boolean isLeftImgMode) {
		// Edits the existing RelativeLayout params of three views, so the casts need each of those
		// views to sit in a RelativeLayout.
		RelativeLayout.LayoutParams imgLayouLayoutpar=((RelativeLayout.LayoutParams) imgLayout.getLayoutParams());
		RelativeLayout.LayoutParams txtLayoutpar= ((RelativeLayout.LayoutParams) txtLayout.getLayoutParams());
		RelativeLayout.LayoutParams newsTypeCommentNumLayp = ((RelativeLayout.LayoutParams) newsTypeCommentNum.getLayoutParams());
		int padding = contentView.getResources().getDimensionPixelSize(R.dimen.dime_eight);
		// Left mode pins the image to the parent's start, and the text block and comment row
		// follow it with a dime_eight start margin. The other mode pins the image to the end and
		// places them before it.
		if (isLeftImgMode){
			imgLayouLayoutpar.alignWithParent = true;
			imgLayouLayoutpar.addRule(RelativeLayout.ALIGN_PARENT_START);
			// Rules for the opposite mode are removed first because RelativeLayout keeps earlier
			// rules and a recycled row may still carry the other mode's anchors.
			imgLayouLayoutpar.removeRule(RelativeLayout.END_OF);
			imgLayouLayoutpar.removeRule(RelativeLayout.ALIGN_PARENT_END);
			txtLayoutpar.removeRule(RelativeLayout.START_OF);
			// A rule value of 0 means the rule is unset, so the anchor to imgLayout is only added
			// when it is missing.
			if (txtLayoutpar.getRules()[RelativeLayout.END_OF] == 0)
				txtLayoutpar.addRule(RelativeLayout.END_OF, R.id.imgLayout);
			txtLayoutpar.setMarginStart(padding);
			newsTypeCommentNumLayp.removeRule(RelativeLayout.START_OF);
			if (newsTypeCommentNumLayp.getRules()[RelativeLayout.END_OF] == 0)
				newsTypeCommentNumLayp.addRule(RelativeLayout.END_OF, R.id.imgLayout);
			newsTypeCommentNumLayp.setMarginStart(padding);
			imgLayouLayoutpar.setMarginStart(0);
		} else {
			imgLayouLayoutpar.alignWithParent = true;
			imgLayouLayoutpar.addRule(RelativeLayout.ALIGN_PARENT_END);
			imgLayouLayoutpar.removeRule(RelativeLayout.END_OF);
			imgLayouLayoutpar.removeRule(RelativeLayout.ALIGN_PARENT_START);
			txtLayoutpar.removeRule(RelativeLayout.END_OF);
			if (txtLayoutpar.getRules()[RelativeLayout.START_OF] == 0)
				txtLayoutpar.addRule(RelativeLayout.START_OF, R.id.imgLayout);
			txtLayoutpar.setMarginStart(0);
			newsTypeCommentNumLayp.removeRule(RelativeLayout.END_OF);
			if (newsTypeCommentNumLayp.getRules()[RelativeLayout.START_OF] == 0)
				newsTypeCommentNumLayp.addRule(RelativeLayout.START_OF, R.id.imgLayout);
			newsTypeCommentNumLayp.setMarginStart(0);
			imgLayouLayoutpar.setMarginStart(padding);
		}
		// Setting the edited params back on the views makes them request a new layout pass.
		txtLayout.setLayoutParams(txtLayoutpar);
		imgLayout.setLayoutParams(imgLayouLayoutpar);
		newsTypeCommentNum.setLayoutParams(newsTypeCommentNumLayp);

	}

	/**
	 * Returns null for any context.
	 */
	public String getNewsTypeListStyle(Context mContext) {
		return null;
	}	

}
