/*
 * Radio on-demand news list built on the banner list; it swaps in its own item adapter and shows a
 * banner only for catalogs without a positive style.
 */
package com.ixnevex.newsmodule.fragment.audio.vod;

import com.ixnevex.newsmodule.adaptor.audio.vod.AudioVodNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

/**
 * <p>电台点播列表</p>
 *
 */
public class AudioVodNewsListFragment extends NewsListWidthBannerFragment {


    @Override
    public void initView() {
        super.initView();
        // Replaces the adapter set by super.initView, so the list uses this adapter with the
        // current catalog item.
        adaptor = new AudioVodNewsListItemStyleAdaptor(getActivity(), catalogItem);
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    protected void addBanner() {
        int style = 0;
        if (catalogItem != null) {
            style = catalogItem.getCatalogStyle();
        }
        // A positive catalog style suppresses the banner; a null catalog or a style of 0 keeps the
        // parent's banner.
        if (style > 0) {
            haveBanner = false;
        } else {
            super.addBanner();
        }
    }
}
