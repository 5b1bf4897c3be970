/*
 * Holds two optional extra layouts for photo-group news, each with a tag object that is built on
 * demand and stored as that layout's view tag. The bind method works only through the style-1 tag:
 * it sets the title, makes the top image half as tall as the content width, makes the two lower
 * images half as tall as img2 is wide, and loads up to three images from the item's image JSON.
 * initExtraStyleLayout1Holder must run before that bind, because the bind reads the style-1 tag
 * field.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组图新闻附加风格 Holder
 */
public class GroupPhotoNewsExtraStyleHolder extends BaseExtraStyleViewHolder {

	public ExtraPhotoGroupStyle1ViewHolderTag extraPhotoGroupStyle1ViewHolderTag;
	public ExtraPhotoGroupStyle2ViewHolderTag extraPhotoGroupStyle2ViewHolderTag;

	public View extraPhotoGroupStyleLayout1, extraPhotoGroupStyleLayout2;

	public GroupPhotoNewsExtraStyleHolder(View baseView) {
		super(baseView);
		this.extraPhotoGroupStyleLayout1 = baseView.findViewById(R.id.extraPhotoGroupStyleLayout1);
		this.extraPhotoGroupStyleLayout2 = baseView.findViewById(R.id.extraPhotoGroupStyleLayout2);
	}

	/**
	 * Builds the style-1 tag from the layout found in the constructor and stores it as that view's
	 * tag; calling this again replaces both.
	 */
	public void initExtraStyleLayout1Holder(){
		extraPhotoGroupStyle1ViewHolderTag = new ExtraPhotoGroupStyle1ViewHolderTag(extraPhotoGroupStyleLayout1);
		extraPhotoGroupStyleLayout1.setTag(extraPhotoGroupStyle1ViewHolderTag);
	}

	public void initExtraStyleLayout2Holder(){
		extraPhotoGroupStyle2ViewHolderTag = new ExtraPhotoGroupStyle2ViewHolderTag(extraPhotoGroupStyleLayout2);
		extraPhotoGroupStyleLayout2.setTag(extraPhotoGroupStyle2ViewHolderTag);
	}

	/**
	 * 组图新闻额外信息风格
	 */
	public void setPhotoGroupExtraStyle(final Context mContext, ArticleItem dataInfo){
		//第一种展示风格
		extraPhotoGroupStyle1ViewHolderTag.newsTitile.setText(dataInfo.getTitle());

		ViewGroup.LayoutParams lps = extraPhotoGroupStyle1ViewHolderTag.img1.getLayoutParams();
		int widthPadding = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
		widthPadding = 2 * widthPadding;
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int iWdith = screenWidth-widthPadding;
		// For example, a 1080px screen with 15px margins gives (1080 - 30) / 2 = 525px.
		lps.height = iWdith / 2;
		extraPhotoGroupStyle1ViewHolderTag.img1.setLayoutParams(lps);
 
		int bottomImgWith = extraPhotoGroupStyle1ViewHolderTag.img2.getMeasuredWidth();
		// The lower images are half as tall as img2 is wide, e.g. 520px wide gives 260px, and img3
		// takes the same height.
		if (bottomImgWith > 0) {
			lps = extraPhotoGroupStyle1ViewHolderTag.img2.getLayoutParams();
			int bHeight = (int) (bottomImgWith / 2.0f);
			lps.height = bHeight;
			extraPhotoGroupStyle1ViewHolderTag.img2.setLayoutParams(lps);

			lps = extraPhotoGroupStyle1ViewHolderTag.img3.getLayoutParams();
			lps.height = bHeight;
			extraPhotoGroupStyle1ViewHolderTag.img3.setLayoutParams(lps);
		}else {
			extraPhotoGroupStyle1ViewHolderTag.img2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {   
				public boolean onPreDraw() {
					// The listener removes itself on the first pre-draw, so it resizes once with
					// whatever width img2 has at that moment.
					extraPhotoGroupStyle1ViewHolderTag.img2.getViewTreeObserver().removeOnPreDrawListener(this);
					int bottomImgWith = extraPhotoGroupStyle1ViewHolderTag.img2.getMeasuredWidth();
					ViewGroup.LayoutParams lps = extraPhotoGroupStyle1ViewHolderTag.img2.getLayoutParams();
					lps.height = (int) (bottomImgWith / 2.0f);
					extraPhotoGroupStyle1ViewHolderTag.img2.setLayoutParams(lps);

					lps = extraPhotoGroupStyle1ViewHolderTag.img3.getLayoutParams();
					lps.height = extraPhotoGroupStyle1ViewHolderTag.img2.getLayoutParams().height;
					extraPhotoGroupStyle1ViewHolderTag.img3.setLayoutParams(lps);
					return true;   
				}   
			});
		}


		JSONArray infoJsonAry = null;
		try {
			// On a parse failure only the stack trace is printed and the loop does not run, so no
			// default is set on the images.
			infoJsonAry = new JSONArray(dataInfo.getImage());
			NetImageViewX[] imgs = new NetImageViewX[] { extraPhotoGroupStyle1ViewHolderTag.img1,   
					extraPhotoGroupStyle1ViewHolderTag.img2,
					extraPhotoGroupStyle1ViewHolderTag.img3};	 
			for (int i = 0; i < imgs.length; i++) {
				imgs[i].defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
				imgs[i].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
				imgs[i].setDefaultRes();
				// An index beyond the array, or an entry that is not an object, leaves that view
				// showing its default.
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
