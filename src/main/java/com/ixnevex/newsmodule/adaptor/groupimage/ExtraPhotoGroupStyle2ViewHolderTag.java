/*
 * Binds a photo-group layout where one large image sits beside a column of two small ones inside a
 * RelativeLayout, with the title and comment label handled as in the style-1 tag. The column's
 * size is derived from a resource height for the large image. A mode flag moves the large image to
 * either side by swapping RelativeLayout rules on the views' existing layout params. Up to three
 * images are then loaded from the item's image JSON.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组图新闻附加信息 Holder 扩展配置信息
 */
public class ExtraPhotoGroupStyle2ViewHolderTag extends
		ExtraBaseStyleViewHolderTag {

	public ViewGroup groupPhotoContainer;//组图容器
	public ViewGroup doubleImageContainer;//竖直显示2张小图的容器
	public TextView newsTitile;//新闻标题
	public TextView newsCommentLabel;//评论标签

	public NetImageViewX img1, img2, img3;

	public ExtraPhotoGroupStyle2ViewHolderTag(View baseView) {
		super(baseView);
		this.groupPhotoContainer = Utility.findViewById(baseView, R.id.groupPhotoContainer);
		this.doubleImageContainer = Utility.findViewById(baseView, R.id.doubleImageContainer);
		this.newsTitile = (TextView)baseView.findViewById(R.id.newsTitile);
		this.newsCommentLabel = (TextView)baseView.findViewById(R.id.newsCommentLabel);
		this.img1 = (NetImageViewX)baseView.findViewById(R.id.img1);
		this.img2 = (NetImageViewX)baseView.findViewById(R.id.img2);
		this.img3 =(NetImageViewX)baseView.findViewById(R.id.img3);
	}
	
	/**
	 * When isLeftBigImgMode is true, the large image goes at the start and the column at the
	 * parent's end; when false, the column goes at the start with the large image after it.
	 */
	public void setPhotoGroupExtraStyle(final Context mContext, ArticleItem ci, boolean isLeftBigImgMode) {
		newsTitile.setText(ci.getTitle());
		String commentLabelStr = serializeCommentNum(ci.getCommentCount());
		boolean isAllowComment = "1".equals(ci.getIsComment());//是否评论
		newsCommentLabel.setVisibility(isAllowComment && allowShowComment && !TextUtils.isEmpty(commentLabelStr) ? View.VISIBLE : View.GONE);
		newsCommentLabel.setText(commentLabelStr);

		int widthPadding = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
		widthPadding = 2 * widthPadding;
		int dividerSize = mContext.getResources().getDimensionPixelSize(R.dimen.group_image_divider_size);
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int wwidth = screenWidth - widthPadding - dividerSize;
		
		int bigImgHeight = mContext.getResources().getDimensionPixelSize(R.dimen.group_image_extra_style2_bigimg_height);
		// The two small images plus one divider fill the large image's height: a 300px height with
		// a 6px divider gives (300 - 6) / 2 = 147px each, and at 4:3 the column is (int)(147 *
		// 4/3) = 196px wide.
		int littleIHeight = (bigImgHeight - dividerSize) / 2;//是通过大图高度去计算出来的即小图高度

		float aspectRatio =  4f / 3f;//小图宽高比例
		int littleIWdith = (int) (littleIHeight * aspectRatio);
		RelativeLayout.LayoutParams lpb1 = (RelativeLayout.LayoutParams) img1.getLayoutParams();//主要使用了第一张图片的相对布局
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) doubleImageContainer.getLayoutParams();

		// These are the params already on the views, so the rules and margins from the previous
		// bind are still present, and each branch first removes the rule that the other mode adds.
		if (isLeftBigImgMode) {
			lpb1.removeRule(RelativeLayout.END_OF);
			lp.alignWithParent = true;
			lp.addRule(RelativeLayout.ALIGN_PARENT_END);
			//修正RelativeLayout.START_OF
			if (lpb1.getRules()[RelativeLayout.START_OF] == 0) {
				lpb1.addRule(RelativeLayout.START_OF, R.id.doubleImageContainer);
			}

			lpb1.setMarginStart(0);
			lpb1.setMarginEnd(0);
			lp.setMarginStart(dividerSize);
		} else {
			lp.alignWithParent = false;
			lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
			//修正RelativeLayout.END_OF
			lpb1.removeRule(RelativeLayout.START_OF);
			if (lpb1.getRules()[RelativeLayout.END_OF] == 0) {
				lpb1.addRule(RelativeLayout.END_OF, R.id.doubleImageContainer);
			}
			lp.setMarginStart(0);
			lp.setMarginEnd(0);
			// The divider gap always sits between the two parts: on the column's start in left
			// mode, and on img1's start otherwise.
			lpb1.setMarginStart(dividerSize);
		}

		img1.setLayoutParams(lpb1);

		lp.width = littleIWdith;
		doubleImageContainer.setLayoutParams(lp);

		// Rules and margins were changed on existing params, so the parent container is asked to
		// lay out and draw again.
		groupPhotoContainer.invalidate();
		groupPhotoContainer.requestLayout();

		JSONArray infoJsonAry = null;
		try {
			infoJsonAry = new JSONArray(ci.getImage()+"");
			NetImageViewX[] imgs = new NetImageViewX[] { img1, img2, img3};
			for (int i = 0; i < imgs.length; i++) {
				imgs[i].defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
				imgs[i].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
				imgs[i].setDefaultRes();

				// An index with no object entry gets only the default image, with no load.
				JSONObject jo = infoJsonAry.optJSONObject(i);
				if (jo != null) {
					imgs[i].load(jo.optString("src"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
