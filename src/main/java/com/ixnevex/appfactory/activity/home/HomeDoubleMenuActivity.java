/*
 * Home screen with sliding menus on both sides and no bottom tab bar, showing its content through
 * the base class's single-fragment frame mode. initDefaultStyle turns each configured navigate
 * into a left-menu ModuleItem, picks the right menu by the is_member setting and shows position 0.
 * A ChoosedMenuItem broadcast switches content to another position, reusing fragments cached in
 * mSecondNavigateBuffer or creating and adding new ones; the other actions open the menus. When
 * isArable() is true the two menus trade frames. lbsCityChoosed rebuilds a cached fragment from a
 * CatalogItem.
 */
package com.ixnevex.appfactory.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.home.DoubleMenuLeftFragment;
import com.ixnevex.appfactory.fragment.home.MoreSettingFragment;
import com.ixnevex.appfactory.fragment.home.UserCenterHomeFragment;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.broadcast.GeneralBroadcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class HomeDoubleMenuActivity extends HomeActivityBase implements LBSChooseListener.LBSCityChoosed {
    /**
     * Fragments already added to fragmentLayout, keyed by their index in the config's navigate
     * list. Null fragments are never stored, and lbsCityChoosed is the only place that drops an
     * entry.
     */
    protected Map<Integer, Fragment> mSecondNavigateBuffer = new HashMap<Integer, Fragment>();


    @Override
    protected void initChildren() {
        super.initChildren();
        homeTableContainer.setVisibility(View.GONE);
        homeBottomDivider.setVisibility(View.GONE);
        // City choices arrive in lbsCityChoosed.
        LBSChooseListener.getInstance().addLBSChoosedListener(HomeDoubleMenuActivity.this);

    }

    @Override
    protected void initMenu() {
        super.initMenu();
        // Without isArable() the left menu goes into menu_frame_left and the right menu into
        // menu_frame_right; with it, the two swap frames. The secondary layout is set before any
        // transaction targets menu_frame_right.
        if (leftMenu != null) {
            if (!isArable()) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.menu_frame_left, leftMenu).commit();
            } else {
                mSliding.setSecondaryMenu(R.layout.sliding_frameright);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.menu_frame_right, leftMenu).commit();
            }
        }
        if (rightMenu != null) {
            if(!isArable()) {
                mSliding.setSecondaryMenu(R.layout.sliding_frameright);
                getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_right,rightMenu).commit();
            }else{
                getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_left,rightMenu).commit();
            }
        }

        // menus on both sides
        mSliding.setMode(2);
    }

    @Override
    protected void initBroadcaseReciver() {
        broadcast = new GeneralBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("OpenLeftMenu");
        filter.addAction("OpenRightMenu");
        filter.addAction("CloseLeftMenu");
        filter.addAction("CloseRightMenu");
        filter.addAction("ChoosedMenuItem");
        registerReceiver(broadcast, filter);
        broadcast.handle = this;
    }

    @Override
    protected void initDefaultStyle() throws Exception {
        for (Navigate item : AppFactoryGlobalConfig.getAppServerConfigInfo(
                this).getNavigates()) {
            String drawable = null, selectedDrawable = null;
            // Icon entry 0 is the normal icon and entry 1 the selected one; a missing entry stays
            // null.
            if (item.getIcon().size() > 0)
                drawable = item.getIcon().get(0);
            if (item.getIcon().size() > 1)
                selectedDrawable = item.getIcon().get(1);
            moduleItems.add(new ModuleItem(item.getName(),
                    drawable, selectedDrawable, drawable, selectedDrawable, item
                    .getCategory()));
        }
        leftMenu = new DoubleMenuLeftFragment();
        Bundle arg = new Bundle();
        arg.putParcelableArrayList("data", moduleItems);
        leftMenu.setArguments(arg);

        // A positive is_member selects UserCenterHomeFragment as the right menu; zero or less
        // selects MoreSettingFragment.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
            rightMenu = new UserCenterHomeFragment();
            rightMenu.setLeftMenu(false);
        } else {
            rightMenu = new MoreSettingFragment();
            rightMenu.setLeftMenu(false);
        }

        // With no navigates, get(0) in getSecondNavaigateFragment throws, and the base init
        // catches and prints it.
        Fragment fragment = getSecondNavaigateFragment(0);
        initSingleFragment(fragment);

    }

    @Override
    public void broadcastRecivehandle(Intent intent) {
        super.broadcastRecivehandle(intent);
        if ("ChoosedMenuItem".equals(intent.getAction())) {
            // A missing extra means position 0. All cached fragments are hidden in one
            // transaction, and initSingleFragment shows the chosen one in a later transaction, so
            // it ends visible. With 0 and 2 cached and 2 chosen, both are hidden, then 2 is shown
            // again.
            int position = intent.getIntExtra("data", 0);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            for (Integer index : mSecondNavigateBuffer.keySet()) {
                trans.hide(mSecondNavigateBuffer.get(index));
            }
            trans.commitAllowingStateLoss();

            Fragment fragment = getSecondNavaigateFragment(position);
            initSingleFragment(fragment);

        } else if ("OpenLeftMenu".equals(intent.getAction())) {
            if (null != mSliding && null != leftMenu) {
                // With isArable() OpenLeftMenu opens the secondary menu, matching initMenu, which
                // then puts the left menu into menu_frame_right. If that menu is already showing,
                // toggle() is called instead.
                if(isArable()){
                    if (!mSliding.isSecondaryMenuShowing())
                        mSliding.showSecondaryMenu(true);
                    else {
                        mSliding.toggle();
                    }
                }else{
                    if (!mSliding.isMenuShowing())
                        mSliding.showMenu(true);
                    else {
                        mSliding.toggle();
                    }
                }
            }

        } else if ("OpenRightMenu".equals(intent.getAction())) {
            if (null != mSliding && null != rightMenu) {
                // Mirror image: the right menu is opened as the primary menu when isArable() is
                // true, and as the secondary one otherwise.
                if(isArable()){
                    if (!mSliding.isMenuShowing())
                        mSliding.showMenu(true);
                    else {
                        mSliding.toggle();
                    }

                }else{
                    if (!mSliding.isSecondaryMenuShowing())
                        mSliding.showSecondaryMenu(true);
                    else {
                        mSliding.toggle();
                    }
                }
            }
        }
    }

    protected Fragment getSecondNavaigateFragment(int position) {
        // The title is set from the navigate on every call, even on a cache hit. A new fragment is
        // added to fragmentLayout and cached; a null one is neither, and initSingleFragment then
        // ignores it. A position outside the navigate list throws.
        setTitle(AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                .getNavigates().get(position).getName());

        if (mSecondNavigateBuffer.containsKey(position)
                && null != mSecondNavigateBuffer.get(position))
            return mSecondNavigateBuffer.get(position);

        Fragment fragment = AppModuleUtils.getNavigateFragment(
                AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                        .getNavigates().get(position), position, this);

        if (null != fragment) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.fragmentLayout, fragment);
            ft.commitAllowingStateLoss();
            mSecondNavigateBuffer.put(position, fragment);
            fragment = mSecondNavigateBuffer.get(position);
        }

        return fragment;

    }

    /**
     * Acts only when catalogTapFragment is a cached fragment, compared by identity, whose key
     * becomes position. Otherwise nothing changes, not even the menu entry.
     */
    @Override
    public void lbsCityChoosed(CatalogItem catalogItem, Fragment catalogTapFragment, boolean needDestory) {
        int position = -1;
        Fragment fragmentInBuffer = null;
        boolean isInbuffer = false;
        Iterator<Map.Entry<Integer, Fragment>> it = mSecondNavigateBuffer
                .entrySet().iterator();

        while (it != null && it.hasNext()) {
            Map.Entry<Integer, Fragment> entry = it.next();
            position = entry.getKey();
            fragmentInBuffer = entry.getValue();
            if (catalogTapFragment == fragmentInBuffer) {
                isInbuffer = true;
                break;
            }
        }

        if (!isInbuffer) {
            return;
        }

        if (!needDestory) {
            if (isInbuffer) {
                if (null != fragmentInBuffer) {
                    // executePendingTransactions applies the removal at once, before a replacement
                    // is added to the same container. Dropping the cache entry makes
                    // getSecondNavaigateFragment build a new fragment.
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction trans = fm.beginTransaction();
                    trans.remove(fragmentInBuffer);
                    trans.commitAllowingStateLoss();
                    fm.executePendingTransactions();
                    mSecondNavigateBuffer.remove(position);
                }
            }



            Navigate navigate = new Navigate();
            navigate.setId(catalogItem.getCatid());
            navigate.setCategory(catalogItem.getCatalog_type());
            navigate.setName(catalogItem.getCatname());
            navigate.setLbs_ide(catalogItem.getLbs_ide());
            navigate.setLbsItem(catalogItem.getLbsItem());
            navigate.setLbsItemList(catalogItem.getLbsItemList());
            navigate.setStyle(catalogItem.getCatalogStyle());

            // Overwriting the config entry at position makes the title and fragment built below,
            // and later lookups, use the catalog item's data.
            AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().set(position, navigate);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            for (Integer index : mSecondNavigateBuffer.keySet()) {
                trans.hide(mSecondNavigateBuffer.get(index));
            }
            trans.commitAllowingStateLoss();

            Fragment fragment = getSecondNavaigateFragment(position);
            initSingleFragment(fragment);
        }

        // Updates the menu entry at the same position; it runs even when needDestory is true.
        ModuleItem module = ((DoubleMenuLeftFragment) leftMenu).adaptor.getItem(position);
        // position is a navigate index, and the moduleItems given to the left menu were built in
        // navigate order.
        module.name = catalogItem.getCatname();
        module.type = catalogItem.getCatalog_type();

        ((DoubleMenuLeftFragment) leftMenu).adaptor.notifyDataSetChanged();

    }
}
