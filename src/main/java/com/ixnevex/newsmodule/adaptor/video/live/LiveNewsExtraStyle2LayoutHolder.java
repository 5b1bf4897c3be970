package com.ixnevex.newsmodule.adaptor.video.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 直播扩展样式: the channel picture with its live label, title and description. Both extra live
 * layouts (grid cell and wide row) hold these views.
 */
public class LiveNewsExtraStyle2LayoutHolder {
    public View rootView;
    public NetImageViewX guideImg;
    public TextView newsTitile;
    public TextView newsTypeLabel;
    public TextView newsDescription;

    /**
     * The type label and the description may be missing from a layout, and each use of them is
     * null-checked.
     */
    public LiveNewsExtraStyle2LayoutHolder(View view) {
        rootView = view;
        guideImg = (NetImageViewX) Utility.findViewById(view, R.id.guideImg);
        newsTitile = (TextView) Utility.findViewById(view, R.id.newsTitile);
        newsTypeLabel = (TextView) Utility.findViewById(view, R.id.newsTypeLabel);
        newsDescription = (TextView) Utility.findViewById(view, R.id.newsDescription);
    }

    public void setExtraLiveStyleItemData(ArticleItem item) {
        newsTitile.setText(item.getTitle());
        if (newsTypeLabel != null) {
            // Type 10 is an audio live channel, every other row a video live channel.
            newsTypeLabel.setText(item.getType() == 10 ? R.string.newstype_label_audiolive : R.string.newstype_label_live);
        }
        if (newsDescription != null) {
            newsDescription.setText(item.getSummary());
            // An empty summary takes no space. A recycled view has its description shown again
            // when the next summary is not empty.
            newsDescription.setVisibility(TextUtils.isEmpty(item.getSummary()) ? View.GONE : View.VISIBLE);
        }
        // The placeholder is set before load on every bind, so a reused view does not keep the
        // previous channel's picture.
        guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        guideImg.setDefaultRes();
        guideImg.load(item.getLogo());
    }
}
