/*
 * Live channel entry screen that builds one tab per child catalog and picks a list fragment for
 * each tab. The catalog type and style choose between the grid-style live list, the list-style
 * live list and the general news list. When there is only one child, the tab strip is hidden.
 */
package com.ixnevex.newsmodule.fragment.video.live;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

/**
 * 直播频道入口。如果子节点大于1,则上方显示选项卡。否则只显示列表内容
 * 
 * 
 */
public class LiveChannelNavigateFragment extends TableCatalogItemsFragmentBase<CatalogItem> {
    @Override
    public void initView() {
        super.initView();
        topContainer.setBackgroundColor(getResources().getColor(R.color.home_bottom_barbg));
    }

    @Override
    protected void setCatalogItemContentList(FragmentManager fm, List<Fragment> fragmentList) {
        // With a single child fragment the whole top strip is hidden; otherwise the item container
        // is made visible before the base class attaches the fragments.
        if (fragmentList.size() == 1) {// 只有一个子列表时，不显示其顶部的类型，比如：无线电台，不用显示 “本地、外台收听”
            topContainer.setVisibility(View.GONE);
        }
        else{
            mCatalogItemContainer.setVisibility(View.VISIBLE);
        }
        super.setCatalogItemContentList(fm, fragmentList);

    }

    @Override
    public Fragment getViewContentFragment(CatalogItem selectData) {
        int extraStyle = 0;
        if(selectData != null){
            extraStyle = selectData.getCatalogStyle();
        }
        BaseNewsListFragment listFragment;

        // Catalog type "6" marks a live channel. Style 1 gives the grid layout; style 0, negative
        // values or values of 2 and up all give the list layout.
        if ("6".equals(selectData.getCatalog_type())) {
            if(extraStyle > 0){
                if(extraStyle == 1){
                    listFragment = new GridStyleLiveChannelListFragment();
                }else {
					listFragment = new ListStyleLiveChannelListFragment();
				}
            }else {
                listFragment = new ListStyleLiveChannelListFragment();
            }
            listFragment.setAdaptor(new LiveNewsListItemStyleAdaptor(getActivity(),selectData));
        }else {
            listFragment = new NewsListWidthBannerFragment();
            listFragment.setAdaptor(new NewsListItemStyleAdaptor(getActivity(),selectData));
        }
        // Uses the "catalog" and "id" keys that the live list fragments read in initView.
        Bundle args = new Bundle();
        args.putParcelable("catalog", selectData);
        args.putString("id", selectData.getCatid());
        listFragment.setArguments(args);

        return listFragment;
    }

    @Override
    protected RadioButtonX createRadioButtonItem(CatalogItem item) {
        RadioButtonX view = super.createRadioButtonItem(item);
        view.setText(item.getCatname());

        // Unchecked tabs use the light black resource color, and checked tabs use the app's
        // configured main color.
        int unCheckColor = getResources().getColor(R.color.light_black_color);
        view.setTextColor(unCheckColor);
        view.uncheckedTextColor = unCheckColor;//未选中时的文字颜色

        int check =AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
        view.checkedTextColor = check;// 字体选中颜色

        return view;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_with_catalogitems;
    }

}
