/*
 * Provides the base for catalog fragments that show groups and children in a refreshable
 * expandable list: onCreate builds a vertical header container holding a ComponentContainer,
 * addLBSChosoeHeader adds a location picker header for catalogs with location data, and
 * onActivityResult forwards the picker's result to LBSChooseListener. BaseDataInvokeCallBack gives
 * subclasses a shared failure path that undoes the page step and resets the list state. The
 * adapter type ties group keys K in Parent to child lists of E in the Child map.
 */
package com.ixnevex.newsmodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.LocationChooseHeader;

import java.util.List;
import java.util.Map;

/**
 * 
 * 说明：栏目级别的Fragment,支持无限级目录，采用ExpandableListView。
 */
public abstract class BaseExpandListFragment<T extends BaseExpandableListAdapterX<Parent, Child, K, E>, Parent extends List<K>, Child extends Map<K, List<E>>, K, E>
		extends BaseNavigateFragment implements XRefreashExpandableListView.IXListViewListener {

	/** ExpandableListView扩展 */
	public XRefreashExpandableListView mCatalogContentItemListView;
	public View mEmptyContent, mLoadingView;
	protected TextView emptyTipsText;


	protected final String SaveAdaptor = "SaveAdaptor", SaveArgs = "SaveArgs";


	/** 数据List */
	protected T adaptor;

	/** 标签集合 */
	protected Parent groupLabel;

	/** 子编至集合 */
	protected Child childGropData;

	/** 是否正在加载中标识 */
	protected boolean isLoading = false;

	/** 页码 */
	protected int pageNum = 1;

	/** 每页条数 */
	protected final int pageSize = 0;
	
	/** HeaderView */
	protected LinearLayout headerViewContainer;
	protected ComponentContainer componetContainer;

	/**告诉自己是否依赖于某个Activity */
	protected boolean attached = false;
	@Override
	public int getLayoutResID() {
		return R.layout.fragment_expandlist_newslist;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerViewContainer = new LinearLayout(getActivity());
		headerViewContainer.setOrientation(LinearLayout.VERTICAL);
		
		componetContainer = new ComponentContainer(getActivity());
		headerViewContainer.addView(componetContainer);
	}

	@Override
	public void onDestroy() {
		// Clears the shared group and child collections before the base teardown; both may still
		// be null if no data arrived.
		if (childGropData != null) {
			childGropData.clear();
		}
		if (groupLabel != null) {
			groupLabel.clear();
		}
		super.onDestroy();
	}

	/**
	 * 栏目带有定位信息时添加位置选择头部
	 */
	protected final void addLBSChosoeHeader(CatalogItem catalogItem) {
		if (catalogItem != null && catalogItem.getLbsItem() != null) {

			// mCatalogContentItemListView must already be assigned, since the header is added to
			// it straight away; catalogs without an LBS item get no header.
			int maxLBSH = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);

			LocationChooseHeader locationChooseHeader = new LocationChooseHeader(getActivity());
			locationChooseHeader.catalogItem = catalogItem;
			locationChooseHeader.tag = FGTag.TagID;

			locationChooseHeader.setVisiableHeight(maxLBSH);

			mCatalogContentItemListView.addHeaderView(locationChooseHeader);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10086 with RESULT_OK is handled; any other result is left to the base
		// class call above.
		if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
			LBSChooseListener.getInstance().onActivityResult(data, this);
		}
	}

	/**
	 * 通用处理连接
	 * 
	 * @param <CallBack>
	 */

	public abstract class BaseDataInvokeCallBack<CallBack> implements DataInvokeCallBack<CallBack> {

		@Override
		public void fault(Object e) {
			isLoading = false;
			// 页码还原
			pageNum--;
			// 首先隐藏可能显示的转圈和显示图片
			mLoadingView.setVisibility(View.GONE);

			// Both are stopped since the failure may come from either a refresh or a load-more.
			mCatalogContentItemListView.stopLoadMore();
			mCatalogContentItemListView.stopRefresh();

			// The empty view shows only when an adapter exists and has no children; with no
			// adapter at all it stays hidden.
			if (adaptor != null && (adaptor.getBaseExpandableLisChilds() == null || adaptor.getBaseExpandableLisChilds().size() == 0)) {
				mEmptyContent.setVisibility(View.VISIBLE);

			} else {
				mEmptyContent.setVisibility(View.GONE);
			}
		}
	}
}
