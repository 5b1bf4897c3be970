/*
 * Base for extra-style row holders: it keeps the row view and reads the server comment-visibility
 * switch once, at construction. Comment counts are formatted with the row's own context through
 * the shared helper in ViewHolderBase.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.view.View;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * base+样式ViewHolder
 * */

public class BaseExtraStyleViewHolder extends ViewHolderBase{
    protected View view;
    protected boolean allowShowComment=true;
    public BaseExtraStyleViewHolder(View view)
    {
    	this.view=view;
    	// Read only once here, so a holder built earlier does not see later changes to the server
    	// config.
    	allowShowComment=AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).isAllowShowComment();
    }
 
   public String serializeCommentNum(int num)
   {
   	  return super.serializeCommentNum(num,view.getContext());

   }

}
