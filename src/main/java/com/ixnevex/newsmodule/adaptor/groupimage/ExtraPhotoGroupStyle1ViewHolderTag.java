/*
 * Fills a photo-group layout made of one wide image above a row of two smaller ones, using the
 * title, comment count and image URLs of an ArticleItem. The two-argument bind sizes the views
 * from the screen width and resource dimensions, then loads up to three images from the item's
 * image JSON. The three-argument bind runs it first and then shows or hides the lower row.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
public class ExtraPhotoGroupStyle1ViewHolderTag extends
		ExtraBaseStyleViewHolderTag {

	public LinearLayout doubleImageContainer;//水平显示2张图片的容器
	public TextView newsTitile;//新闻标题
	public TextView newsCommentLabel;//评论标签

	public NetImageViewX img1, img2, img3;

	public ExtraPhotoGroupStyle1ViewHolderTag(View baseView) {
		super(baseView);
		this.doubleImageContainer = Utility.findViewById(baseView, R.id.doubleImageContainer);
		this.newsTitile = (TextView)baseView.findViewById(R.id.newsTitile);
		this.newsCommentLabel = (TextView)baseView.findViewById(R.id.newsCommentLabel);
		this.img1 = (NetImageViewX)baseView.findViewById(R.id.img1);
		this.img2 = (NetImageViewX)baseView.findViewById(R.id.img2);
		this.img3 =(NetImageViewX)baseView.findViewById(R.id.img3);
	}

	/**
	 * The inner call sets the lower row's height before its visibility is chosen, so a row hidden
	 * here still has a current height if a later bind shows it.
	 */
	public void setPhotoGroupExtraStyle(final Context mContext, ArticleItem ci, boolean showBottom) {
		setPhotoGroupExtraStyle(mContext, ci);
		if (!showBottom) {
			doubleImageContainer.setVisibility(View.GONE);
		}else {
			doubleImageContainer.setVisibility(View.VISIBLE);
		}
	}

	public void setPhotoGroupExtraStyle(final Context mContext, ArticleItem ci){
		newsTitile.setText(ci.getTitle());
		String commentLabelStr = serializeCommentNum(ci.getCommentCount());
		boolean isAllowComment = "1".equals(ci.getIsComment());//是否评论
		// The label is shown only when the item's comment flag is "1", the inherited
		// allowShowComment is set and the formatted count is not empty; its text is set in every
		// case.
		newsCommentLabel.setVisibility(isAllowComment && allowShowComment && !TextUtils.isEmpty(commentLabelStr) ? View.VISIBLE : View.GONE);
		newsCommentLabel.setText(commentLabelStr);

		ViewGroup.LayoutParams lps = img1.getLayoutParams();
		int widthPadding = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
		widthPadding = 2 * widthPadding;
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int iWdith = screenWidth - widthPadding;
		// The wide image is half as tall as the content width: a 1080px screen with 15px side
		// margins gives 1080 - 30 = 1050, so a height of 525.
		lps.height = iWdith / 2;
		img1.setLayoutParams(lps);

		int dividerSize = mContext.getResources().getDimensionPixelSize(R.dimen.group_image_divider_size);
		// Each lower image gets half of what is left after both margins and one divider, and the
		// row height is that width divided by the fixed ratio, e.g. (1080 - 30 - 6) / 2 = 522, and
		// 522 / 1.996063 truncates to 261.
		int singleIWdith = (screenWidth - widthPadding - dividerSize) / 2;
		
		float aspectRatio = 1.996063f;
		ViewGroup.LayoutParams lp = doubleImageContainer.getLayoutParams();
		int bHeight = (int) (singleIWdith / aspectRatio);
		doubleImageContainer.getLayoutParams().height = bHeight;
		doubleImageContainer.requestLayout();

		JSONArray infoJsonAry = null;
		try {
			// Appending "" turns a null image field into the text "null", which is not a JSON
			// array, so parsing throws and every image only gets its default, with no load.
			infoJsonAry = new JSONArray(ci.getImage()+"");
			NetImageViewX[] imgs = new NetImageViewX[] { img1, img2, img3};
			for (int i = 0; i < imgs.length; i++) {
				imgs[i].defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
				imgs[i].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
				imgs[i].setDefaultRes();

				// optJSONObject yields null past the end of the array or for an entry that is not
				// an object, so with fewer than three entries the extra views keep the default set
				// just above.
				JSONObject jo = infoJsonAry.optJSONObject(i);
				if (jo != null) {
					imgs[i].load(jo.optString("src"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// All three views are reset to the default, so none keeps an earlier picture when the
			// JSON cannot be parsed.
			for (NetImageViewX img : new NetImageViewX[] { img1, img2, img3 }) {
				img.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
				img.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
				img.setDefaultRes();
			}
		}
	}
}
