/*
 * Fills one article list row laid out as a title over a single wide picture. getView looks up the
 * row's child views into fields. setCMSStyleItemData calls inflate() before reading those fields,
 * then writes the article's values into them. Showing the comment, type label, source and hit
 * count depends on the article's flags and the server config from AppFactoryGlobalConfig.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsTypeTitle;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldBigImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    TextViewX itemLable;//标题

    NetImageViewX itemIcon;//大图
    TextViewX bigimg_comment;//评论
    TextViewX newsTypeLabel;
    NewsTypeTitle newsTypeTitle;

    public TextViewX newsReferNameLabel;
    public TextViewX newsHitCountLabel;

    public View hitContainer;

    public CMSFieldBigImgTag(View item) {
        super(item);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        inflate();
        itemLable.setText(item.getTitle());

        // Only the exact string "0" hides the comment count; any other value, null included, shows
        // it.
        if ("0".equals(item.getIsComment())) {
            bigimg_comment.setVisibility(View.GONE);
        } else {
            bigimg_comment.setVisibility(View.VISIBLE);
        }
        // The text is set even when the label is hidden: the count followed by the comment_one
        // string, so a count of 12 gives "12" and then that resource's text.
        bigimg_comment.setText(item.getCommentCount() + view.getResources().getString(R.string.comment_one));

        //显示文章类型
        newsTypeTitle = new NewsTypeTitle();
        // An empty or null name from NewsTypeTitle hides the label. Otherwise type 8 gets its own
        // border and text color, and every other type shares the default pair.
        String newstype = newsTypeTitle.newstypetile(item.getType(), view.getContext());
        if (!TextUtils.isEmpty(newstype)) {
            newsTypeLabel.setVisibility(View.VISIBLE);

            switch (item.getType()) {
                case 8:
                    newsTypeLabel.setBackground(view.getResources().getDrawable(R.drawable.commentitem_biankuang_zhuanti));
                    newsTypeLabel.setTextColor(view.getResources().getColor(R.color.zhuanti_color));
                    break;
                default:
                    newsTypeLabel.setBackground(view.getResources().getDrawable(R.drawable.commentitem_biankuang));
                    newsTypeLabel.setTextColor(view.getResources().getColor(R.color.search_edtext_bar));
                    break;
            }
            newsTypeLabel.setText(newstype);
        } else {
            newsTypeLabel.setVisibility(View.GONE);
        }

        itemIcon.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();

        // The height is the screen width divided by 2.4, so a 1080 px wide screen gives a 450 px
        // tall picture; requestLayout makes the new height take effect.
        float width =view.getResources().getDisplayMetrics().widthPixels;
        itemIcon.getLayoutParams().height = (int) (width/2.4f);
        itemIcon.setDefaultRes();
        itemIcon.requestLayout();

        // Only the first image path is used. With an empty list no load starts, and the view keeps
        // the default applied by setDefaultRes above.
        if (item.getCmsCustomStyle().getImgPath().size() > 0) {
            String imgUrl = item.getCmsCustomStyle().getImgPath().get(0);
            itemIcon.load(imgUrl);
        }

        // The source name shows only when the article has one and the server config's show_source
        // is above zero.
        if (!TextUtils.isEmpty(item.getReferName())
                && AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_source() > 0) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            newsReferNameLabel.setText(item.getReferName());
        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }

        // The hit-count container depends on show_hit_count alone; concatenating with an empty
        // string turns the count into text.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_hit_count() > 0) {
            newsHitCountLabel.setText("" + item.getHitCount());
            hitContainer.setVisibility(View.VISIBLE);
        } else {
            hitContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getView() {
        // Looks up each child of the row by id into the fields that setCMSStyleItemData writes to.
        itemLable = (TextViewX) Utility.findViewById(view, R.id.itemLable);
        itemIcon = (NetImageViewX)Utility.findViewById(view,R.id.itemIcon);
        bigimg_comment = (TextViewX) Utility.findViewById(view,R.id.bigimg_comment);
        newsTypeLabel = (TextViewX) Utility.findViewById(view,R.id.newsTypeLabel);

        newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view, R.id.hitContainer);
    }
}
