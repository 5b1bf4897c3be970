/*
 * Binds an audio-on-demand article row. After the base binding it shows the play icon and type
 * label and fills in the duration from prop4. It then sets the title line count and shows or hides
 * the description and duration according to a list style code. That code comes from
 * getNewsTypeListStyle, which forces "4" for essence lists and otherwise reads the server's video
 * list setting.
 */
package com.ixnevex.newsmodule.adaptor.audio.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class AudioVodNewsListDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public AudioVodNewsListDefaultStyleHolder(View view) {
        super(view);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup convertView, ArticleItem articleItem, boolean isEssenceList, boolean showIcon) {
        // The base binding runs first, so every visibility and line count set below overrides what
        // it chose.
        super.setBaseNewsItemData(convertView, articleItem, isEssenceList, showIcon);
        videoPlayIcon.setVisibility(View.VISIBLE);
        newsTypeLabel.setText(R.string.newstype_label_audiovod);
        // An empty or null prop4 falls back to "00:00", though styles 3 and 4 then hide the
        // duration anyway.
        if (!TextUtils.isEmpty(articleItem.getProp4())) {
            videoDurationTxt.setText(articleItem.getProp4());
        } else {
            videoDurationTxt.setText("00:00");
        }
        // Style 2 shows a two-line title only. Style 1 shows a one-line title with the
        // description. Style 3 shows a one-line title with the description and duration. Style 4
        // shows a two-line title and the duration. Any other code keeps what the base binding set.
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

    /**
     * 视频类型列表样式
     */
    @Override
    public String getNewsTypeListStyle(Context context) {
        // isEssenceList is a field that must be set before binding;
        // AudioVodNewsViewHolder.initDefaultStyleHolder copies it in when it creates this holder.
        return isEssenceList ? "4" : AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_video();
    }
}
