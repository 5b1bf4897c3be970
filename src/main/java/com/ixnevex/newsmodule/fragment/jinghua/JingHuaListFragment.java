/*
 * Shows a catalog's featured list, where each row is a JingHuaItem that groups a catalog with its
 * articles, and offers pull-to-refresh and an empty view that retries when tapped. initView builds
 * the screen itself instead of calling the parent's initView. It reads the catalog id and catalog
 * from getFragmentArguments() or, failing that, from the arguments field. Loading goes through a
 * JingHua data invoker built around the base dataCallback. The inner callback fills this screen's
 * own adapter, turns load-more on or off from the response's more flag, and chooses between the
 * loading, list and empty views.
 */
package com.ixnevex.newsmodule.fragment.jinghua;

import android.os.Bundle;
import android.view.View;

import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.model.news.JingHuaMsgReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaNewsItemAdaptor;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.newsmodule.utils.JingHuaListDataInvoker;

import java.util.ArrayList;

public class JingHuaListFragment extends NewsListWidthBannerFragment {

    /**
     * Holds the JingHuaItem rows; this screen's list and callback use it in place of the inherited
     * adaptor.
     */
    protected JingHuaNewsItemAdaptor jingHuaNewsItemAdaptor;


    @Override
    public void initView() {
        // Resets the attach and loading flags and starts at page 1; super.initView is not called,
        // so every view lookup is done here.
        jingHuaNewsItemAdaptor = new JingHuaNewsItemAdaptor(getActivity());
        attached = false;
        isLoading = false;
        pageNum = 1;
        mLoadingView = findViewById(R.id.mLoadingView);
        mCatalogContentItemListView = (XRefreashListView) findViewById(R.id.mCatalogContentItemListView);
        mEmptyContent = findViewById(R.id.mEmptyContent);
        // Fresh fragment arguments win; otherwise the arguments field, if set, supplies the
        // catalog under the same "id" and "catalog" keys.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        } else {
            if (arguments != null) {
                catalogID = arguments.getString("id");
                catalogItem = arguments.getParcelable("catalog");
            }
        }
        addLBSChosoeHeader();

        // Load-more starts off and is turned on only when a response reports more pages.
        mCatalogContentItemListView.setPullLoadEnable(false);
        mCatalogContentItemListView.setPullRefreshEnable(true);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(jingHuaNewsItemAdaptor);
        mCatalogContentItemListView.setXListViewListener(this);

        // Tapping the empty view hides it, shows the loading view and runs onRefresh again.
        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                JingHuaListFragment.this.onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return JingHuaDataInvokeCallBack.class;
    }


    @Override
    protected void initDataInvoker() {
        // Builds the JingHua invoker around the base dataCallback.
        dataInvoker = new JingHuaListDataInvoker(dataCallback);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_jinghuafragment_news_itemcontent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the keys that initView reads back from arguments.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    public class JingHuaDataInvokeCallBack extends BaseDataInvokeCallBack<JingHuaMsgReciver> {

        public JingHuaDataInvokeCallBack() {
            super();
        }

        @Override
        public void success(JingHuaMsgReciver result) {

            // Finds the first row whose catalog type is "7", sets type 1008611 on each of its
            // articles, then stops; rows after it are not checked.
            ArrayList<JingHuaItem> jingHuaLists = result.jingHuaLists;
            for (JingHuaItem jingHuaItem : jingHuaLists) {
                if ("7".equals(jingHuaItem.catalogItem.getCatalog_type())) {
                    for (ArticleItem articleItem : jingHuaItem.articleItems) {
                        articleItem.setType(1008611);
                    }
                    break;
                }
            }
            isLoading = false;
            mCatalogContentItemListView.setPullLoadEnable(result.more);
            // A first-page response replaces the list, so old rows are cleared before new ones are
            // added; later pages append.
            if (pageNum == 1 && jingHuaNewsItemAdaptor != null && jingHuaNewsItemAdaptor.getListContentData() != null) {
                jingHuaNewsItemAdaptor.getListContentData().clear();
            }
            // When the fragment is detached or has no activity, the rows are dropped and the views
            // are left as they are, though a first-page clear above has already run.
            if (jingHuaNewsItemAdaptor != null && getActivity() != null && attached) {
                if (jingHuaNewsItemAdaptor.getListContentData() == null) {
                    jingHuaNewsItemAdaptor.setListContentData(jingHuaLists);
                } else {
                    jingHuaNewsItemAdaptor.getListContentData().addAll(jingHuaLists);
                }
                jingHuaNewsItemAdaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);
                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();
                // The empty view shows only when the merged list has no rows.
                if (jingHuaNewsItemAdaptor.getListContentData().size() == 0) {
                    mEmptyContent.setVisibility(View.VISIBLE);
                } else {
                    mEmptyContent.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void fault(Object errorMsg) {
            // Steps pageNum back by one and ends refresh and load-more; the empty view shows only
            // if the adapter holds no rows, so a failed later page keeps the rows already shown.
            pageNum--;
            isLoading = false;
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
            if (jingHuaNewsItemAdaptor.getListContentData() == null || jingHuaNewsItemAdaptor.getListContentData().size() == 0) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
        }
    }
}
