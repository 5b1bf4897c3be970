/*
 * Maps a numeric news type to its localized label from string resources. Only types 2, 3, 5, 8, 10
 * and 11 have labels.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.newsmodule.R;

public class NewsTypeTitle {

	public String newstypetile(int newstype,Context mContext) {
		String newstypetile = null;
		// Type 1 and any type not listed fall to default and return null, so callers must check
		// for null before showing the label.
		switch (newstype) {
		case 2:
			newstypetile = mContext.getResources().getString(R.string.newstype_label_groupimg);
			break;
		case 5:
			newstypetile = mContext.getResources().getString(R.string.newstype_label_video);
			break;
		case 3:
			newstypetile = mContext.getResources().getString(R.string.newstype_label_live);
			break;
		case 8:
			newstypetile = mContext.getResources().getString(R.string.newstype_label_topic);
			break;
		case 10:
			newstypetile = mContext.getResources().getString(R.string.newstype_label_audiolive);
			break;
		case 11:
			newstypetile = mContext.getResources().getString(R.string.newstype_label_audiovod);
			break;
	
		default:
			break;
		}
		return newstypetile;
		
	}
}
