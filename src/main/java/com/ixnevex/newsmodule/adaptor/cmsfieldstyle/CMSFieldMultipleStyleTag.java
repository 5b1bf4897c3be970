/*
 * Fills one article list row that shows a title, a comment count and up to three pictures side by
 * side. setCMSStyleItemData calls inflate() before using the fields that getView looks up, then
 * gives each picture its default look and its load. Each picture is sized through resizeItemImage,
 * either at once or on the first pre-draw after the view has been measured. Showing the comment,
 * source and hit count depends on the article's flags and the server config.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * cms多图展示类型
 */
public class CMSFieldMultipleStyleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    TextView photoNewsTitile;
    TextView photoNewsComment;
    NetImageViewX img1;
    NetImageViewX img2;
    NetImageViewX img3;
    public TextViewX newsReferNameLabel;
    public TextViewX newsHitCountLabel;

    public View hitContainer;

    public CMSFieldMultipleStyleTag(View v) {
        super(v);
    }

    public void setCMSStyleItemData(final ArticleItem articleItem) {
        inflate();

        photoNewsTitile.setText(articleItem.getTitle());
        String comment = serializeCommentNum(articleItem.getCommentCount());
        photoNewsComment.setText(comment);

        // Comments count as allowed only when isComment is exactly "1"; null or any other value
        // hides the count.
        boolean isAllowComment = "1".equals(articleItem.getIsComment());
        //对后台配置的评论数进行判断 是否配置了可以显示 显示评论数 否则不显示

        boolean showComment = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).isAllowShowComment();

        // All three must hold: the article allows comments, the server config allows showing them,
        // and serializeCommentNum returned a non-empty string.
        photoNewsComment.setVisibility(isAllowComment && showComment && !TextUtils.isEmpty(comment) ? View.VISIBLE
                : View.GONE);

        // The three views are walked in order, so view i pairs with image path i.
        final NetImageViewX itemImages[] = new NetImageViewX[] {img1, img2, img3};
        for (int i = 0; i < itemImages.length; i++) {
            final NetImageViewX itemImageViewX = itemImages[i];
            itemImages[i].defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            itemImages[i].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();

            // A view with width 0, not yet measured, is resized from a pre-draw listener instead.
            // The listener removes itself after the first pass with a measured width, so it
            // resizes only once, and it returns true so drawing goes ahead.
            if (itemImageViewX.getMeasuredWidth() > 0) {
                resizeItemImage(itemImageViewX);
            } else {
                itemImageViewX.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                if (itemImageViewX.getMeasuredWidth() > 0) {
                                    itemImageViewX.getViewTreeObserver().removeOnPreDrawListener(this);
                                    resizeItemImage(itemImageViewX);
                                }
                                return true;
                            }
                        });
            }
            itemImages[i].setDefaultRes();

            // Paths beyond the third are ignored, and a view with no matching path keeps the
            // default set by setDefaultRes.
            if (i < articleItem.getCmsCustomStyle().getImgPath().size()) {
                itemImages[i].load(articleItem.getCmsCustomStyle().getImgPath().get(i));
            }
        }

        // The source name needs both a non-empty refer name and show_source above zero.
        if (!TextUtils.isEmpty(articleItem.getReferName())
                && AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_source() > 0) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            newsReferNameLabel.setText(articleItem.getReferName());
        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }

        // Hit-count visibility depends only on show_hit_count being above zero.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_hit_count() > 0) {
            newsHitCountLabel.setText("" + articleItem.getHitCount());
            hitContainer.setVisibility(View.VISIBLE);
        } else {
            hitContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getView() {
        photoNewsTitile = (TextView) view.findViewById(R.id.photoNewsTitile);
        photoNewsComment = (TextView) view.findViewById(R.id.photoNewsComment);
        img1 = (NetImageViewX)view.findViewById(R.id.img1);
        img2 = (NetImageViewX)view.findViewById(R.id.img2);
        img3 = (NetImageViewX)view.findViewById(R.id.img3);

        newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view, R.id.hitContainer);
    }

    /**
     * 计算item 图片显示的真实高度 保持图片的宽高比例
     * 
     * @param itemImageViewX
     */
    protected void resizeItemImage(NetImageViewX itemImageViewX) {
        // The height comes from the screen width, not the view's own width: two dividers and both
        // side margins are taken off and the rest is split in three. For example, 1080 px with 10
        // px dividers and 30 px margins gives (1080 - 20 - 60) / 3 = 333, and 333 * 3 / 4 =
        // 249.75, cast down to 249 px.
        ViewGroup.LayoutParams imageLayoutParams = itemImageViewX.getLayoutParams();
        int dividerSize = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int paddinglr=view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        int signleSize = (view.getResources().getDisplayMetrics().widthPixels - dividerSize * 2-paddinglr*2)
                / 3;

        // 宽高比 4:3
        imageLayoutParams.height = (int) (signleSize / (4f / 3f));
        itemImageViewX.setLayoutParams(imageLayoutParams);
        itemImageViewX.requestLayout();

        // postInvalidate asks the whole row to redraw and may be called from any thread.
        view.postInvalidate();
    }
}
