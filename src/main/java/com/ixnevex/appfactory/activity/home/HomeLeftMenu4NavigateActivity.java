/*
 * Builds a home screen whose tabs and fragments both come from the server config's navigate list,
 * plus a left side menu. initDefaultStyle fills moduleItems, loads tabs and fragments, picks the
 * menu fragment by the member flag and registers for city choices. initMenu then puts that
 * fragment in the menu frame. An "OpenLeftMenu" broadcast opens or toggles the menu.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.home.MoreSettingFragment;
import com.ixnevex.appfactory.fragment.home.UserCenterHomeFragment;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

import java.util.List;

public class HomeLeftMenu4NavigateActivity extends HomeActivityBase implements
        LBSChooseListener.LBSCityChoosed {

    @Override
    protected void initDefaultStyle() {
        // 设置首页Tab栏目内容
        for (Navigate navigate : AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates()) {
            String no_check = null;
            String check = null;
            // Icon 0 is the unchecked image and icon 1 the checked one. A one-icon list leaves
            // check null, and an empty list leaves both null.
            if (navigate.getIcon().size() > 0) {
                no_check = navigate.getIcon().get(0);
            }
            if (navigate.getIcon().size() > 1) {
                check = navigate.getIcon().get(1);
            }
            moduleItems.add(new ModuleItem(navigate.getName(), no_check, check, no_check, check, navigate.getCategory()));
        }
        // 加载 Tab
        loadTabels();
        // 根据 Navigate 数组加载 Fragment
        initTableFragment(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates());
        // 初始化侧边栏
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
            // An is_member above zero selects the user-center fragment; otherwise the
            // more-settings one is used.
            leftMenu = new UserCenterHomeFragment();
            leftMenu.setLeftMenu(true);
        } else {
            leftMenu = new MoreSettingFragment();
            leftMenu.setLeftMenu(true);
        }
        LBSChooseListener.getInstance().addLBSChoosedListener(this);
    }

    @Override
    protected void initMenu() {
        super.initMenu();
        // Skips the menu transaction when no menu fragment was built.
        if (leftMenu != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_left, leftMenu).commit();
        }
        if (isArable()){
            mSliding.setMode(1);
        }
    }

    @Override
    public void broadcastRecivehandle(Intent intent) {
        super.broadcastRecivehandle(intent);
        String action = intent.getAction();
        if ("OpenLeftMenu".equals(action)) {
            // 显示侧边栏
            if (mSliding != null && leftMenu != null) {
                // A hidden menu opens via showMenu, and a showing one goes through toggle.
                if (!mSliding.isMenuShowing()) {
                    mSliding.showMenu(true);
                } else {
                    mSliding.toggle();
                }
            }
        }
    }

    @Override
    protected void setFragmentViewPagerAdaptor(List<Fragment> fragments) {
        super.setFragmentViewPagerAdaptor(fragments);
        // Runs page 0's selection handling once the adapter is set, without waiting for a page
        // change.
        onPageSelected(0);
    }

    @Override
    public void lbsCityChoosed(CatalogItem item, Fragment old, boolean isSame) {
        updateTableFrameStyleLBSItem(item, old, isSame);
    }
}
