/*
 * Hosts a news list for the CatalogItem passed as the "catalog" extra. It builds a
 * NewsListWidthBannerFragment with a NewsListItemStyleAdaptor for that catalog and passes the
 * catalog and its id as arguments. It then places the fragment in newsContentFragment and titles
 * the screen with the catalog name.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

/**
 * 普通新闻列表
 */
public class NewsListActivity extends BaseBackActivity {
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_newslistactivity;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required, since the catalog is dereferenced below without a null check.
        CatalogItem catalog = getIntent().getParcelableExtra("catalog");

        NewsListWidthBannerFragment newsList = new NewsListWidthBannerFragment();
        newsList.setAdaptor(new NewsListItemStyleAdaptor(this, catalog));
        Bundle bundle = new Bundle();
        bundle.putParcelable("catalog", catalog);
        bundle.putString("id", catalog.getCatid());
        newsList.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.newsContentFragment, newsList);
        transaction.show(newsList);
        transaction.commit();
        setTitle(catalog.getCatname());
    }
}
