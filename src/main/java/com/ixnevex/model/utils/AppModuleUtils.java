/*
 * Builds Fragments by reflection for a navigation entry or a single catalog. The class name comes
 * from the category, the number of child categories and the ModuleReferenceConfig.moduleRefence
 * map, and the class is loaded through this class's class loader. getNavigateFragment picks the
 * class and calls setNewsFragmentCatalogArgs to fill the argument Bundle. For BaseNavigateFragment
 * results it then stores the navigation index and sets the title bar from the server-configured
 * frame value. getViewContentFragment does the same for one CatalogItem, and a failed class load
 * or instantiation in either builder yields null, which callers must handle.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;
import com.ixnevex.reslib.util.ModuleReferenceConfig;

import java.util.ArrayList;

/**
 * 跳转Fragment工具类
 */
public class AppModuleUtils {

    /**
     * 创建指定导航Fragment
     */
    public static Fragment getNavigateFragment(Navigate navigate, int index, Context context){
        // Class choice order: a category other than "mine" or "more" with two or more children
        // always gets the multi-tab list class, even when the map has an entry for it. Otherwise
        // the map entry wins, and otherwise the banner list class is used. Example: category
        // "news" with 3 children gives TableCatalogItemsFragment; with 1 child and no map entry it
        // gives NewsListWidthBannerFragment.
        try{
            String className = null;
            if(!"mine".equals(navigate.getCategory()) && !"more".equals(navigate.getCategory())
                    && navigate.getCategoryChildren() != null && navigate.getCategoryChildren().size() > 1){
                className = "com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment";
            }else if(ModuleReferenceConfig.moduleRefence.containsKey(navigate.getCategory())){
                className = ModuleReferenceConfig.moduleRefence.get(navigate.getCategory());
            }else{
                className = "com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment";
            }

            // newInstance needs a public no-arg constructor; a missing class, or one that is not a
            // Fragment, throws and ends in the catch below.
            Class cls = AppModuleUtils.class.getClassLoader().loadClass(className);
            Fragment fragment = (Fragment) cls.newInstance();
            //配置Fragment
            setNewsFragmentCatalogArgs(navigate, fragment);
            String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame();
            // Title bar rule: it is turned on unless the class is the user-center home or frame is
            // "7". The second check must run after the first so that, for the multi-tab class with
            // frame "2" and two or more children, it can switch the bar back off. Fragments that
            // are not BaseNavigateFragment keep their own defaults.
            if(fragment instanceof BaseNavigateFragment){
                // 导航下标放置
                ((BaseNavigateFragment) fragment).navigateIndex = index;
                //非用户中心且 frame 不为 7 时显示标题栏
                if(!"com.ixnevex.appfactory.fragment.home.UserCenterHomeFragment".equals(className) && !"7".equals(frame)){
                    ((BaseNavigateFragment) fragment).setNeedTitileBar(true);
                }

                //frame 为 2 且有多个子栏目时不显示标题栏
                if("com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment".equals(className) && "2".equals(frame)
                        && navigate.getCategoryChildren() != null && navigate.getCategoryChildren().size() > 1){
                    ((BaseNavigateFragment) fragment).setNeedTitileBar(false);
                }
            }
            return fragment;
        } catch (Exception e) {
            // Any failure prints the stack trace and returns null; the loop ends on its first
            // pass.
            for(;;){
                try {
                    e.printStackTrace();
                    return null;
                } catch (Exception e1){
                }
            }
        }
    }

    /**
     * 设置创建导航Fragment的参数
     */
    public static void setNewsFragmentCatalogArgs(Navigate navigate, Fragment fragment){
        // With a child list, each child becomes one CatalogItem in "catalogs" and the navigation
        // name goes under "title". Without one, the navigation itself becomes a single "catalog"
        // with its id under "id". Receivers must check which key is present. An empty but non-null
        // child list gives an empty "catalogs" list, not a single catalog.
        Bundle bundle = new Bundle();
        if(navigate.getCategoryChildren() != null){
            ArrayList<CatalogItem> catalogs = new ArrayList<>();

            for(Navigate.CategoryChildren children : navigate.getCategoryChildren()){
                CatalogItem catalogItem = new CatalogItem();
                catalogItem.setCatalogStyle(children.getStyle());
                catalogItem.setCatid(children.getId());
                catalogItem.setCatalog_type(children.getCategory());
                catalogItem.setCatname(children.getName());
                catalogItem.setLbs_ide(children.getLbs_ide());
                catalogItem.setLbsItem(children.getLbsItem());
                catalogItem.setLbsItemList(children.getLbsItemList());
                catalogs.add(catalogItem);
            }
            bundle.putString("title", navigate.getName());
            bundle.putParcelableArrayList("catalogs", catalogs);
        }else{
            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatalogStyle(navigate.getStyle());
            catalogItem.setCatid(navigate.getId());
            catalogItem.setCatalog_type(navigate.getCategory());
            catalogItem.setCatname(navigate.getName());
            catalogItem.setLbs_ide(navigate.getLbs_ide());
            catalogItem.setLbsItem(navigate.getLbsItem());
            catalogItem.setLbsItemList(navigate.getLbsItemList());
            bundle.putParcelable("catalog", catalogItem);
            bundle.putString("id", catalogItem.getCatid());
            bundle.putString("title", navigate.getName());
        }
        // The whole Navigate is stored as Serializable in both branches, so receivers can always
        // read "navigate".
        bundle.putSerializable("navigate", navigate);
        fragment.setArguments(bundle);
    }

    /**
     * 创建新闻内容Fragment
     */
    public static Fragment getViewContentFragment(CatalogItem catalogItem){
        // Every branch puts "catalog" and "id"; only the mapped, non-table branch also adds a
        // one-element "catalogs" list. A catalog type mapped to the multi-tab class is built as
        // the banner list instead, so a single catalog never opens a tab host. Unmapped types fall
        // back to the banner list too.
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        try {
            if(ModuleReferenceConfig.moduleRefence.containsKey(catalogItem.getCatalog_type())){
                String className = ModuleReferenceConfig.moduleRefence.get(catalogItem.getCatalog_type());
                if("com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment".equals(className)){
                    // 加载新闻类型项子栏目
                    Class cls = AppModuleUtils.class.getClassLoader().loadClass("com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment");
                    fragment = (Fragment) cls.newInstance();
                    bundle.putParcelable("catalog", catalogItem);
                    bundle.putString("id", catalogItem.getCatid());
                    fragment.setArguments(bundle);
                }else{
                    Class cls = AppModuleUtils.class.getClassLoader().loadClass(className);
                    fragment = (Fragment) cls.newInstance();
                    ArrayList<CatalogItem> catalogs = new ArrayList<>();
                    catalogs.add(catalogItem);
                    bundle.putParcelable("catalog", catalogItem);
                    bundle.putString("id", catalogItem.getCatid());
                    bundle.putParcelableArrayList("catalogs", catalogs);
                    fragment.setArguments(bundle);
                }
            }else{
                Class cls = AppModuleUtils.class.getClassLoader().loadClass("com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment");
                fragment = (Fragment) cls.newInstance();
                bundle.putParcelable("catalog", catalogItem);
                bundle.putString("id", catalogItem.getCatid());
                fragment.setArguments(bundle);
            }
        } catch (Exception e) {
            // A failed load or instantiation leaves fragment null, and that null is returned.
            e.printStackTrace();
        }
        return fragment;
    }
}
