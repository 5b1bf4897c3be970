/*
 * Builds a home screen whose tabs and fragments both come from the server config's navigate list,
 * with no side menu and no broadcast handling of its own. Each Navigate becomes a ModuleItem whose
 * unchecked and checked icons are icon 0 and icon 1, left null when the list is shorter. After
 * tabs and fragments load, the activity registers for city choices, which go to
 * updateTableFrameStyleLBSItem. Once the adapter is set, page 0's selection handling runs.
 */
package com.ixnevex.appfactory.activity.home;

import android.support.v4.app.Fragment;

import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

import java.util.List;

public class HomeTableWithSearchUserActivity extends HomeActivityBase implements
        LBSChooseListener.LBSCityChoosed {

    @Override
    protected void initDefaultStyle() {
        // 设置首页Tab栏目内容
        for (Navigate navigate : AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates()) {
            String no_check = null;
            String check = null;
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
        LBSChooseListener.getInstance().addLBSChoosedListener(this);
    }

    @Override
    protected void setFragmentViewPagerAdaptor(List<Fragment> fragments) {
        super.setFragmentViewPagerAdaptor(fragments);
        onPageSelected(0);
    }

    @Override
    public void lbsCityChoosed(CatalogItem item, Fragment old, boolean isSame) {
        updateTableFrameStyleLBSItem(item, old, isSame);
    }
}
