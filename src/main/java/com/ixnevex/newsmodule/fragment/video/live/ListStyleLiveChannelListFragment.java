/*
 * Live channel list in plain list style, reusing the news list with banner and only changing the
 * adaptor and whether a banner is shown.
 */
package com.ixnevex.newsmodule.fragment.video.live;

import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

/**
 * 列表频道样式的列表
 *
 */
public class ListStyleLiveChannelListFragment extends NewsListWidthBannerFragment {

    @Override
    public void initView() {
        // The parent builds the list first; the adaptor is swapped for a live-style one
        // afterwards.
        super.initView();
        adaptor = new LiveNewsListItemStyleAdaptor(getActivity(),catalogItem);
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    protected void addBanner(){
        int extraStyle = 0;
        if(catalogItem != null){
            extraStyle = catalogItem.getCatalogStyle();
        }
        // Any positive catalog style, for example 2, suppresses the banner and clears haveBanner;
        // 0 or below keeps the parent's banner.
        if(extraStyle > 0){
            haveBanner = false;
        }else {
            super.addBanner();
        }
    }
}
