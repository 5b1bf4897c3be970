/*
 * Video news list that replaces the base adapter with a video item style adapter after the base
 * view setup, and drops the banner whenever the catalog item reports a positive catalog style.
 */
package com.ixnevex.newsmodule.fragment.video.vod;

import com.ixnevex.newsmodule.adaptor.video.vod.VideoNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

public class VideoNewsListFragment extends NewsListWidthBannerFragment {


    @Override
    public void initView() {
        super.initView();
        adaptor = new VideoNewsListItemStyleAdaptor(getActivity(), catalogItem);
        mCatalogContentItemListView.setAdapter(adaptor);

    }

    @Override
    protected void addBanner() {
        int extraStyle = 0;
        // A missing catalog item counts as style 0, which keeps the banner.
        if (catalogItem != null) {
            extraStyle = catalogItem.getCatalogStyle();
        }

        if (extraStyle > 0) {
            this.haveBanner = false;
        } else {//banner部分
            super.addBanner();
        }
    }
}
