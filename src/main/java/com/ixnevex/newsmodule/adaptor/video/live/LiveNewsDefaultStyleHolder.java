/*
 * Binds the default row layout of a live-stream news item. The shared base holder fills the common
 * fields first; this holder then shows the type label and play icon and fits the title and
 * description to a list style string. getNewsTypeListStyle supplies that string: "2" for essence
 * lists, otherwise the live list style from the app's server config.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class LiveNewsDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public LiveNewsDefaultStyleHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup convertView, ArticleItem articleItem,
            boolean isConvertView, boolean isLocalCollecte) {
        super.setBaseNewsItemData(convertView, articleItem, isConvertView, isLocalCollecte);
        newsTypeLabel.setVisibility(View.VISIBLE);
        // Type 3 reads as live and type 10 as audio live; any other type keeps the label text the
        // base binding left.
        if (articleItem.getType() == 3) {
            newsTypeLabel.setText(R.string.newstype_label_live);
        } else if (articleItem.getType() == 10) {
            newsTypeLabel.setText(R.string.newstype_label_audiolive);
        }
        videoPlayIcon.setVisibility(View.VISIBLE);
        // Style "2" drops the description and gives the title two lines; any other value, null
        // included, shows the description under a one-line title.
        if ("2".equals(getNewsTypeListStyle(convertView.getContext()))) {
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        } else {
            newsDescription.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(1);
        }
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        return isEssenceList ? "2" : AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                .getContent_list_live();
    }
}
