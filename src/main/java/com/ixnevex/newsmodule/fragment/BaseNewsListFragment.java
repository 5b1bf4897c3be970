/*
 * Shows a paged, pull-to-refresh list of articles for one catalog, with a component header and an
 * optional location header above it. onCreate builds the header container, the callback and the
 * data invoker. initView binds the views, the adaptor and the arguments, and onResume fires the
 * first refresh once. Refresh and load-more share pageNum and the isLoading flag. The callback's
 * success or fault clears that flag, merges or rolls back the page, and toggles the loading and
 * empty views.
 */
package com.ixnevex.newsmodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.interfaces.LBSNavigate;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.LocationChooseHeader;

public class BaseNewsListFragment extends BaseNavigateFragment implements InterfaceLayout,
		XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener, LBSNavigate {
	protected LinearLayout headerViewContainer;
	protected ComponentContainer componetContainer;
	protected CatalogItem catalogItem;
	protected String catalogID;
	/**
	 * One-based page index: onRefresh resets it to 1, onLoadMore increments it before requesting,
	 * and fault decrements it.
	 */
	protected int pageNum = 1;
	protected int pageSize = 15;
	protected BaseAdaptor adaptor;
	public XRefreashListView mCatalogContentItemListView;
	public View mLoadingView;
	public View mEmptyContent;
	protected TextView emptyTipsText;
	/**
	 * Blocks overlapping requests; it is set before each request and cleared by the callback.
	 */
	protected boolean isLoading = false;
	/**
	 * Becomes true on the first onResume so that only this resume triggers an automatic refresh;
	 * initView and onDestroy reset it.
	 */
	protected boolean attached = false;
	protected NewsListDataInvoker dataInvoker;
	protected final String SaveAdaptor = "SaveAdaptor";
	protected final String SaveArgs = "SaveArgs";

	/**
	 * 返回一个数据请求的回调函数，如果需要新闻列表自定义，请重写该方法，并用到子类中,只需返回一个你自定义新闻列表的列表的回调类
	 */
	protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
		return BaseNewsDataInvokeCallBack.class;
	}

	protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;

	private void initCallBackInstance() {
		// A non-static inner class's constructor takes the enclosing fragment as its hidden first
		// parameter, so the first public constructor is called with this fragment; an override
		// must return an inner class with that constructor shape.
		Class<?> classRef = getDataInvokeCallBackClass();
		try {
			dataCallback = (BaseDataInvokeCallBack<? extends BaseMessageReciver>) classRef
					.getConstructors()[0].newInstance(BaseNewsListFragment.this);
		} catch (Exception e) {
			// If instantiation throws, the stack trace is printed and dataCallback stays null,
			// which initDataInvoker then passes on.
			e.printStackTrace();
		}
	}

	protected void initDataInvoker() {
		// Needs initCallBackInstance to have run first, as onCreate orders them.
		dataInvoker = new NewsListDataInvoker(dataCallback);
	}

	/**
	 * 数据请求成功和失败的回调流程
	 */
	public abstract class BaseDataInvokeCallBack<T> implements
			DataInvokeCallBack<T> {

		@Override
		public void fault(Object object) {
			isLoading = false;
			// Undoes the increment made by onLoadMore so that the same page is requested again
			// next time.
			pageNum--;
			mLoadingView.setVisibility(View.GONE);
			mCatalogContentItemListView.stopLoadMore();
			mCatalogContentItemListView.stopRefresh();
			// The empty view appears only when the adaptor holds no articles, so a failed
			// load-more keeps the existing list visible.
			if (adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
				mEmptyContent.setVisibility(View.VISIBLE);
			} else {
				mEmptyContent.setVisibility(View.GONE);
			}
		}

	}

	public class BaseNewsDataInvokeCallBack extends
			BaseDataInvokeCallBack<ArticleListData> {

		@Override
		public void success(ArticleListData result) {
			if (adaptor != null) {
				isLoading = false;
				// Load-more stays available only while the result reports more pages.
				mCatalogContentItemListView.setPullLoadEnable(result.more);
				// Page 1 comes from a refresh, so old articles are dropped and the component
				// header is rebuilt before appending.
				if (pageNum == 1) {
					if (adaptor.getListContentData() != null) {
						adaptor.getListContentData().clear();
					}
					componetContainer.updateComponent(result.componentItems);
				}
				// The first result list is adopted directly, and later pages are appended to it.
				if (adaptor.getListContentData() == null) {
					adaptor.setListContentData(result.articleList);
				} else {
					adaptor.getListContentData()
							.addAll(result.articleList);
				}
				adaptor.notifyDataSetChanged();
				mLoadingView.setVisibility(View.GONE);
				mCatalogContentItemListView.stopLoadMore();
				mCatalogContentItemListView.stopRefresh();
				// For example, zero articles with two component items still hides the empty view,
				// since the header has content.
				if ((adaptor.getListContentData() != null && adaptor
						.getListContentData().size() != 0)
						|| result.componentItems.size() != 0) {
					mEmptyContent.setVisibility(View.GONE);
				} else {
					mEmptyContent.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the arguments bundle, which initView falls back on when
			// getFragmentArguments returns null.
			arguments = savedInstanceState.getBundle(SaveArgs);
		}
		// The header container exists before initView so it can be added as a list header there;
		// the component container is its child.
		headerViewContainer = new LinearLayout(getActivity());
		headerViewContainer.setOrientation(LinearLayout.VERTICAL);
		componetContainer = new ComponentContainer(getActivity());
		componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
		headerViewContainer.addView(componetContainer);
		initCallBackInstance();
		initDataInvoker();
	}

	@Override
	public void initView() {
		attached = false;
		isLoading = false;
		pageNum = 1;
		mLoadingView = findViewById(R.id.mLoadingView);
		mCatalogContentItemListView = (XRefreashListView) Utility.findViewById(
				mRootView, R.id.mCatalogContentItemListView);
		mEmptyContent = findViewById(R.id.mEmptyContent);
		if (adaptor == null) {
			adaptor = new NewsListItemStyleAdaptor(getActivity());
		}
		// Fragment arguments take precedence; otherwise the restored or subclass-set bundle
		// supplies the catalog id and item.
		if (getFragmentArguments() != null) {
			arguments = getFragmentArguments();
			catalogID = arguments.getString("id");
			catalogItem = arguments.getParcelable("catalog");
		} else if (arguments != null) {
			catalogID = arguments.getString("id");
			catalogItem = arguments.getParcelable("catalog");
		}
		// Headers appear in the order they are added, so the location header sits above the
		// component header.
		addLBSChosoeHeader();
		mCatalogContentItemListView.addHeaderView(headerViewContainer);
		// Only adaptors derived from NewsListItemBaseAdaptor receive the catalog; a cast failure
		// from a custom adaptor is logged and ignored.
		try {
			((NewsListItemBaseAdaptor) adaptor).catalogItem = catalogItem;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "" + e.getMessage());
		}
		// Load-more starts disabled, and success turns it on when more pages exist.
		mCatalogContentItemListView.setPullLoadEnable(false);
		mCatalogContentItemListView.setPullRefreshEnable(true);
		mCatalogContentItemListView.setFooterDividersEnabled(false);
		mCatalogContentItemListView.setAdapter(adaptor);
		mCatalogContentItemListView.setXListViewListener(this);
		mCatalogContentItemListView.setOnItemClickListener(this);
		// Tapping the empty view retries from page 1 and shows the loading view meanwhile.
		mEmptyContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEmptyContent.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				onRefresh();
			}
		});
	}

	/**
	 * 添加LBS定位头部
	 */
	protected void addLBSChosoeHeader() {
		// Added only for catalogs with an LBS item; dime_fifty is resolved to pixels for the
		// current density and becomes the header's visible height.
		if (catalogItem != null && catalogItem.getLbsItem() != null) {
			int maxLBSH = getActivity().getResources().getDimensionPixelSize(
					R.dimen.dime_fifty);
			LocationChooseHeader locationChooseHeader = new LocationChooseHeader(
					getActivity());
			locationChooseHeader.catalogItem = catalogItem;
			locationChooseHeader.tag = FGTag.TagID;
			locationChooseHeader.setVisiableHeight(maxLBSH);
			mCatalogContentItemListView.addHeaderView(locationChooseHeader);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the invoker and drops the reference before the list data and components are
		// cleared.
		if (dataInvoker != null) {
			dataInvoker.destory();
			dataInvoker = null;
		}
		if (adaptor != null && adaptor.getListContentData() != null) {
			adaptor.getListContentData().clear();
		}
		attached = false;
		if (componetContainer != null) {
			componetContainer.dispose();
		}
		componetContainer = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, with two header views a tap at position 5 opens adaptor item 3, while taps
		// on headers give a negative index and are ignored.
		int index = position;
		index -= mCatalogContentItemListView.getHeaderViewsCount();
		if (index >= 0) {
			ArticleItem item = (ArticleItem) adaptor.getItem(index);
			item.setParentId(catalogID);
			NewsItemClickUtils.OpenItemNewsHandle(getActivity(),
					item.getType(), item, catalogItem);
		}
	}

	@Override
	public void onResume() {
		// Looked up once and cached across resumes.
		if (emptyTipsText == null) {
			emptyTipsText = (TextView) Utility.findViewById(mRootView,
					R.id.emptyTipsText);
		}
		super.onResume();
		if (!attached) {
			attached = true;
			onRefresh();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_catalog_itemcontent;
	}

	public void setAdaptor(BaseAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	@Override
	public void onRefresh() {
		// A refresh requested while any request is running is dropped rather than queued.
		if (!isLoading) {
			isLoading = true;
			pageNum = 1;
			if (mCatalogContentItemListView != null) {
				mCatalogContentItemListView.setRefreshTime(null);
				getNewsListData();
			}
		}
	}

	/**
	 * 获取新闻列表
	 */
	protected void getNewsListData() {
		// Subclasses can override this to change the request, and its result arrives at
		// dataCallback.
		dataInvoker.getArticleListById(catalogID, pageNum, pageSize);
	}

	@Override
	public void onLoadMore() {
		// pageNum is incremented before the request, so after the first page, page 2 is asked for.
		if (!isLoading) {
			isLoading = true;
			pageNum++;
			getNewsListData();
		}
	}

	// ---------------------------------------------------------------
	// 定位选择设置与设置显示
	boolean chooseLocationVisible = false;

	@Override
	public void setChooseLocationVisible(boolean value) {
		chooseLocationVisible = value;
	}

	@Override
	public boolean getChooseLocationVisible() {
		return chooseLocationVisible;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same keys that initView reads from the arguments bundle.
		outState.putString("id", catalogID);
		outState.putParcelable("catalog", catalogItem);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10086: location choose request code
		if (requestCode == 10086
				&& resultCode == Activity.RESULT_OK) {
			// Forwards only successful results, passing this fragment as the LBSNavigate target.
			LBSChooseListener.getInstance().onActivityResult(data, this);
		}
	}

	/**
	 * an extension for use of the class
	 */
	protected Bundle arguments = null;
	protected boolean haveBanner = false;
}
