/*
 * Binds an article into the extra-style row. The constructor looks up the child views once; each
 * bind then hides the video-only parts and sizes the image area to half the content width. It
 * loads the logo with the global placeholder settings and fills the title, duration and comment
 * labels. The comment text from serializeCommentNum goes into both comment labels, which show only
 * when showComment is true and the text is not empty.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * Extra普通样式ViewHolder
 * */

public class ExtraBaseStyleViewHolderTag extends BaseExtraStyleViewHolder{
   public TextView newsTitile;
    
   public NetImageViewX guideImg;
   public TextView newsCommentLabel;
   public TextView videoDurationTxt;
   public TextView videoCommentLabel;
   public TextView playedTime;
   public View imgLayout;

   public ImageView videoPlayIcon; 
   public View bottomVideoContentLayout;
   
   public View virtualLabel;

   public ExtraBaseStyleViewHolderTag(View view)
   {
      super(view);
      newsTitile=(TextView)view. findViewById(R.id.newsTitile);
      newsCommentLabel=(TextView)view. findViewById(R.id.newsCommentLabel);
      videoDurationTxt = (TextView) view. findViewById(R.id.videoDurationTxt);
      playedTime = (TextView)view. findViewById(R.id.playedTime);
      videoCommentLabel = (TextView) view. findViewById(R.id.videoCommentLabel);
      videoPlayIcon=(ImageView) view. findViewById(R.id.videoPlayIcon);
      guideImg = (NetImageViewX) view. findViewById(R.id.guideImg);
      imgLayout = view.findViewById(R.id.imgLayout);

      bottomVideoContentLayout = view. findViewById(R.id.bottomVideoContentLayout);
      virtualLabel = view. findViewById(R.id.virtualLabel);

   }
   

	public void setExtraStyleNewsItemData(ArticleItem item,boolean showComment) {
		
			videoPlayIcon.setVisibility(View.GONE);// 隐藏视频
			videoDurationTxt.setVisibility(View.GONE);//视频播放描述隐藏
			playedTime.setVisibility(View.GONE);
			bottomVideoContentLayout.setVisibility(View.GONE);
			ViewGroup.LayoutParams lp = imgLayout.getLayoutParams();
			// The horizontal margin is counted on both sides; for example, a 1080-pixel-wide
			// screen with a 16-pixel margin gives a height of (1080 - 32) / 2 = 524 pixels.
			int padding = view.getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr) * 2;
			int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
			lp.height = (screenWidth - padding) / 2;

			imgLayout.setLayoutParams(lp);
			// The placeholder color and drawable are set on the image view before setDefaultRes
			// and load are called.
			guideImg.defaultBackGroundColor=AppFactoryGlobalConfig.getDefaultImagLoadBackground();
			guideImg.defaultDrawable=AppFactoryGlobalConfig.getDefaultImageLoadDrawable();				
			guideImg.setDefaultRes();
			guideImg.load(item.getLogo());
			newsTitile.setText(item.getTitle());
			String commentText=serializeCommentNum(item.getCommentCount());
			newsCommentLabel.setText(commentText);
			    playedTime.setText("");
				// prop4 carries the duration text, and an empty value keeps the label hidden as
				// set above.
				videoDurationTxt.setText(item.getProp4());

				if (TextUtils.isEmpty(item.getProp4())) {
					videoDurationTxt.setVisibility(View.GONE);
				} else {
					videoDurationTxt.setVisibility(View.VISIBLE);
				}
			 // serializeCommentNum returns an empty string when server comments are off, so the
			 // label hides even if showComment is true.
			 newsCommentLabel.setVisibility(showComment&&!TextUtils.isEmpty(commentText)? (View.VISIBLE) : View.GONE);
			videoCommentLabel.setText(commentText);
			videoCommentLabel.setVisibility(showComment&&!TextUtils.isEmpty(commentText)? (View.VISIBLE) : View.GONE);
	}
	
}
