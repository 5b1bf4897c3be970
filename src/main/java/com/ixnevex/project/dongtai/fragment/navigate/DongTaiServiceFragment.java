/*
 * Shows a news list with a banner, topped by a grid of service entries from
 * DongTaiServiceGridAdaptor. initOther inflates that grid into the header container with the
 * fragment as its click listener. Every grid tap opens the entry's URL and title in
 * WebViewPageActivity. The inner callback handles list results: it moves the leading articles of
 * page 1 into the banner and steps pageNum back on failure.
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
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.project.dongtai.R;
import com.ixnevex.project.dongtai.adaptor.DongTaiServiceGridAdaptor;
import com.ixnevex.project.dongtai.model.DongTaiGridItemData;

public class DongTaiServiceFragment extends NewsListWidthBannerFragment{
	
	DongTaiServiceGridAdaptor serviceGridAdaptor;
	EmbedGridView embedGridView;
	
	public int getLayoutResID() {
		return R.layout.dongtai_fragment_catalog_content_list;
	}
	
	protected void initOther() {
		super.initOther();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dongtai_service_listview_headergrid, null);
		embedGridView = (EmbedGridView)view;
		// Clicks come back to this fragment's onItemClick.
		embedGridView.setOnItemClickListener(this);
		serviceGridAdaptor = new DongTaiServiceGridAdaptor(getActivity());
		embedGridView.setAdapter(serviceGridAdaptor);
		headerViewContainer.addView(embedGridView);
	}
	
	protected void getNewsListData() {
		super.getNewsListData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap that NoDoubleClickUtils counts as a double click does nothing.
		if (!NoDoubleClickUtils.isDoubleClick()) {
			Intent intent = new Intent();
			// The ArticleItem carries the entry's URL and title with comments set to "0"; the same
			// title and URL also go out as plain extras.
			ArticleItem data = new ArticleItem();
			data.setIsComment("0");
			DongTaiGridItemData itemData = serviceGridAdaptor.getItem(position);
			data.setUrl(itemData.url);
			data.setTitle(itemData.title);
			intent.setClass(getActivity(), WebViewPageActivity.class);
			intent.putExtra("data", data);
			// The item's needToken goes out under "tag".
			intent.putExtra("tag", itemData.needToken);
			intent.putExtra("title", data.getTitle());
			intent.putExtra("share", true);
			intent.putExtra("collection", false);
			intent.putExtra("url", data.getUrl());
			startActivity(intent);
		}
	}

	@Override
	protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
		return DongTaiNewsDataInvokeCallBack.class;
	}
	
	public class DongTaiNewsDataInvokeCallBack extends BaseNewsListFragment.BaseDataInvokeCallBack<ArticleListData> {
		@Override
		public void success(ArticleListData result) {
			isLoading = false;
			// Only page 1 feeds the banner. For example, with maxBannerSize 3 and 10 articles, the
			// first 3 move to bannerData and 7 stay in the result. Later pages leave the banner as
			// it is.
			if (pageNum == 1) {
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
			// pageNum goes back by one, so the failed page is not counted as loaded.
			pageNum--;
			mLoadingView.setVisibility(View.GONE);
			mCatalogContentItemListView.stopLoadMore();
			mCatalogContentItemListView.stopRefresh();
		}
	}
	
}
