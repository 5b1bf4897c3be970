/*
 * Binds the default row layout of a video news item. After the shared base binding it shows the
 * play icon and video label, writes the duration from prop4, and then sets title lines and
 * description and duration visibility by a list style string. getNewsTypeListStyle gives "4" for
 * essence lists and otherwise the video list style from the app's server config.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class VideoNewsListDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public VideoNewsListDefaultStyleHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup convertView, ArticleItem articleItem,
            boolean isConvertView, boolean isLocalCollecte) {
        super.setBaseNewsItemData(convertView, articleItem, isConvertView, isLocalCollecte);

        videoPlayIcon.setVisibility(View.VISIBLE);
        newsTypeLabel.setText(R.string.newstype_label_video);
        // Prop4 is shown as the duration; an empty or null value falls back to "00:00", though
        // styles 3 and 4 then hide it.
        if (!TextUtils.isEmpty(articleItem.getProp4())) {
            videoDurationTxt.setText(articleItem.getProp4());
        } else {
            videoDurationTxt.setText("00:00");
        }

        // Style "2" shows a two-line title only; "1" a one-line title with description; "3" a
        // one-line title with description and duration; "4" a two-line title with duration. Any
        // other value leaves these views as the base binding set them.
        if ("2".equals(getNewsTypeListStyle(convertView.getContext()))) {
            videoDurationTxt.setVisibility(View.GONE);
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        } else if ("1".equals(getNewsTypeListStyle(convertView.getContext()))) {
            newsTitile.setMaxLines(1);
            newsDescription.setVisibility(View.VISIBLE);
            videoDurationTxt.setVisibility(View.GONE);
        } else if ("3".equals(getNewsTypeListStyle(convertView.getContext()))) {
            newsTitile.setMaxLines(1);
            newsDescription.setVisibility(View.VISIBLE);
            videoDurationTxt.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(articleItem.getProp4())) {
                videoDurationTxt.setVisibility(View.GONE);
            }
        } else if ("4".equals(getNewsTypeListStyle(convertView.getContext()))) {
            newsTitile.setMaxLines(2);
            videoDurationTxt.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(articleItem.getProp4())) {
                videoDurationTxt.setVisibility(View.GONE);
            }
            newsDescription.setVisibility(View.GONE);
        }
        newsTypeLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        return isEssenceList ? "4" : AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                .getContent_list_video();
    }
}
