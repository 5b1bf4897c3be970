/*
 * Lists one catalog's content as components in a header container above a refreshable list, with
 * an optional location header when the catalog has an LBS item. onCreate builds the data callback
 * reflectively from getDataInvokeCallBackClass and then the NewsListDataInvoker that reports to
 * it. The first load starts in onResume after initView has cleared the attached flag. isLoading
 * blocks overlapping requests. pageNum is shared by the request methods and the callbacks. The
 * catalog id and item come from the fragment arguments, or from the arguments kept from an earlier
 * initView.
 */
package com.ixnevex.newsmodule.fragment.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.LocationChooseHeader;

public class ComponentListFragment extends BaseNavigateFragment implements InterfaceLayout, XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener
{

	// 组件的头部容器
	protected LinearLayout headerViewContainer;
	// 内容的ListView
	public XRefreashListView mCatalogContentItemListView;
	// 内容的Adapter
	protected BaseAdaptor          adaptor;
	/**
	 * Header view that receives each successful response's component items.
	 */
	protected ComponentContainer   componetContainer;
	protected NewsListDataInvoker  dataInvoker;
	protected int                  pageNum                 = 1;
	protected String               catalogID;
	/**
	 * Page size sent with every request.
	 */
	protected int                  pageSize                = 15;
	public View                    mLoadingView, mEmptyContent;
	protected TextView             emptyTipsText;
	/**
	 * True from a request until either callback runs; onRefresh and onLoadMore do nothing
	 * meanwhile.
	 */
	protected boolean              isLoading               = false;
	/**
	 * initView resets this to false and onResume sets it and refreshes, so each new view loads
	 * once.
	 */
	protected boolean              attached                = false;
	protected final String         SaveAdaptor             = "SaveAdaptor";
	protected final String         SaveArgs                = "SaveArgs";
	/**
	 * Kept so that a later initView without fragment arguments can still read the id and catalog.
	 */
	protected Bundle               arguments               = null;

	protected boolean haveBanner = false;

	protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;

	protected CatalogItem catalogItem;

	public void CatalogListContentPagerFragment() {}

	/**
	 * Subclasses may return another callback class; it needs a public constructor taking this
	 * fragment, because initCallBackInstance calls the first public constructor with it.
	 */
	protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass()
	{
		return BaseNewsDataInvokeCallBack.class;
	}

	private void initCallBackInstance()
	{
		Class<?> classRef = getDataInvokeCallBackClass();
		try
		{
			// The single argument is the enclosing fragment that an inner class constructor takes;
			// on any exception the trace is printed and dataCallback is left unset.
			dataCallback = (BaseDataInvokeCallBack)classRef.getConstructors()[0].newInstance(new Object[] { this });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Must run after initCallBackInstance, because the invoker is built with the current callback.
	 */
	protected void initDataInvoker()
	{
		dataInvoker = new NewsListDataInvoker(dataCallback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		headerViewContainer = new LinearLayout(getActivity());
		headerViewContainer.setOrientation(LinearLayout.VERTICAL);
		componetContainer = new ComponentContainer(getActivity());

		// 在获取数据之前就把catalogItem的引用，赋给数据核心对象
		componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
		// The header container is created once here and reused when the view is recreated.
		headerViewContainer.addView(componetContainer);
		initCallBackInstance();
		initDataInvoker();
	}

	@Override
	public void initView()
	{
		this.attached = false;
		this.isLoading = false;
		this.pageNum = 1;
		mLoadingView = findViewById(R.id.mLoadingView);
		mCatalogContentItemListView = (XRefreashListView)findViewById(R.id.mCatalogContentItemListView);
		// Android allows a view only one parent, so the reused header is detached from the old
		// list before it is added to the new one.
		if (headerViewContainer.getParent() instanceof ViewGroup)
		{
			((ViewGroup)headerViewContainer.getParent()).removeViewInLayout(headerViewContainer);
		}
		mCatalogContentItemListView.addHeaderView(headerViewContainer);
		mEmptyContent = findViewById(R.id.mEmptyContent);
		if (this.getFragmentArguments() != null)
		{
			arguments = getFragmentArguments();
			catalogID = arguments.getString("id");
			catalogItem = arguments.getParcelable("catalog");
		}
		else if (arguments != null)
		{
			catalogID = arguments.getString("id");
			catalogItem = arguments.getParcelable("catalog");
		}

		// Set again here because catalogItem is only read from the arguments in this method.
		componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;

		// 显示地图热点
		addLBSChosoeHeader();

		// Load-more starts off and is set from each response's more flag.
		mCatalogContentItemListView.setPullLoadEnable(false);
		mCatalogContentItemListView.setPullRefreshEnable(true);
		mCatalogContentItemListView.setFooterDividersEnabled(false);
		mCatalogContentItemListView.setAdapter(adaptor);
		mCatalogContentItemListView.setXListViewListener(this);
		mCatalogContentItemListView.setOnItemClickListener(this);
		mEmptyContent.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Retrying swaps the empty view for the loading view and reloads from page 1.
				mEmptyContent.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				onRefresh();
			}
		});
	}

