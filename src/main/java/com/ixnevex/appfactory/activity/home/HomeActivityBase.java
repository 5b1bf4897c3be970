/*
 * Base for home screens that show content in one of two ways: as a ViewPager of top-level
 * fragments driven by a bottom tab group, or as one fragment at a time in a FrameLayout. init
 * looks up the views, runs the subclass's initDefaultStyle, then attaches the page listener. Tabs
 * and pages follow each other: checking a tab moves the pager, and selecting a page checks the tab
 * at the same index and tells INaviateState fragments which one is chosen.
 * updateTableFrameStyleLBSItem can rename a tab and rebuild its fragment from a CatalogItem.
 */
package com.ixnevex.appfactory.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.view.HomeNavigateRadioBtn;
import com.ixnevex.appfactory.view.HomeNavigateRadioGroup;
import com.ixnevex.assembly.adapter.CatalogContentFragmentAdapter;
import com.ixnevex.assembly.broadcast.NetStatusBroadcast;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.fragment.INaviateState;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.reslib.broadcast.GeneralBroadcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeActivityBase extends AbstractHomeActivity implements
        GeneralBroadcast.BroadcastReciveHandle, ViewPager.OnPageChangeListener,
        NetStatusBroadcast.NetStatusHandle{

    protected HomeNavigateRadioGroup homeTableGuideGroup;
    protected ViewPager fragmentContainer;
    protected FrameLayout fragmentLayout;
    protected ArrayList<ModuleItem> moduleItems = new ArrayList<ModuleItem>();
    protected NetImageView skinFooterImage;
    protected View homeTableContainer, homeBottomDivider;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_home_base;
    }

    @Override
    protected void init() {
        // initChildren must run first because the later steps use the views it finds. An exception
        // from initDefaultStyle is only printed, so setListener still runs on a partly set up
        // screen.
        initChildren();
        try {
            initDefaultStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setListener();
    }

    protected abstract void initDefaultStyle() throws Exception;

    protected void initChildren() {
        homeTableGuideGroup = (HomeNavigateRadioGroup) Utility.findViewById(
                mRootView, R.id.homeTableGuideGroup);
        skinFooterImage = (NetImageView) Utility.findViewById(mRootView,
                R.id.skinFooterImage);
        fragmentContainer = (ViewPager) findViewById(
                R.id.fragmentContainer);
        fragmentLayout = (FrameLayout) findViewById(
                R.id.fragmentLayout);
        homeTableContainer = Utility.findViewById(mRootView,
                R.id.homeTableContainer);
        homeBottomDivider = Utility.findViewById(mRootView,
                R.id.homeBottomDivider);
    }

    protected void setListener() {
        fragmentContainer.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {

        // Checking the button fires its listener, which calls setCurrentItem with this same index.
        if (homeTableGuideGroup.getChildCount() > position) {
            RadioButton view = (RadioButton) homeTableGuideGroup
                    .getChildAt(position);
            view.setChecked(true);
        }

        // The cast assumes setFragmentViewPagerAdaptor installed the adapter.
        CatalogContentFragmentAdapter ada = (CatalogContentFragmentAdapter) fragmentContainer
                .getAdapter();
        Fragment fragment = ada.getItem(position);
        // Notification happens only if the selected fragment implements INaviateState. It is
        // marked chosen and each other INaviateState fragment is marked unchosen; otherwise no
        // fragment is told anything.
        if (fragment != null && fragment instanceof INaviateState) {
            ((INaviateState) fragment).choosed();
            for (Fragment item : ada.getList()) {
                if (item != null && item instanceof INaviateState) {
                    if (item != fragment) {
                        ((INaviateState) item).unChosoed();
                    }
                }
            }
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    protected void loadTabels() {
        homeTableGuideGroup.removeAllViews();
        // The tab group is hidden for zero or one module. Button i is bound to page i, so the
        // buttons and the pager's pages must share one order.
        if (moduleItems.size() <= 1) {
            homeTableGuideGroup.setVisibility(View.GONE);
        } else {
            homeTableGuideGroup.setVisibility(View.VISIBLE);
        }
        List<HomeNavigateRadioBtn> buttons = homeTableGuideGroup
                .loadTabels(moduleItems);
        for (int i = 0; i < buttons.size(); i++) {
            setRadionBtnListener(buttons.get(i), i);
        }
        homeTableGuideGroup.invalidate();

        // The footer is shown only when the config names one; otherwise its visibility is left as
        // it was.
        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                .getFooter())) {
            skinFooterImage.setVisibility(View.VISIBLE);
            skinFooterImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                    .getFooter());
        }

    }

    protected void setRadionBtnListener(RadioButtonX button, final int index) {
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only becoming checked moves the pager; the uncheck of the previous button is
                // ignored.
                if (isChecked) {
                    fragmentContainer
                            .setCurrentItem(index);
                }
            }
        });
    }

    /*********************** 一级导航 *******************/

    protected List<Fragment> initTableFragment(List<Navigate> navigates) {
        // Creates at most bottom_table_maxcount fragments. Navigates that yield no fragment are
        // skipped, but each fragment still gets its navigate index i. With a limit of 5 and seven
        // navigates where the second gives null, fragments come from navigates 0, 2, 3, 4 and 5,
        // and navigate 6 is never reached. The adapter is set only for a non-empty list.
        List<Fragment> list = new ArrayList<Fragment>();
        Fragment module;
        int maxCount = getResources().getInteger(R.integer.bottom_table_maxcount);
        for (int i = 0; i < navigates.size(); i++) {
            Navigate navigate = navigates.get(i);
            module = AppModuleUtils.getNavigateFragment(navigate, i, this);
            if (null != module) {
                list.add(module);
            }
            if (list.size() >= maxCount) {
                break;
            }
        }
        if (list.size() > 0) {
            setFragmentViewPagerAdaptor(list);
        }
        return list;
    }

    /**
     * Switches to pager mode and opens on the first page; an offscreen limit of 1 keeps one page
     * on each side of the current one alive.
     */
    protected void setFragmentViewPagerAdaptor(List<Fragment> list) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragmentLayout.setVisibility(View.GONE);
        CatalogContentFragmentAdapter adaptor = new CatalogContentFragmentAdapter(
                getSupportFragmentManager(), list);
        adaptor.needDestory = false;
        fragmentContainer.setAdapter(adaptor);
        fragmentContainer.setCurrentItem(0);
        fragmentContainer.setOffscreenPageLimit(1);
    }

    /********************** 二级导航 *************************/

    protected void initSingleFragment(Fragment fragment) {
        // Switches to frame mode. show only makes an already added fragment visible, so the caller
        // must add it to the fragment manager first. A null fragment changes nothing.
        if (null != fragment) {
            fragmentContainer.setVisibility(View.GONE);
            fragmentLayout.setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            trans.show(fragment);
            trans.commit();
        }
    }

    /**
     * Does nothing unless lastFragment is in the pager adapter. Its index is used for the tab to
     * rename. When needDestoryLastFragment is false, the same index is also the slot whose
     * fragment is replaced by one built from a Navigate copied from catalogItem. If that build
     * returns null, the old fragment stays.
     */
    protected final void updateTableFrameStyleLBSItem(CatalogItem catalogItem, Fragment lastFragment, boolean needDestoryLastFragment) {
        CatalogContentFragmentAdapter adaptor = (CatalogContentFragmentAdapter) fragmentContainer.getAdapter();
        if (adaptor.getList().contains(lastFragment)) {
            int position = adaptor.getList()
                    .indexOf(lastFragment);
            if (position < homeTableGuideGroup.getChildCount()) {
                RadioButton button = (RadioButton) homeTableGuideGroup
                        .getChildAt(position);
                button.setText(catalogItem.getCatname());
            }

            if (!needDestoryLastFragment) {
                Navigate navigate = new Navigate();
                navigate.setId(catalogItem.getCatid());
                navigate.setCategory(catalogItem.getCatalog_type());
                navigate.setName(catalogItem.getCatname());
                navigate.setLbs_ide(catalogItem.getLbs_ide());
                navigate.setLbsItem(catalogItem.getLbsItem());
                navigate.setLbsItemList(catalogItem.getLbsItemList());
                navigate.setStyle(catalogItem.getCatalogStyle());
                Fragment newFragment = AppModuleUtils.getNavigateFragment(navigate, position, this);
                if (null != newFragment) {
                    adaptor.setItem(position, newFragment);
                }
            }
        }
    }


}
