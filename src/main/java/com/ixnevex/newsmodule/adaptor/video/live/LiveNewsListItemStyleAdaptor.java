/*
 * Adapts live-stream news rows by choosing among three layouts held by one cached
 * LiveNewsViewHolder: a catalog-specific extra style, a CMS custom style, or the default style.
 * setNewsTypeViewHolderData gets or creates the holder from the row's tag and passes it to
 * setViewHolderData, which picks the branch from the catalog style and the item's CMS style. The
 * extra and default sub-layouts start as ViewStubs; each is inflated the first time its branch
 * runs, and its holder is set up right after.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * 直播新闻列表样式适配器 LiveNewsListItemStyleAdaptor.
 */
public class LiveNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public LiveNewsListItemStyleAdaptor() {
        super();
    }

    public LiveNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public LiveNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @SuppressWarnings("checkstyle:magicnumber")
    @Override protected void setNewsTypeViewHolderData(ViewGroup view, ArticleItem articleItem,
            int position) {
        // The holder is kept in the row view's tag, so a recycled row reuses its lookups and
        // inflated stubs instead of building them again.
        LiveNewsViewHolder holder = (LiveNewsViewHolder) view.getTag();
        if (holder == null) {
            holder = new LiveNewsViewHolder(view);
            view.setTag(holder);
        }
        setViewHolderData(view, holder, articleItem);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_live_collection;
    }

    @SuppressWarnings("checkstyle:magicnumber")
    @Override public int getLayoutResID(ArticleItem articleItem) {
        // Only type 10086 goes to the base adaptor's layout; type 3 and every other type use the
        // live collection layout.
        switch (articleItem.getType()) {
            case 10086:
                return super.getLayoutResID(articleItem);
            case 3:
                return R.layout.aappfactory_itemliststyle_live_collection;
            default:
                return R.layout.aappfactory_itemliststyle_live_collection;
        }
    }

    @SuppressWarnings("checkstyle:magicnumber")
    public void setViewHolderData(View view, LiveNewsViewHolder viewHolder,
            ArticleItem articleItem) {
        int cataLogStyle = 0;
        if (catalogItem != null) {
            cataLogStyle = catalogItem.getCatalogStyle(); // 栏目样式
        }
        // Hidden on every bind so a recycled row that last showed a CMS style does not keep it;
        // only the CMS branch below fills it again.
        viewHolder.cmsFieldStyleHolder.hide();
        // Any positive catalog style, for example 1 or 2, takes the extra layout;
        // setExtraLiveStyleItemData then tells style 1 apart from the rest.
        if (cataLogStyle > 0) {
            viewHolder.extraLiveStyle.setVisibility(View.VISIBLE);
            viewHolder.defaultLiveStyle.setVisibility(View.GONE);
            viewHolder.hideExtraStleAllChildView();
            setExtraLiveStyleItemData(viewHolder.extraStyleHolder, articleItem);
        }
        else {
            // A CMS custom style counts only when it is present and its type is non-zero; a null
            // style or type 0 falls through to the default layout.
            if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle()
                    .getType() != 0) {
                viewHolder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
            } else {
                viewHolder.extraLiveStyle.setVisibility(View.GONE);
                viewHolder.defaultLiveStyle.setVisibility(View.VISIBLE);
                viewHolder.hideDefaultStyleAllChildView();
                // Once inflated, the field holds the real view, so later binds skip this block;
                // initDefaultStyleHolder must follow the reassignment because it tags that
                // inflated view.
                if (viewHolder.baseLiveStyleLayout instanceof ViewStub) {
                    //viewstub 要用一个返回值才能接收。这个不能删除，会显示不出来控件
                    viewHolder.baseLiveStyleLayout =
                            ((ViewStub) viewHolder.baseLiveStyleLayout).inflate();
                    viewHolder.initDefaultStyleHolder();
                }
                setBaseNewsItemData((ViewGroup) viewHolder.baseLiveStyleLayout,
                        viewHolder.defaultStyleHolder, articleItem);
            }

        }
    }

    @SuppressWarnings("checkstyle:magicnumber")
    public void setExtraLiveStyleItemData(LiveNewsExtraStyleHolder styleHolder,
            ArticleItem articleItem) {
        int cataLogStyle = 0;
        if (catalogItem != null) {
            cataLogStyle = catalogItem.getCatalogStyle(); // 栏目样式
        }
        // Style 1 uses the first extra layout and hides the second; any other value, including 0
        // when no catalog is set, uses the second.
        if (cataLogStyle == 1) {
            if (styleHolder.extraLiveStyle1Layout instanceof ViewStub) {
                styleHolder.extraLiveStyle1Layout =
                        ((ViewStub) styleHolder.extraLiveStyle1Layout).inflate();
                styleHolder.initExtraStyle1LayoutHolder();
            }

            styleHolder.extraLiveStyle1Layout.setVisibility(View.VISIBLE);
            styleHolder.extraLiveStyle2Layout.setVisibility(View.GONE);
            styleHolder.extraStyle1LayoutHolder.setExtraLiveStyleItemData(articleItem);
        } else {
            styleHolder.extraLiveStyle1Layout.setVisibility(View.GONE);
            // The second layout is inflated only on first use, so rows that only ever show style 1
            // never create it.
            if (styleHolder.extraLiveStyle2Layout instanceof ViewStub) {
                styleHolder.extraLiveStyle2Layout =
                        ((ViewStub) styleHolder.extraLiveStyle2Layout).inflate();
                styleHolder.initExtraStyle2LayoutHolder();
            }

            styleHolder.extraLiveStyle2Layout.setVisibility(View.VISIBLE);
            styleHolder.extraStyle2LayoutHolder.setExtraLiveStyleItemData(articleItem);
        }
    }
}
