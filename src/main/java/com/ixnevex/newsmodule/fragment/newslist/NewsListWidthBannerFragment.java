/*
 * Base news list with an image banner above the list. On the first page the callback moves the
 * leading articles into bannerData, refreshes the banner and fills the adapter with the rest,
 * while later pages only append. The banner is created in initOther through addBanner, which
 * subclasses override to set haveBanner false instead. Tapping a slide opens the matching article
 * from bannerData.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.assembly.banner.NetImageBannerX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表页带有Banner的基础内容列表页面
 */

public class NewsListWidthBannerFragment extends BaseNewsListFragment implements NetImageBanner.OnItemClickListener {
    protected NetImageBannerX banner;
    protected List<ArticleItem> bannerData = new ArrayList<>();
    protected int maxBannerSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * maxBannerSize comes from the server config's content_list_banner: an empty value or a
     * missing config gives 3, "5" gives 5, and a non-numeric value makes Integer.valueOf throw.
     */
    public NewsListWidthBannerFragment() {
        String bannerNum;
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null)
            bannerNum = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_banner();
        else
            bannerNum = "3";
        //限制Banner中的轮播数量，取自服务端配置。
        maxBannerSize = (TextUtils.isEmpty(bannerNum) ? 3 : Integer.valueOf(bannerNum));
    }

    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return NewsListDataInvokeCallBack.class;
    }


    @Override
    protected void initOther() {
        super.initOther();
        // addBanner runs after the base initOther, and a subclass override of it decides whether
        // the banner appears.
        addBanner();
    }

    protected void addBanner() {
        banner = new NetImageBannerX(getActivity());
        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
        banner.currentFocusItemColor = color;
        banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        // The banner height is the screen width in pixels times DefaultDelta, truncated to an int.
        int bannerMinWidth = (int) (getResources().getDisplayMetrics().widthPixels * banner.DefaultDelta);
        banner.defaultHeight = bannerMinWidth;
        // Index 0 puts the banner above any header views already added.
        headerViewContainer.addView(banner, 0);
        banner.dotContainer.setVisibility(View.VISIBLE);
        banner.currentImage.setVisibility(View.GONE);
        // Tells the response callback to move the first articles into the banner.
        haveBanner = true;
        banner.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_news_itemcontent;
    }


    /**
     * 请求到数据刷新banner
     */
    protected void refreshBanner() {
        // Nothing is redrawn when there is no banner data or the fragment is detached; otherwise
        // every slide is rebuilt in bannerData order.
        if (bannerData.size() == 0 || !attached) return;
        banner.cleanAll();
        for (ArticleItem item : bannerData) {
            banner.addItem(item.getLogo(), item.getTitle(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), item.getType());
        }
        banner.updateLayout();
    }

    @Override
    public void onClick(NetImageBanner slideBar, int position, Object data) {
        // position indexes bannerData in the order the slides were added, and the catalog id is
        // set as parent before the article opens.
        ArticleItem item = bannerData.get(position);
        item.setParentId(catalogID);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) banner.cleanAll();
    }

    public class NewsListDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData data) {
            // Without an adapter the response is ignored and isLoading stays unchanged.
            if (adaptor == null) return;
            isLoading = false;
            mCatalogContentItemListView.setPullLoadEnable(data.more);
            if (pageNum == 1) {
                if (haveBanner) {
                    bannerData.clear();
                    // Takes at most maxBannerSize leading articles and removes them from the list;
                    // for example, 10 articles with a limit of 3 give 3 slides and 7 rows, and 2
                    // articles give 2 slides and no rows.
                    int size = data.articleList.size() >= maxBannerSize ? maxBannerSize : data.articleList.size();
                    for (int i = 0; i < size; i++)
                        bannerData.add(data.articleList.remove(0));
                    refreshBanner();
                }
                // The first page clears old rows and refreshes the components; later pages skip
                // this and append.
                if (adaptor.getListContentData() != null) {
                    adaptor.getListContentData().clear();
                }
                componetContainer.updateComponent(data.componentItems);
            }
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(data.articleList);
            } else {
                adaptor.getListContentData().addAll(data.articleList);
            }
            adaptor.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
            // The empty view shows only when the banner, the list and componentList are all empty.
            if (bannerData.size() == 0 && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && data.componentList.size() == 0) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
        }
    }
}
