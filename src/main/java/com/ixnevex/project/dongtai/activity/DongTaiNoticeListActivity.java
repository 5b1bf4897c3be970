/*
 * Shows the notice list for one catalog. onCreate takes the CatalogItem passed under "catalog" and
 * builds a DongTaiNoticeListFragment with an adapter for it. It hands the item and its id to the
 * fragment as arguments, places the fragment in the newsContentFragment container, and uses the
 * catalog name as the title.
 */
package com.ixnevex.project.dongtai.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.project.dongtai.R;
import com.ixnevex.project.dongtai.adaptor.DongTaiNoticeListAdapter;
import com.ixnevex.project.dongtai.fragment.news.DongTaiNoticeListFragment;

public class DongTaiNoticeListActivity extends BaseBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry this extra; getCatid and getCatname below are called on
		// it without a null check.
		CatalogItem catalogItem = getIntent().getParcelableExtra("catalog");
		DongTaiNoticeListFragment contentFragment = new DongTaiNoticeListFragment();
		contentFragment.setAdaptor(new DongTaiNoticeListAdapter(this, catalogItem));
		Bundle bundle = new Bundle();
		bundle.putParcelable("catalog", catalogItem);
		bundle.putString("id", catalogItem.getCatid());
		contentFragment.setArguments(bundle);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.newsContentFragment, contentFragment);
		transaction.show(contentFragment);
		transaction.commit();
		setTitle(catalogItem.getCatname());
	}

	@Override
	public int getLayoutResID() {
		return R.layout.dongtai_noticelist_activity;
	}

	@Override
	public void changedTheme(int mainBgColor, int statusbarBgColor) throws Exception {

	}
}
