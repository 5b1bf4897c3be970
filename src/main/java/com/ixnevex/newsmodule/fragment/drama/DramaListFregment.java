/*
 * Shows a catalog's drama articles with the drama item adapter, and shows the inherited banner
 * only when no catalog is set or its style is zero or below.
 */
package com.ixnevex.newsmodule.fragment.drama;

import com.ixnevex.newsmodule.adaptor.drama.DramanewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;

public class DramaListFregment extends NewsListWidthBannerFragment {

    @Override
    public void initView() {
        super.initView();
        // Replaces the adapter set by super.initView, so it must run after that call.
        adaptor = new DramanewsListItemStyleAdaptor(getActivity(), catalogItem);
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    protected void addBanner() {
        //目录样式大于0时不显示banner
        int style = 0;
        if (catalogItem != null)
            style = catalogItem.getCatalogStyle();
        if (style > 0) {
            haveBanner = false;
        } else {
            super.addBanner();
        }
    }

}
