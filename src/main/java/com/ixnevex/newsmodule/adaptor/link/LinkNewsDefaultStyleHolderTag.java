/*
 * Adapts the shared news-row holder for link items: after the base class fills the row, it
 * reshapes the row by a list style code and then resets the row padding. The code comes from
 * getNewsTypeListStyle, which forces "2" for essence lists and otherwise reads the link list style
 * from the server config.
 */
package com.ixnevex.newsmodule.adaptor.link;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class LinkNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {

	public LinkNewsDefaultStyleHolderTag(View contentView) {
		super(contentView);
	}

	@Override
	public void setBaseNewsItemData(ViewGroup contentView, ArticleItem newsItem,boolean showComment,boolean isLeftImgMode) {
		super.setBaseNewsItemData(contentView, newsItem, showComment,isLeftImgMode);
		
		// Top and bottom padding start from the same dimension; only the fallback branch below
		// replaces the top value.
		int paddinglr = contentView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
		int paddingb = contentView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
		int paddingt = contentView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
		// Style "2" hides the description and allows two title lines, and "1" shows the
		// description with one title line. Any other value, null included, hides the comment
		// count, image and description.
		if ("2".equals(getNewsTypeListStyle(this.contentView.getContext()))) {
			//2：纯标题 不需要概述
			newsDescription.setVisibility(View.GONE);
			newsTitile.setMaxLines(2);
			
		}else if("1".equals(getNewsTypeListStyle(this.contentView.getContext()))){
			newsDescription.setVisibility(View.VISIBLE);
			newsTitile.setMaxLines(1);
		}else{ //4:新款曝光---------------
			newsTypeCommentNum.setVisibility(View.GONE);
			imgLayout.setVisibility(View.GONE);
			newsDescription.setVisibility(View.GONE);
			newsTitile.setMaxLines(2);
			paddingt = contentView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb_4newinfo);
			
		}
		// This runs after the branch, so the top padding chosen by the fallback takes effect; left
		// and right always share one value.
		contentView.setPadding(paddinglr, paddingt, paddinglr, paddingb);

	}
	
	@Override
	public String getNewsTypeListStyle(Context context) {
		return isEssenceList ? "2" : AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_link();
	}

}
