/*
 * Adapts video news rows the same way as the live adaptor: a cached VideoNewsViewHolder is taken
 * from the row's tag, and setViewHolderData picks a catalog extra style, a CMS custom style or the
 * default style. The extra layout and the default base layout both begin as ViewStubs; each is
 * inflated on first use and its holder is created straight after.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * VideoNewsListItemStyleAdaptor.
 */
public class VideoNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public VideoNewsListItemStyleAdaptor() {
        super();
    }

    public VideoNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public VideoNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @SuppressWarnings("checkstyle:magicnumber")
    @Override protected void setNewsTypeViewHolderData(ViewGroup view, ArticleItem articleItem,
            int position) {
        // Caching the holder in the tag lets recycled rows skip the view lookups and stub
        // inflation.
        VideoNewsViewHolder holder = (VideoNewsViewHolder) view.getTag();
        if (holder == null) {
            holder = new VideoNewsViewHolder(view);
            view.setTag(holder);
        }
        setViewHolderData(view, holder, articleItem);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_video_collection;
    }

    @SuppressWarnings("checkstyle:magicnumber")
    @Override public int getLayoutResID(ArticleItem articleItem) {
        // Only type 10086 uses the base adaptor's layout; types 5 and 9 and every other type get
        // the video collection layout.
        switch (articleItem.getType()) {
            case 10086:
                return super.getLayoutResID(articleItem);
            case 5:
            case 9:
                return R.layout.aappfactory_itemliststyle_video_collection;
            default:
                return R.layout.aappfactory_itemliststyle_video_collection;
        }
    }

    @SuppressWarnings("checkstyle:magicnumber")
    public void setViewHolderData(View view, VideoNewsViewHolder viewHolder,
            ArticleItem articleItem) {
        // Cleared on each bind so a recycled row does not keep a previous CMS style; only the CMS
        // branch fills it.
        viewHolder.cmsFieldStyleHolder.hide();
        int cataLogStyle = 0;
        if (catalogItem != null) {
            cataLogStyle = catalogItem.getCatalogStyle(); // 栏目样式
        }
        // Every positive catalog style uses the same first extra layout, and its data is filled
        // through the inherited setExtraStyleNewsItemData.
        if (cataLogStyle > 0) {
            viewHolder.extraVideoStyle.setVisibility(View.VISIBLE);
            viewHolder.defaultVideoStyle.setVisibility(View.GONE);
            viewHolder.hideExtraStyleAllChildView();
            if (viewHolder.extraStyleHolder.extraVideoStyleLayout1 instanceof ViewStub) {
                viewHolder.extraStyleHolder.extraVideoStyleLayout1 =
                        ((ViewStub) viewHolder.extraStyleHolder.extraVideoStyleLayout1).inflate();
                viewHolder.extraStyleHolder.initExtraVideoStyle1Holder();
            }
            setExtraStyleNewsItemData((ViewGroup) viewHolder.extraStyleHolder.extraVideoStyleLayout1,
                    viewHolder.extraStyleHolder.extraVideoStyle1Holder, articleItem);
        } else {
            // A CMS style counts only when it is present and its type is non-zero; otherwise the
            // default layout is bound.
            if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
                viewHolder.defaultVideoStyle.setVisibility(View.GONE);
                viewHolder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
            } else {
                viewHolder.extraVideoStyle.setVisibility(View.GONE);
                // Inflation must come before initDefaultStyleHolder, which tags the inflated view;
                // after this the field holds the real view and the block is skipped.
                if (viewHolder.baseVideoStyleLayout instanceof ViewStub) {
                    viewHolder.baseVideoStyleLayout =
                            ((ViewStub) viewHolder.baseVideoStyleLayout).inflate();
                    viewHolder.initDefaultStyleHolder();
                }
                viewHolder.defaultVideoStyle.setVisibility(View.VISIBLE);
                viewHolder.hideDefaultStyleAllChildView();

                setBaseNewsItemData((ViewGroup) viewHolder.baseVideoStyleLayout,
                        viewHolder.defaultStyleHolder, articleItem);
            }
        }


    }

}
