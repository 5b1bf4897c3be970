/*
 * Builds a bottom-tab home screen from the server config's navigate list, adding a trailing "mine"
 * or "more" tab when there is room. initDefaultStyle fills moduleItems, loads the tabs, then
 * builds fragments from the navigate list and registers for city choices. An "OpenWeather"
 * broadcast opens a weather page built as an article item.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;

import java.util.List;

public class HomeTableActivity extends HomeActivityBase implements
        LBSChooseListener.LBSCityChoosed {

    @Override
    protected void initDefaultStyle() {
        // 设置首页Tab栏目内容
        int bottom_table_maxcount = getResources().getInteger(R.integer.bottom_table_maxcount);
        for (Navigate navigate : AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates()) {
            // Navigates with a null name get no tab.
            if (navigate.getName() == null) {
                continue;
            }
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
        // Example: with a max of 5, navigates [A, B, unnamed] give 2 tabs. Since 2 < 5, the
        // unnamed tail is removed from the navigate list, and then one mine/more tab item and one
        // blank Navigate are appended.
        if (moduleItems.size() < bottom_table_maxcount) {
            Navigate navigate = new Navigate();
            List<Navigate> navigates = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates();
            if (!navigates.isEmpty() && navigates.get(navigates.size() - 1).getName() == null) {
                navigates.remove(navigates.size() - 1);
            }
            // An is_member above zero gives the tab the mine icons and category "mine"; otherwise
            // it gets the more icons and category "more". Both keep the mine label.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0) {
                moduleItems.add(new ModuleItem(getString(R.string.mine), R.drawable.mine_unchecked,
                        R.drawable.mine_checked_red, null, null, "mine"));
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().add(navigate);
            } else {
                moduleItems.add(new ModuleItem(getString(R.string.mine), R.drawable.more_unchecked,
                        R.drawable.more_checked, null, null, "more"));
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().add(navigate);
            }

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
        // Runs page 0's selection handling once the adapter is set.
        onPageSelected(0);
    }

    @Override
    public void broadcastRecivehandle(Intent intent) {
        super.broadcastRecivehandle(intent);
        String action = intent.getAction();
        if ("OpenWeather".equals(action)) {
            // The weather page is opened as a type-4 article with comment flag "0", a fixed ID,
            // and the URL and title from string resources. Its catalog is named after the title.
            ArticleItem items = new ArticleItem();
            items.setId(1234567890);
            items.setIsComment("0");
            items.setLinkNews(false);
            items.setType(4);
            String urls = getString(R.string.xichangweather_htmladdress);
            items.setUrl(urls);
            String weather_title = getString(R.string.weather_title);
            items.setTitle(weather_title);
            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatname(weather_title);
            NewsItemClickUtils.OpenItemNewsHandle(this,
                    items.getType(),
                    items, catalogItem, 0, false
            );
        }
    }

    @Override
    public void lbsCityChoosed(CatalogItem item, Fragment old, boolean isSame) {
        updateTableFrameStyleLBSItem(item, old, isSame);
    }
}
