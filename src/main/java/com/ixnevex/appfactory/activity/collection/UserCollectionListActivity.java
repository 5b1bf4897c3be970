/*
 * Hosts a collection list fragment inside a back-navigable screen. onCreate builds a placeholder
 * catalog whose id, type and code are all "0" and whose name is the collection string. It hands
 * that catalog to the fragment's list adaptor and, together with its id, to the fragment's
 * arguments. It then swaps the fragment into the content container and sets the title.
 */
package com.ixnevex.appfactory.activity.collection;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.collection.CollectionListFragment;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;

public class UserCollectionListActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_collectionlistactivity;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adaptor and the "catalog" argument receive this same object, so both see the same
        // zero ids.
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("0");
        catalog.setCatalog_type("0");
        catalog.setCatalogCode("0");
        catalog.setCatname(getResources().getString(R.string.collection));

        // The more button gets a listener that does nothing, so tapping it has no effect.
        mMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        CollectionListFragment collectionListFragment = new CollectionListFragment();

        collectionListFragment.setAdaptor(new NewsListItemStyleAdaptor(this, catalog));
        // The id is read back from the catalog, so it is always "0" here.
        String id = catalog.getCatid();
        Bundle bundle = new Bundle();
        bundle.putParcelable("catalog", catalog);
        bundle.putString("id", id);
        collectionListFragment.setArguments(bundle);

        FragmentTransaction mFragmentTransaction = null;
        //将fragment放入内容区域
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in newsContentFragment before adding this one, and
        // the transaction runs only after commit is processed.
        mFragmentTransaction.replace(R.id.newsContentFragment, collectionListFragment);
        mFragmentTransaction.show(collectionListFragment);
        mFragmentTransaction.commit();

        //设置title
        setTitle(R.string.collection);
    }

    @Override
    public void changedTheme(int dayThemeC, int nightThemeC) throws Exception {
    }


}
