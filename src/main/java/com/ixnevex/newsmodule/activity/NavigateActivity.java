/*
 * Shows the second-level navigation for one catalog passed under the "catalogs" key. onCreate
 * builds the navigation fragment at once, or, when "showSecondTag" is set, first asks
 * NavigateDataInvoker for the child catalogs. Both the success and the fault callback end in
 * initNavigateChild, so the fragment appears either way. initNavigateChild also decides whether
 * the top second-level skin is loaded, which in turn governs the navigation bar style and whether
 * setNewsTitle sets a title.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.navigate.TableNavigateFragmentChild;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment;
import com.ixnevex.newsmodule.model.NavigateListReciver;
import com.ixnevex.newsmodule.utils.NavigateDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

/**
 * 显示二级导航
 */
public class NavigateActivity extends BaseBackActivity implements DataInvokeCallBack<NavigateListReciver> {

    /**
     * Key used both for the incoming intent extra and for the fragment's argument list.
     */
    public static final String Catalogs = "catalogs";

    /**
     * Holds the parent catalog first, followed by any children appended in success; it is handed
     * to the fragment as its argument list.
     */
    ArrayList<CatalogItem> catalogs = new ArrayList<>();

    CatalogItem catalog;

    TableCatalogItemsFragment navigateFragment;

    View mLoadingView;

    View mEmptyContent;

    NavigateDataInvoker navigateDatainvoker;

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);
        catalog = getIntent().getParcelableExtra(Catalogs);
        boolean showSecondTag = getIntent().getBooleanExtra("showSecondTag", false);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            if (catalog != null) {
                setTitle(catalog.getCatname());
            }
        }
        // Without a catalog extra no fragment is built and the loading view stays shown.
        if (catalog != null) {
            catalogs.add(catalog);
            if (showSecondTag) {
                navigateDatainvoker = new NavigateDataInvoker(this);
                navigateDatainvoker.invokeChildNavigate(catalog.getCatid());
            } else {
                initNavigateChild();
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_navigate_activity;
    }

    protected void initNavigateChild() {
        navigateFragment = new TableNavigateFragmentChild();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(Catalogs, catalogs);
        // The second-level skin is only considered when there is a single catalog, that is when no
        // children were added, and its type is one of the three listed values.
        if (catalogs.size() == 1) {
            String type = catalogs.get(0).getCatalog_type();
            if ("9".equals(type) || "18".equals(type) || "10".equals(type)) {
                needLoadSecondBg = true;
                loadSecondSkinBg();
            }
        }
        navigateFragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.navigateContent, navigateFragment);
        transaction.show(navigateFragment);
        // commitAllowingStateLoss lets this run from the asynchronous data callback even after the
        // activity state has been saved, where commit would throw.
        transaction.commitAllowingStateLoss();
        mLoadingView.setVisibility(View.GONE);
        setNewsTitle();
    }

    boolean needLoadSecondBg = false;

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        // Both the type check in initNavigateChild and the base class setting must agree before
        // the skin is loaded.
        return needLoadSecondBg && super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return needLoadSecondBg ? AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar() : null;
    }

    protected void setNewsTitle() {
        // With the skin shown no title is set here. Otherwise the server config title wins, then
        // the catalog name when isNavigateTitle holds, then the intent's "title" extra.
        if (!needLoadTopSecondBgSkin()) {
            if (!TextUtils.isEmpty(getServerConfigTitle())) {
                setTitle(getServerConfigTitle());
            } else {
                if (isNavigateTitle() && catalog != null) {
                    setTitle(catalog.getCatname());
                } else {
                    String title = getIntent().getStringExtra("title");
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the data request and drops the catalog list once the activity is closing.
        if (navigateDatainvoker != null) {
            navigateDatainvoker.destory();
        }
        navigateDatainvoker = null;
        if (catalogs != null) {
            catalogs.clear();
        }
        catalogs = null;
    }

    @Override
    public void success(NavigateListReciver data) {
        // Children are appended after the parent, so the fragment receives the parent at index 0.
        catalogs.addAll(data.catalogs);
        initNavigateChild();
    }

    @Override
    public void fault(Object data) {
        initNavigateChild();
    }
}
