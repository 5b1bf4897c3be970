/*
 * Shows one catalog's album as an expandable list with two fixed groups, video then audio, whose
 * data is fetched through AlbumListDataInvoker. onCreate creates the shared group-label list and
 * child map, initView hands these same objects to the adapter, and the success callback refills
 * them in place. onResume starts the first load, and onRefresh and onLoadMore set pageNum and
 * isLoading before requesting data. Both callbacks clear isLoading, hide the loading view, stop
 * the list's refresh and load-more indicators, and decide whether the empty view shows.
 */
package com.ixnevex.newsmodule.fragment.album;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AlbumListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.album.vod.VodAlbumNewsListItemAdapter;
import com.ixnevex.newsmodule.fragment.BaseExpandListFragment;
import com.ixnevex.newsmodule.utils.AlbumListDataInvoker;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>点播专辑列表表列</p>
 *
 */
public class VodAlbumListFragment extends BaseExpandListFragment<VodAlbumNewsListItemAdapter, List<String>, Map<String, List<CatalogItem>>, String, CatalogItem> {

    /**
     * Read from the arguments in initView, sent with every list request, and written to the saved
     * state.
     */
    protected String catalogID;

    protected CatalogItem catalogItem;

    /**
     * Holds the "SaveArgs" bundle restored in onCreate; initView reads it only when
     * getFragmentArguments() returns null.
     */
    protected Bundle arguments = null;

    protected AlbumListDataInvoker dataInvoker;
    /**
     * The callback given to dataInvoker; its success and fault methods update this fragment's list
     * state.
     */
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;

    public void CatalogListContentPagerFragment() {

    }

    /**
     * The callback is built first because the invoker takes it in its constructor.
     */
    protected void initDataInvoker() {
        dataCallback = new BaseAlbumListDataInvokeCallBack();
        dataInvoker = new AlbumListDataInvoker(dataCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            arguments = savedInstanceState.getBundle("SaveArgs");
        }
        // The LinkedHashMap keeps groups in insertion order, so video stays group 0 and audio
        // group 1.
        childGropData = new LinkedHashMap<String, List<CatalogItem>>();
        groupLabel = new ArrayList<String>();
        initDataInvoker();
    }

    public void initView() {
        // Clearing attached here makes the next onResume run the first refresh.
        attached = false;
        isLoading = false;
        pageNum = 1;
        mLoadingView = findViewById(R.id.mLoadingView);
        mCatalogContentItemListView = (XRefreashExpandableListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        mCatalogContentItemListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group-header taps, so users can't collapse or expand
                // groups; success expands them instead.
                return true;
            }
        });
        mCatalogContentItemListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                CatalogItem item = adaptor.getChild(groupPosition, childPosition);
                if (item != null) {
                    NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getCatalogStyle(), item, catalogItem);
                }
                // Returning false leaves the list's default child-click handling in place after
                // the item is opened.
                return false;
            }
        });
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        mEmptyContent = findViewById(R.id.mEmptyContent);
        adaptor = new VodAlbumNewsListItemAdapter(getActivity());
        adaptor.setBaseExpandableListParents(groupLabel);
        adaptor.setBaseExpandableLisChilds(childGropData);
        // Fragment arguments win over the restored bundle; a recreated fragment with no arguments
        // falls back to the "SaveArgs" values.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        } else if (arguments != null) {
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        }
        // The adapter, location header and component adapter all receive the same catalog item.
        adaptor.catalogItem = catalogItem;
        addLBSChosoeHeader(catalogItem);
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        // Load-more starts off; success turns it on or off from data.more.
        mCatalogContentItemListView.setPullLoadEnable(false);
        mCatalogContentItemListView.setPullRefreshEnable(true);
        mCatalogContentItemListView.setAdapter(adaptor);
        mCatalogContentItemListView.setXListViewListener(this);
        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view swaps it for the loading view and reloads from page 1.
                mEmptyContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                onRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }
        attached = false;
        if (componetContainer != null) {
            componetContainer.dispose();
        }
        componetContainer = null;

    }

    public void onResume() {
        if (emptyTipsText == null) {
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        }
        super.onResume();
        // The attached flag limits the automatic load to once per initView, so later resumes keep
        // the current list.
        if (!attached) {
            attached = true;
            this.onRefresh();
        }
    }

    public int getLayoutResID() {
        return R.layout.fragment_ablum_list;
    }

    @Override
    public void onRefresh() {
        // A refresh arriving while a request is in flight is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        pageNum = 1;
        // A request goes out only once the list view exists, that is, after initView.
        if (mCatalogContentItemListView != null) {
            mCatalogContentItemListView.setRefreshTime(null);
            getNewsListData();
        }

    }

    protected void getNewsListData() {
        // Page number comes from pageNum; the last argument is always 0 here.
        dataInvoker.getArticleListById(catalogID, pageNum, 0);
    }

    @Override
    public void onLoadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The page advances before the request, so after page 1 a load-more asks for page 2.
        pageNum++;
        getNewsListData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }


    /**
     * Failure handling shared by the typed callbacks; success is left to subclasses.
     */
    public abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {


        public void fault(Object obj) {
            isLoading = false;
            // Rolls the page back, so a failed load-more from page 1 to 2 returns pageNum to 1.
            pageNum--;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
            // The empty view appears only when no child data remains from an earlier success;
            // otherwise the old content stays.
            if (adaptor != null && (adaptor.getBaseExpandableLisChilds() == null || adaptor.getBaseExpandableLisChilds().size() == 0)) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
        }

    }


    public class BaseAlbumListDataInvokeCallBack extends BaseDataInvokeCallBack<AlbumListData> {

        public void success(AlbumListData data) {
            // With no adapter the response is ignored and isLoading stays set.
            if (adaptor != null) {
                isLoading = false;
                mCatalogContentItemListView.setPullLoadEnable(data.more);
                // On the first page both adapter collections are cleared and the component header
                // is rebuilt from data.componentItems.
                if (pageNum == 1) {
                    if (adaptor.getBaseExpandableListParents() != null) {
                        adaptor.getBaseExpandableListParents().clear();
                    }
                    if (adaptor.getBaseExpandableLisChilds() != null) {
                        adaptor.getBaseExpandableLisChilds().clear();
                    }
                    componetContainer.updateComponent(data.componentItems);
                }
                // Each response rebuilds both groups from scratch, so a later page replaces the
                // video and audio lists instead of appending.
                childGropData.clear();
                groupLabel.clear();
                adaptor.groupOpend = data.isOpenedGroup();
                // The localized labels serve both as group titles and as map keys.
                String label = getResources().getString(R.string.vodalbum_video);
                groupLabel.add(label);
                childGropData.put(label, data.videoList);
                label = getResources().getString(R.string.vodalbum_audio);
                groupLabel.add(label);
                childGropData.put(label, data.audioList);

                adaptor.setBaseExpandableListParents(groupLabel);
                adaptor.setBaseExpandableLisChilds(childGropData);
                adaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);
                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();
                if (childGropData.size() == 0) {
                    mEmptyContent.setVisibility(View.VISIBLE);
                } else {
                    mEmptyContent.setVisibility(View.GONE);
                }
                // Only groups with children are expanded; an empty audio list leaves just the
                // video group open.
                for (int i = 0; i < adaptor.getGroupCount(); i++) {

                    if (adaptor.getChildrenCount(i) > 0) {
                        mCatalogContentItemListView.expandGroup(i);
                    }
                }
            }
        }
    }
}
