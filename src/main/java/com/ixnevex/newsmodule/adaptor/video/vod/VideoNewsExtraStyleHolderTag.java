/*
 * Binds a video item in an extra style layout. After the base binding it shows the play icon,
 * hides the comment and virtual labels, and shows the play count and duration only when the item
 * has data for them.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.text.TextUtils;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

import org.json.JSONObject;

/**
 * VideoNewsExtraStyleHolderTag.
 */
public class VideoNewsExtraStyleHolderTag extends ExtraBaseStyleViewHolderTag {

    public VideoNewsExtraStyleHolderTag(View baseView) {
        super(baseView);
    }

    @Override public void setExtraStyleNewsItemData(ArticleItem articleItem,
            boolean isLocalCollecte) {
        super.setExtraStyleNewsItemData(articleItem, isLocalCollecte);
        videoPlayIcon.setVisibility(View.VISIBLE);
        videoDurationTxt.setVisibility(View.VISIBLE);
        newsCommentLabel.setVisibility(View.GONE);
        try {
            JSONObject orginDataObject = articleItem.orginDataObject;
            // A missing hitCount yields -1 and hides the count; 0 or more is shown as text, so 0
            // shows "0". A null orginDataObject throws, and the catch hides the count as well.
            int hitCount = orginDataObject.optInt("hitCount", -1);
            if (hitCount >= 0) {
                playedTime.setVisibility(View.VISIBLE);
                playedTime.setText("" + hitCount);
            } else {
                playedTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            playedTime.setVisibility(View.GONE);
        }

        bottomVideoContentLayout.setVisibility(View.VISIBLE);
        virtualLabel.setVisibility(View.GONE);
        // An empty or null prop4 hides the duration view that was made visible above.
        if (TextUtils.isEmpty(articleItem.getProp4())) {
            videoDurationTxt.setVisibility(View.GONE);
        } else {
            videoDurationTxt.setVisibility(View.VISIBLE);
        }
    }
}