	// 显示地图
	protected final void addLBSChosoeHeader()
	{
		// 先判断有没有Lbs热点如果有就显示
		if (catalogItem != null && catalogItem.getLbsItem() != null)
		{
			// The location header gets a fixed height taken from the dime_fifty dimension in
			// pixels.
			final int maxLBSH = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
			LocationChooseHeader lcheader = new LocationChooseHeader(getActivity());
			lcheader.catalogItem = catalogItem;
			lcheader.tag = FGTag.TagID;
			lcheader.setVisiableHeight(maxLBSH);

			mCatalogContentItemListView.addHeaderView(lcheader);
		}
	}

	/**
	 * Failure handling shared by all callbacks: clears isLoading, undoes the page increment, stops
	 * the list indicators and shows the retry area.
	 */
	private abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T>
	{
		@Override
		public void fault(Object object)
		{
			isLoading = false;
			// A failed load-more of page 3 leaves pageNum at 2, so the next load-more asks for 3
			// again.
			pageNum--;

			mLoadingView.setVisibility(View.GONE);

			mCatalogContentItemListView.stopLoadMore();
			mCatalogContentItemListView.stopRefresh();
			mEmptyContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Public and non-static, so the reflective constructor in initCallBackInstance can build it
	 * from this fragment.
	 */
	public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData>
	{

		@Override
		public void success(ArticleListData result)
		{
			isLoading = false;
			mCatalogContentItemListView.setPullLoadEnable(result.more);

			componetContainer.updateComponent(result.componentItems);

			mLoadingView.setVisibility(View.GONE);
			mCatalogContentItemListView.stopLoadMore();
			mCatalogContentItemListView.stopRefresh();
			// The empty view depends only on this response's component count.
			if (result.componentItems.size() == 0)
			{
				mEmptyContent.setVisibility(View.VISIBLE);
			}
			else
			{
				mEmptyContent.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (dataInvoker != null)
		{
			dataInvoker.destory();
			dataInvoker = null;
		}
		attached = false;
		if (componetContainer != null)
		{
			componetContainer.dispose();
		}
		componetContainer = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public void onResume()
	{
		// emptyTipsText is looked up here because initView does not bind it.
		if (emptyTipsText == null) { emptyTipsText = (TextView)Utility.findViewById(mRootView, R.id.emptyTipsText); }
		super.onResume();
		if (!attached)
		{
			attached = true;
			onRefresh();
		}

	}

	@Override
	public int getLayoutResID()
	{
		return R.layout.fragment_catalog_itemcontent;
	}

	/**
	 * Must be set before initView, which gives this adaptor to the list.
	 */
	public void setAdaptor(BaseAdaptor adaptor)
	{
		this.adaptor = adaptor;
	}

	@Override
	public void onRefresh()
	{
		// A refresh started while a request is running is dropped rather than queued.
		if (!isLoading)
		{
			isLoading = true;
			pageNum = 1;
			// The request is sent only once the list view has been created.
			if (mCatalogContentItemListView != null)
			{
				mCatalogContentItemListView.setRefreshTime(null);
				getNewsListData();
			}
		}
	}

	/**
	 * Subclasses can override this to request different data with the same paging fields.
	 */
	protected void getNewsListData()
	{
		dataInvoker.getArticleListById(catalogID, pageNum, pageSize);
	}

	@Override
	public void onLoadMore()
	{
		if (!isLoading)
		{
			isLoading = true;
			pageNum += 1;
			getNewsListData();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Stored under the same keys that initView reads from the fragment arguments.
		outState.putString("id", catalogID);
		outState.putParcelable("catalog", catalogItem);
		super.onSaveInstanceState(outState);
	}

	// 点击lbsitem获取data解析
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);

		// Only results for request code 10086 that came back with RESULT_OK are passed, together
		// with this fragment, to the LBSChooseListener singleton.
		if (requestCode == 10086 && resultCode == Activity.RESULT_OK)
		{
			LBSChooseListener.getInstance().onActivityResult(data, this);
		}
	}

}
