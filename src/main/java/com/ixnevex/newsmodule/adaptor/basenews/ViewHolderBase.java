/*
 * Helpers shared by list holders. One builds the comment-count label, whose text depends on the
 * server is_comment setting and uses the count unit from resources. The other picks a news type
 * label color, starting from the server color and overriding it for some article types.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.graphics.Color;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class ViewHolderBase
{
    public String serializeCommentNum(int num,Context mContext)
    {
    	  String commentNumText;
          String defaultTextPiex= mContext.getResources().getString(R.string.commentstr);
          String unitStr=mContext.getResources().getString(R.string.tenthousands);
          int unit=mContext.getResources().getInteger(R.integer.tenthousands_commentnum);
          // Counts at or above the tenthousands_commentnum value are shown in whole units by
          // integer division; with a unit of 10000, 25300 gives "2" followed by the unit and
          // comment strings.
          if(num>=unit)// 如果大于一万，显示为 n万+评论
          {
        	  commentNumText=num/unit+"";
              // When is_comment is 0 or less, both branches yield an empty string, which callers
              // use to hide the label.
              if(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_comment()>0)
        	  commentNumText+=unitStr+defaultTextPiex;
              else
            	commentNumText=""; 
          }else
          { 
        	  // A negative count is shown as 0.
        	  num=num>0?num:0;
        	 commentNumText=num+"";
        	 if(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_comment()>0)
        	 commentNumText+=defaultTextPiex;  
        	 else
          	 commentNumText="";
          }
        	  return commentNumText;
    }

	/**
	 * 获取新闻type标签的颜色
	 * */
	protected int getNewsTypeLabelColor(ArticleItem articleItem,Context mContext) {

		// The server color string is parsed first. Types 2, 3 and 5 then use the photos color and
		// type 8 the topic color; every other type keeps the server color.
		String colorCode = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor();
		int defaultColor = Color.parseColor(colorCode);
		int photoTypeColor = mContext.getResources().getColor(R.color.news_type_photos_color);
		int topicNewsColor = mContext.getResources().getColor(R.color.news_type_topic_color);
		switch (articleItem.getType()) {
		case 2:
			defaultColor = photoTypeColor;
			break;
		case 3:
			defaultColor = photoTypeColor;
			break;
		case 5:
			defaultColor = photoTypeColor;
			break;
		case 8:
			defaultColor = topicNewsColor;
			break;
		}
		return defaultColor;
	
	
	}
}
