/*
 * Shows a recommendation list by swapping in BigImgRecommendListAdaptor after the base view setup
 * and attaching it to the list view.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import com.ixnevex.newsmodule.adaptor.recommend.BigImgRecommendListAdaptor;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;

public class BigImgRecommendListFragment extends BaseNewsListFragment {
    @Override
    public void initView() {
        super.initView();
        adaptor = new BigImgRecommendListAdaptor(getActivity(), catalogItem);
        mCatalogContentItemListView.setAdapter(adaptor);
    }
}
