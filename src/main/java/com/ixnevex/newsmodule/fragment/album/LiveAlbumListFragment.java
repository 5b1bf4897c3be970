/*
 * Shows a catalog's articles as an expandable list with a video group and an audio group,
 * optionally topped by an image banner. The first onResume after initView calls onRefresh, which
 * resets pageNum to 1 and asks the NewsListDataInvoker for the catalog's article list. The result
 * arrives in BaseAlbumListDataInvokeCallBack.success. On page 1 it clears the groups and moves the
 * leading articles into the banner. It then fills both groups, refreshes the adapter and expands
 * every group that has children. The isLoading flag, pageNum and attached are shared by these
 * steps and keep a second request from starting while one is pending.
 */
package com.ixnevex.newsmodule.fragment.album;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.assembly.banner.NetImageBannerX;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.album.live.LiveAlbumNewsListAdaprer;
import com.ixnevex.newsmodule.fragment.BaseExpandListFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveAlbumListFragment
        extends
        BaseExpandListFragment<LiveAlbumNewsListAdaprer, List<String>, Map<String, List<ArticleItem>>, String, ArticleItem>
        implements NetImageBanner.OnItemClickListener {
    /**
     * Count of leading articles moved from the video list into the banner on page 1, read from the
     * server config and defaulting to 3.
     */
    protected int maxBannerSize;
    protected List<ArticleItem> bannerData;
    /**
     * Catalog arguments kept from the fragment arguments or from the bundle stored under
     * "SaveArgs" in the saved state.
     */
    protected Bundle arguments = null;
    protected NewsListDataInvoker dataInvoker;
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
    protected String catalogID;
    protected CatalogItem catalogItem;
    protected NetImageBannerX banner;
    /**
     * True only after addBanner has built the banner; success checks it before it touches
     * bannerData.
     */
    protected boolean haveBanner = false;

    @SuppressWarnings("rawtypes")
    protected void initDataInvoker() {
        // The callback is created first because the invoker takes it in its constructor.
        dataCallback = new BaseAlbumListDataInvokeCallBack();
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // initView falls back to this bundle only when getFragmentArguments returns null.
            arguments = savedInstanceState.getBundle("SaveArgs");
        }
        // A LinkedHashMap keeps the groups in insertion order, so video always comes before audio.
        childGropData = new LinkedHashMap<String, List<ArticleItem>>();
        groupLabel = new ArrayList<String>();
        initDataInvoker();

    }

    @Override
    public void initView() {
        attached = false;
        isLoading = false;
        pageNum = 1;
        mLoadingView = findViewById(R.id.mLoadingView);
        mCatalogContentItemListView = (XRefreashExpandableListView) Utility.findViewById(mRootView,
                R.id.mCatalogContentItemListView);
        // Returning true marks the group click as handled, so ExpandableListView skips its default
        // expand or collapse and the groups stay as success left them.
        mCatalogContentItemListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;// 父节点不可以点击
            }
        });

        mCatalogContentItemListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                ArticleItem data = adaptor.getChild(groupPosition, childPosition);
                if (null != data) {
                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(), data.getType(), data, catalogItem);
                }
                // Returning false lets ExpandableListView go on with its default child-click
                // handling after the item is opened.
                return false;
            }
        });
        // The header is added before setAdapter further down; on older Android versions ListView
        // requires this order.
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        mEmptyContent = findViewById(R.id.mEmptyContent);
        adaptor = new LiveAlbumNewsListAdaprer(getActivity());
        adaptor.setBaseExpandableListParents(groupLabel);
        adaptor.setBaseExpandableLisChilds(childGropData);
        if (null != getFragmentArguments()) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        } else if (null != arguments) {
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        }
        // The adapter, the component style adaptor and the LBS header all get the same
        // catalogItem, so it must be resolved before this point.
        adaptor.catalogItem = catalogItem;
        addLBSChosoeHeader(catalogItem);
        addBanner();
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        // Only pull-to-refresh is enabled here, and success keeps pull-load disabled, so paging
        // through onLoadMore never starts from the list gesture.
        mCatalogContentItemListView.setPullLoadEnable(false);
        mCatalogContentItemListView.setPullRefreshEnable(true);
        mCatalogContentItemListView.setAdapter(adaptor);
        mCatalogContentItemListView.setXListViewListener(this);
        // Tapping the empty view swaps it for the loading view and requests page 1 again.
        mEmptyContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LiveAlbumListFragment.this.mEmptyContent.setVisibility(View.GONE);
                LiveAlbumListFragment.this.mLoadingView.setVisibility(View.VISIBLE);
                onRefresh();
            }
        });
    }

    protected void addBanner() {
        int catalogStyle;
        // A null catalog counts as style 0, so the banner is still built.
        if(catalogItem!= null){
            catalogStyle= catalogItem.getCatalogStyle();
        }else{
            catalogStyle=0;
        }
        if (catalogStyle > 0) {
            haveBanner = false;
        } else {
            bannerData = new ArrayList<ArticleItem>();
            String defNum;
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null) {
                defNum = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getContent_list_banner();
            } else {
                defNum = "3";
            }
            // An empty or null config value falls back to 3; otherwise the string is parsed, so
            // "5" moves up to five articles into the banner.
            maxBannerSize = TextUtils.isEmpty(defNum) ? 3 : Integer.valueOf(defNum);
            banner = new NetImageBannerX(getActivity());
            int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            banner.currentFocusItemColor = mainColor;
            banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            // The height is the screen width scaled by the banner's DefaultDelta, so a
            // 1080-pixel-wide screen with a factor of 0.5 gives 540 pixels.
            int deltaDpInt = (int) (getResources().getDisplayMetrics().widthPixels * banner.DefaultDelta);
            banner.defaultHeight = deltaDpInt;
            // Index 0 puts the banner above anything addLBSChosoeHeader has already placed in the
            // header container.
            headerViewContainer.addView(banner, 0);
            banner.dotContainer.setVisibility(View.VISIBLE);
            banner.currentImage.setVisibility(View.GONE);
            haveBanner = true;
            banner.setOnItemClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != dataInvoker) {
            dataInvoker.destory();
            dataInvoker = null;
        }
        attached = false;
        if (null != componetContainer) {
            componetContainer.dispose();
        }
        componetContainer = null;
    }

    @Override
    public void onResume() {
        // The empty-tips view is looked up here so that it is set before the base class's onResume
        // runs.
        if (emptyTipsText == null) {
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        }
        super.onResume();
        // initView and onDestroy reset attached to false, so each new view triggers exactly one
        // automatic refresh.
        if (!attached) {
            attached = true;
            onRefresh();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ablum_list;
    }

    public class BaseAlbumListDataInvokeCallBack
            extends
            BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData result) {
            if (adaptor != null) {
                isLoading = false;
                // Page 1 replaces everything: the adapter's lists, the components and the banner
                // are cleared before the new data goes in.
                if (pageNum == 1) {
                    if (null != adaptor.getBaseExpandableListParents()) {
                        adaptor.getBaseExpandableListParents().clear();
                    }
                    if (null != adaptor.getBaseExpandableLisChilds()) {
                        adaptor.getBaseExpandableLisChilds().clear();
                    }
                    componetContainer.updateComponent(result.componentItems);
                    childGropData.clear();
                    if (haveBanner) {
                        bannerData.clear();
                        int maxSize = 0;
                        // The banner takes min(maxBannerSize, list size) items from the front of
                        // articleList. With a limit of 3 and five articles, three go to the banner
                        // and two stay for the video group; with two articles both go to the
                        // banner and the video group is empty.
                        if (result.articleList.size() >= maxBannerSize) {
                            maxSize = maxBannerSize;
                        } else {
                            maxSize = result.articleList.size();
                        }
                        for (int i = 0; i < maxSize; i++) {
                            bannerData.add(result.articleList.remove(0));
                        }
                        refreshBanner();
                    }
                }
                // The labels are rebuilt on every response, so there are always exactly two
                // groups, in the same order.
                groupLabel.clear();
                String videoKey = getResources().getString(R.string.livealbum_video);
                groupLabel.add(videoKey);
                // Later pages append to the existing child list; page 1 stores the result's own
                // list object in the map.
                if (childGropData.containsKey(videoKey) && pageNum != 1) {
                    childGropData.get(videoKey).addAll(result.articleList);
                } else {
                    childGropData.put(videoKey, result.articleList);
                }
                String audioKey = getResources().getString(R.string.livealbum_audio);
                groupLabel.add(audioKey);
                if (childGropData.containsKey(audioKey) && pageNum != 1) {
                    childGropData.get(audioKey).addAll(result.audioList);
                } else {
                    childGropData.put(audioKey, result.audioList);
                }

                mCatalogContentItemListView.setPullLoadEnable(false);
                mCatalogContentItemListView.setPullLoadEnable(false);
                adaptor.setBaseExpandableListParents(groupLabel);
                adaptor.setBaseExpandableLisChilds(childGropData);
                adaptor.groupOpend = result.isOpenedGroup();
                adaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);
                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();
                if (childGropData.size() == 0 && result.componentItems.size() == 0) {
                    mEmptyContent.setVisibility(View.VISIBLE);
                } else {
                    mEmptyContent.setVisibility(View.GONE);
                }
                // Only non-empty groups are expanded, so an empty audio or video group stays
                // collapsed.
                for (int i = 0; i < adaptor.getGroupCount(); i++) {
                    if (adaptor.getChildrenCount(i) > 0) {
                        mCatalogContentItemListView.expandGroup(i);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // isLoading is cleared only in success, so any refresh or load-more request made while it
        // is set is ignored.
        if (!isLoading) {
            isLoading = true;
            pageNum = 1;
            if (mCatalogContentItemListView != null) {
                mCatalogContentItemListView.setRefreshTime(null);
                getNewsListData();
            }
        }
    }

    protected void getNewsListData() {
        dataInvoker.getArticleListById(catalogID, pageNum, 0);
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // A later page makes success append to both group lists instead of replacing them.
            pageNum++;
            getNewsListData();
        }
    }

    protected void refreshBanner() {
        if (bannerData.size() != 0) {
            // If the fragment is not yet attached, the banner keeps its old items even though
            // bannerData was refilled.
            if (attached) {
                banner.cleanAll();
                for (ArticleItem item : bannerData) {
                    banner.addItem(item.getLogo(), item.getTitle(),
                            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), item.getType());
                }
                banner.updateLayout();
            }
        }
    }

    @Override
    public void onClick(NetImageBanner parent, int position, Object tag) {
        // Banner positions match bannerData indexes, because refreshBanner adds the items in list
        // order.
        ArticleItem item = bannerData.get(position);
        item.setParentId(catalogID);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read from the argument bundle in initView.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);

        super.onSaveInstanceState(outState);
    }

}
