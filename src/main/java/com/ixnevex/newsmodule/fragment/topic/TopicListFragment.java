/*
 * Shows a topic list in which every article is treated as type 8. On the first page, leading
 * articles can be moved into a banner unless the catalog style turns the banner off.
 * TopicListInvokeCallBack fills the component container, the banner and the list from each reply.
 * List and banner taps open the item through NewsItemClickUtils.
 */
package com.ixnevex.newsmodule.fragment.topic;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.adaptor.topic.TopicNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

public class TopicListFragment extends NewsListWidthBannerFragment {
    @Override
    public void initView() {
        super.initView();
        adaptor = new TopicNewsListItemStyleAdaptor(getActivity(), catalogItem);
        mCatalogContentItemListView.setAdapter(adaptor);
    }
    @Override
    protected void addBanner() {
        // A null catalogItem counts as style 0. Any positive style sets haveBanner to false, so
        // the callback never moves articles into a banner.
        int style = catalogItem!=null?catalogItem.getCatalogStyle():0;
        if(style>0){
            haveBanner=false;
        }else{
            super.addBanner();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows come first in the list view. With 2 headers, tapping row 3 opens adaptor
        // item 1, and taps on a header give a negative position and are ignored.
        position -= mCatalogContentItemListView.getHeaderViewsCount();
        if (position >= 0) {
            ArticleItem clickItem = (ArticleItem) adaptor.getItem(position);
            // The parent id is cleared and the type forced to 8 before opening, so every list tap
            // is handled the same way.
            clickItem.setParentId(null);
            clickItem.setType(8);
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), clickItem.getType(), clickItem, catalogItem);
        }
    }
    @Override
    public void onClick(NetImageBanner slider, int position, Object tag) {
        // The banner position indexes bannerData directly, because refreshBanner added the items
        // in that order.
        ArticleItem clickItem = bannerData.get(position);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), clickItem.getType(), clickItem, catalogItem);
    }
    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return TopicListInvokeCallBack.class;
    }
    public class TopicListInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData result_) {
            if (adaptor != null) {
                isLoading = false;
                for (ArticleItem article:result_.articleList){
                    // Every article is set to type 8, including those about to move into the
                    // banner, so banner taps open them the same way.
                    article.setType(8);
                }
                mCatalogContentItemListView.setPullLoadEnable(result_.more);
                // Only the first page updates the components and the banner and clears the list;
                // later pages just append.
                if (pageNum == 1) {
                    componetContainer.updateComponent(result_.componentItems);
                    if (haveBanner) {
                        bannerData.clear();
                        // bsize is the smaller of the list size and maxBannerSize. Each pass
                        // removes the head of the list, so the first bsize articles move to the
                        // banner. For example, 7 articles with maxBannerSize 5 give 5 banner items
                        // and 2 list rows.
                        for (int i = 0,bsize=result_.articleList.size()>=maxBannerSize?maxBannerSize:result_.articleList.size(); i < bsize; i++) {
                            bannerData.add(result_.articleList.remove(0));
                        }
                        refreshBanner();
                    }
                    if (adaptor.getListContentData() != null) {
                        adaptor.getListContentData().clear();
                    }
                }
                // When the adaptor has no list yet, the reply's articleList becomes its list
                // object, and later pages are appended into it.
                if (adaptor.getListContentData() == null) {
                    adaptor.setListContentData(result_.articleList);
                } else {
                    adaptor.getListContentData().addAll(result_.articleList);
                }
                adaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);
                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();
                // The empty view shows only when the banner, the list and componentList are all
                // empty.
                if (bannerData.size() == 0 && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) && result_.componentList.size() == 0) {
                    mEmptyContent.setVisibility(View.VISIBLE);
                } else {
                    mEmptyContent.setVisibility(View.GONE);
                }
            }
        }
    }
}
