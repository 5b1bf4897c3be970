/*
 * Shows a live channel as a pull-to-refresh list whose footer holds an embedded grid of articles.
 * initView builds both views and reads the catalog id and item, and LiveChannelDataInvokeCallBack
 * fills the grid's adaptor page by page. Grid taps open the article through NewsItemClickUtils.
 * The catalog id and item are saved under the same "id" and "catalog" keys that initView reads
 * back.
 */
package com.ixnevex.newsmodule.fragment.video.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

/**
 * 列表+组图频道样式的列表
 *
 */
@SuppressLint("InflateParams")
public class GridStyleLiveChannelListFragment extends BaseNewsListFragment {
    /**
     * Adaptor attached to the outer list view; the grid itself uses the inherited adaptor field.
     */
    LiveNewsListItemStyleAdaptor componentAdaptor;
    @Override
    public void initView() {
        // The grid is inflated with no parent and only gets shown once it is placed in
        // headerViewContainer below.
        EmbedGridView gridView = (EmbedGridView) LayoutInflater.from(getActivity()).inflate(R.layout.aappfactory_livechannellist_headergrid, null);
        gridView.setOnItemClickListener(this);
        attached = false;
        isLoading = false;
        pageNum = 1;
        mLoadingView = findViewById(R.id.mLoadingView);
        mCatalogContentItemListView = (XRefreashListView) findViewById(R.id.mCatalogContentItemListView);
        mCatalogContentItemListView.addFooterView(headerViewContainer);//必须要在setAdapter之前添加，否则，不显示。
        mEmptyContent = findViewById(R.id.mEmptyContent);
        // Fresh fragment arguments take priority; otherwise arguments already held, such as ones
        // restored from saved state, supply the catalog id and item.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        } else if (arguments != null) {
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        }
        componentAdaptor = new LiveNewsListItemStyleAdaptor(getActivity(),catalogItem);
        // The inherited adaptor drives the grid, and it is the one that success() fills and
        // onItemClick() reads.
        adaptor = new LiveNewsListItemStyleAdaptor(getActivity(),catalogItem);
        gridView.setAdapter(adaptor);
        headerViewContainer.addView(gridView);
        mCatalogContentItemListView.setPullLoadEnable(false);//初始为不加载更多
        mCatalogContentItemListView.setPullRefreshEnable(true);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        // Clearing the adapter first makes the list view rebind with the footer added above.
        mCatalogContentItemListView.setAdapter(null);
        mCatalogContentItemListView.setAdapter(componentAdaptor);
        mCatalogContentItemListView.setXListViewListener(this);
        // Tapping the empty view swaps it for the loading view and reloads from the first page
        // through onRefresh.
        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                onRefresh();
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//组图的点击事件
        // The position comes from the grid, so it indexes the grid adaptor directly.
        ArticleItem mArticleItem = (ArticleItem) adaptor.getItem(position);
        // The parent catalog id is stamped on the item before it is opened.
        mArticleItem.setParentId(catalogID);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), mArticleItem.getType(), mArticleItem, catalogItem);
    }
    /**
     * Supplies LiveChannelDataInvokeCallBack as the callback type for this fragment's data
     * requests.
     */
    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return LiveChannelDataInvokeCallBack.class;
    }
    /**
     * 自定义实现的数据回调
     * 如果需要对数据做特殊处理，在这里实现
     *
     */
    public class LiveChannelDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData result) {
            // The result is ignored if the grid adaptor has not been created yet.
            if(null != adaptor){
                isLoading = false;
                // Load-more stays enabled only while the server reports more pages.
                mCatalogContentItemListView.setPullLoadEnable(result.more);
                // The first page refreshes the component container and clears old grid rows, so a
                // refresh replaces the data instead of appending to it.
                if (pageNum == 1) {
                    componetContainer.updateComponent(result.componentItems);
                    if (adaptor.getListContentData() != null) {
                        adaptor.getListContentData().clear();
                    }
                }
                if (adaptor.getListContentData() == null) {
                    adaptor.setListContentData(result.articleList);//小图
                } else {
                    adaptor.getListContentData().addAll(result.articleList);
                }
                adaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);
                // Both load-more and refresh are stopped, whichever of them started this request.
                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();
                // The empty view is hidden if either the grid has rows or componentList is
                // non-empty; for example, page 1 with 0 articles and 2 components still hides it.
                if ((adaptor.getListContentData() != null && adaptor.getListContentData().size() != 0)||result.componentList.size()!=0) {
                    mEmptyContent.setVisibility(View.GONE);
                } else {
                    mEmptyContent.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that initView reads, so a recreated fragment keeps its catalog.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }
}
