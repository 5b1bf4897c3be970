/*
 * Fills one article list row that shows only the title, with an optional comment count, source
 * name and hit count. getView looks up the views. setCMSStyleItemData calls inflate() before
 * writing the article's values into them, and the article's flags and the server config decide
 * what is shown.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 文章列表cms显示样式为只显示新闻标题
 */
public class CMSFieldOnlyTitleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    TextViewX newsTitile;
    TextViewX newsCommentLabel;

    public TextViewX newsReferNameLabel;
    public TextViewX newsHitCountLabel;

    public View hitContainer;

    public CMSFieldOnlyTitleTag(View v) {
        super(v);
    }

    public void setCMSStyleItemData(ArticleItem articleItem) {
        inflate();
        // The title is capped at two lines each time data is set.
        newsTitile.setMaxLines(2);
        newsTitile.setText(articleItem.getTitle());
        // 对后台配置的评论数进行判断 是否配置了可以显示 显示评论数 否则不显示
        boolean showComment = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).isAllowShowComment();

        // The count text is always set, but it is shown only when the server allows comments to be
        // shown and isComment is exactly "1".
        newsCommentLabel.setText(serializeCommentNum(articleItem.getCommentCount()));
        boolean isAllowComment = "1".equals(articleItem.getIsComment());
        newsCommentLabel.setVisibility(showComment && isAllowComment ? View.VISIBLE : View.GONE);

        // The source name needs both a non-empty value and show_source above zero.
        if (!TextUtils.isEmpty(articleItem.getReferName())
                && AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_source() > 0) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            newsReferNameLabel.setText(articleItem.getReferName());
        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }

        // The hit container follows show_hit_count alone.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_hit_count() > 0) {
            newsHitCountLabel.setText("" + articleItem.getHitCount());
            hitContainer.setVisibility(View.VISIBLE);
        } else {
            hitContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getView() {
        newsTitile = (TextViewX) Utility.findViewById(view, R.id.newsTitile);
        newsCommentLabel = (TextViewX) Utility.findViewById(view, R.id.newsCommentLabel);

        newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view, R.id.hitContainer);
    }
}
