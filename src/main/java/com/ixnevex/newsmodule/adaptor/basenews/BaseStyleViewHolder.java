/*
 * Base for base-style list holders. It keeps the row view, formats comment counts with that view's
 * context, and shortens long strings for compact labels.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.text.TextUtils;
import android.view.View;

/**
 * base样式ViewHolder
 * */

public class BaseStyleViewHolder extends ViewHolderBase{
	protected View view;

	public BaseStyleViewHolder(View view)
    {
    	this.view=view;
    }
 
    public String serializeCommentNum(int num)
    {
    	  return super.serializeCommentNum(num,view.getContext());

    }
    
    public String formatLongChar(String src)
	{
		String aimStr=src;
		// Strings of up to 8 characters pass through unchanged; longer ones keep their first 7
		// characters plus "...", so a 10-character name becomes 7 characters and an ellipsis.
		if(!TextUtils.isEmpty(src)&&src.length()>8){
		 aimStr=src.substring(0,7)+"...";
		}
		return aimStr;
	}

}
