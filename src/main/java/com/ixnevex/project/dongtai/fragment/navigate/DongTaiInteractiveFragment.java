/*
 * Shows a news list with a banner, topped by a grid of shortcut entries. initOther inflates the
 * grid, binds it to DongTaiInteractiveGridAdaptor and adds it to the header container, with the
 * fragment itself as click listener. Tapping the fifth entry opens the notice list activity for a
 * catalog; any other entry opens its URL in WebViewPageActivity. The inner callback receives list
 * data and, for the first page only, moves its leading articles into the banner.
 */
package com.ixnevex.project.dongtai.fragment.navigate;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.project.dongtai.R;
import com.ixnevex.project.dongtai.activity.DongTaiNoticeListActivity;
import com.ixnevex.project.dongtai.adaptor.DongTaiInteractiveGridAdaptor;
import com.ixnevex.project.dongtai.model.DongTaiGridItemData;

public class DongTaiInteractiveFragment extends NewsListWidthBannerFragment{
	
	DongTaiInteractiveGridAdaptor interactiveGridAdaptor;
	EmbedGridView embedGridView;
	
	
	public int getLayoutResID() {
		return R.layout.dongtai_fragment_catalog_content_list;
	}

	protected void initOther() {
		super.initOther();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dongtai_listview_headergrid, null);
		embedGridView = (EmbedGridView)view;
		// The fragment handles clicks itself through onItemClick below.
		embedGridView.setOnItemClickListener(this);
		interactiveGridAdaptor = new DongTaiInteractiveGridAdaptor(getActivity());
		embedGridView.setAdapter(interactiveGridAdaptor);
		headerViewContainer.addView(embedGridView);
	}
	
	protected void getNewsListData() {
		super.getNewsListData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps that NoDoubleClickUtils reports as a double click are ignored, so one tap opens one
		// page.
		if (!NoDoubleClickUtils.isDoubleClick()) {
			Intent intent = new Intent();
			DongTaiGridItemData itemData = interactiveGridAdaptor.getItem(position);
			if(position != 4){
				ArticleItem data = new ArticleItem();
				data.setIsComment("0");
				data.setUrl(itemData.url);
				data.setTitle(itemData.title);
				intent.setClass(getActivity(), WebViewPageActivity.class);
				intent.putExtra("data", data);
				// The grid item's needToken goes out under "tag".
				intent.putExtra("tag", itemData.needToken);
				intent.putExtra("title", data.getTitle());
				intent.putExtra("url", data.getUrl());
				intent.putExtra("share", true);
				intent.putExtra("collection", false);
				startActivity(intent);
			}else{
				// 第5项打开公告栏目列表，url字段作为栏目id
				CatalogItem item = new CatalogItem();
				item.setCatid(itemData.url);
				item.setCatname(itemData.title);
				intent.setClass(getActivity(), DongTaiNoticeListActivity.class);
				intent.putExtra("catalog", item);
				startActivity(intent);
			}
		}
	}

	@Override
	protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
		// Hands the base fragment the inner callback class below in place of its default one.
		return DongTaiNewsDataInvokeCallBack.class;
	}
	
	public class DongTaiNewsDataInvokeCallBack extends BaseNewsListFragment.BaseDataInvokeCallBack<ArticleListData> {
		@Override
		public void success(ArticleListData result) {
			// isLoading is cleared first on both success and fault, since the load is over either
			// way.
			isLoading = false;
			if (pageNum == 1) {
				// Example: with maxBannerSize 3 and 10 articles, the first 3 are removed into
				// bannerData and 7 stay in result.articleList; with 2 articles, both go to the
				// banner.
				int length = (result.articleList.size() >= maxBannerSize) ? maxBannerSize : result.articleList.size();
				bannerData.clear();
				for (int i = 0; i < length; i++) {
					ArticleItem articleItem = result.articleList.remove(0);
					bannerData.add(articleItem);
				}
				refreshBanner();
			}
			mLoadingView.setVisibility(View.GONE);
			mCatalogContentItemListView.stopLoadMore();
			mCatalogContentItemListView.stopRefresh();
		}
		
		@Override
		public void fault(Object result) {
			isLoading = false;
			// Decrements pageNum, so the failed page is not counted as loaded.
			pageNum--;
			mLoadingView.setVisibility(View.GONE);
			mCatalogContentItemListView.stopLoadMore();
			mCatalogContentItemListView.stopRefresh();
		}
	}
	
}
