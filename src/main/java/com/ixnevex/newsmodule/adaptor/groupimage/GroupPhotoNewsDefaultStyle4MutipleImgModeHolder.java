/*
 * Binds a photo-group item as a title over a row of three images, with the comment count, source
 * name and hit count. Each image's height is derived from the screen width so the three columns
 * keep a 4:3 shape, and when a view has not been measured yet the resize waits for a pre-draw
 * pass. Image URLs come from the item's image JSON array, and the source and hit labels follow
 * switches in the app server config.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组图新闻默认多图风格 Holder
 */
public class GroupPhotoNewsDefaultStyle4MutipleImgModeHolder extends BaseStyleViewHolder {

	public TextView photoNewsTitile;
	public TextView photoNewsComment;//评论个数
	public NetImageViewX img1, img2, img3;//默认是3张图
	public TextViewX newsReferNameLabel;//新闻来源标签
	public TextViewX newsHitCountLabel;//点击次数标签
	public View hitContainer;//点击次数

	public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(View baseView) {
		super(baseView);
		this.photoNewsTitile = (TextView)baseView.findViewById(R.id.photoNewsTitile);
		this.photoNewsComment = (TextView)baseView.findViewById(R.id.photoNewsComment);
		this.img1 = (NetImageViewX)baseView.findViewById(R.id.img1);
		this.img2 = (NetImageViewX)baseView.findViewById(R.id.img2);
		this.img3 =(NetImageViewX)baseView.findViewById(R.id.img3);
		newsReferNameLabel = Utility.findViewById(baseView, R.id.newsReferNameLabel);
		newsHitCountLabel = Utility.findViewById(baseView, R.id.newsHitCountLabel);
		hitContainer = Utility.findViewById(baseView, R.id.hitContainer);
	}

	/**
	 * 组图默认风格
	 * @param allowExtraStyle 是否显示评论
	 */
	public void setPhotoGroupBaseStyleOnlyTitle(final ArticleItem dataInfo, final Context mContext, boolean allowExtraStyle){
		photoNewsTitile.setText(dataInfo.getTitle());
		//新闻评论（评论）
		String commentLabelStr = serializeCommentNum(dataInfo.getCommentCount());
		photoNewsComment.setText(commentLabelStr);
		boolean isAllowComment = "1".equals(dataInfo.getIsComment());//是否评论
		photoNewsComment.setVisibility(isAllowComment && allowExtraStyle && !TextUtils.isEmpty(commentLabelStr) ? View.VISIBLE : View.GONE);

		JSONArray infoJsonAry = null;
		try {
			infoJsonAry = new JSONArray(dataInfo.getImage()+"");
			final NetImageViewX[] imgs = new NetImageViewX[] { img1, img2, img3};
			for (int i = 0; i < imgs.length; i++) {
				// This final copy lets the pre-draw listener refer to this loop pass's view.
				final NetImageViewX itemImageViewX = imgs[i];
				imgs[i].defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
				imgs[i].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();

				JSONObject jo = infoJsonAry.optJSONObject(i);

				//图片重新设置高度 4:3
				if (itemImageViewX.getMeasuredWidth() > 0) {
					resizeItemImage(itemImageViewX);
				}else {
					((NetImageViewX) imgs[i]).getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							// Until the view has a width, the listener stays registered and
							// returns true so each draw goes ahead; it removes itself once it has
							// resized.
							if (itemImageViewX.getMeasuredWidth() > 0) {
								((NetImageViewX) itemImageViewX).getViewTreeObserver().removeOnPreDrawListener(this);
								resizeItemImage(itemImageViewX);
							}
							return true;
						}
					});
				}

				imgs[i].setDefaultRes();

				if (jo != null) {
					imgs[i].load(jo.optString("src"));
				}
			}
			// These label updates sit inside the try, so they are skipped when the image JSON
			// fails to parse.
			if (!TextUtils.isEmpty(dataInfo.getReferName()) && AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_source() > 0) {
				newsReferNameLabel.setVisibility(View.VISIBLE);
				newsReferNameLabel.setText(dataInfo.getReferName());
			}else {
				newsReferNameLabel.setVisibility(View.GONE);
			}
			//点击次数字段显示
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_hit_count() > 0) {
				// The whole hitContainer is shown or hidden, not just the label, and the count is
				// turned into text by string concatenation.
				newsHitCountLabel.setText(""+dataInfo.getHitCount());
				hitContainer.setVisibility(View.VISIBLE);
			}else {
				hitContainer.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Three columns share the screen width minus two dividers and both side margins, e.g. (1080 -
	 * 12 - 30) / 3 = 346px, and 346 / (4/3) truncates to a height of 259px.
	 */
	protected void resizeItemImage(NetImageViewX itemImageViewX) {
		ViewGroup.LayoutParams lp = itemImageViewX.getLayoutParams();
		int colSePdding = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
		int defaultMargin = view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
		float aspectRatio = 4f / 3f;
		int allIWidth = view.getResources().getDisplayMetrics().widthPixels;
		int singleIWidth = (allIWidth - colSePdding*2 - defaultMargin*2) / 3;//3 cols
		lp.height = (int) (singleIWidth / aspectRatio);
		itemImageViewX.setLayoutParams(lp);
		itemImageViewX.requestLayout();
		// postInvalidate redraws the whole row view after the size change.
		view.postInvalidate();
	}
}
