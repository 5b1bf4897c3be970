/*
 * Activity-list variant of the news list that reuses the base setup and paging. It swaps in its
 * own adaptor and forces a fixed item type before opening an entry.
 */
package com.ixnevex.newsmodule.fragment.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.activity.ActivityListAdaptor;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

public class ActivityListFragment extends BaseNewsListFragment {

	@Override
	public void initView() {
		super.initView();
		// Replaces the adaptor that the base installed, after catalogItem has been read from the
		// arguments.
		adaptor = new ActivityListAdaptor(getActivity(), catalogItem);
		mCatalogContentItemListView.setAdapter(adaptor);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_fragment_activitylist;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int index = position;
		index -= mCatalogContentItemListView.getHeaderViewsCount();
		if (index >= 0) {
			ArticleItem item = (ArticleItem) adaptor.getItem(index);
			item.setParentId(catalogID);
			// Turning off the link flag and forcing the type makes OpenItemNewsHandle route every
			// entry the same way.
			item.setLinkNews(false);
			item.setType(1008611);
			NewsItemClickUtils.OpenItemNewsHandle(getActivity(),
					item.getType(), item,catalogItem);
		}
	}

}
