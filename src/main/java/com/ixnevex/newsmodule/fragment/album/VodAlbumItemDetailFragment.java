/*
 * Shows one topic: its logo and name as a single-item banner, and its articles in a grid placed
 * inside the list header. The list's own adapter is set to null, so every article row comes from
 * the grid. Data is requested from a TopicListDataInvoker by catalog id, page and page size.
 * Responses arrive in AlbumItemDataInvokeCallBack, the class this fragment returns from
 * getDataInvokeCallBackClass. Page 1 replaces the banner and the grid content; later pages append,
 * and result.state chooses between the empty view and the banner.
 */
package com.ixnevex.newsmodule.fragment.album;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.assembly.banner.NetImageBannerX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.TopicDetailDataReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaGridItemAdaptor;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.TopicListDataInvoker;
import com.ixnevex.newsmodule.view.ResizeLoadImageBanner;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class VodAlbumItemDetailFragment extends BaseNewsListFragment {
    JingHuaItemViewHolder albumItemHolder;
    protected NetImageBannerX banner;

    @Override
    public void initView() {
        super.initView();
        // Replaces the adaptor set up by super.initView with a grid adaptor bound to the header
        // grid instead of the list.
        adaptor = new JingHuaGridItemAdaptor(getActivity());
        View vg = LayoutInflater.from(getActivity()).inflate(R.layout.aappfactory_album_itemgridview, null);
        albumItemHolder = new JingHuaItemViewHolder(vg);
        albumItemHolder.leftImgView.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity())
                .getMainColor());
        albumItemHolder.catalogName.setText(R.string.wanqijiemu);
        albumItemHolder.moreNews.setVisibility(View.GONE);
        albumItemHolder.jinghuaItemGridView.setOnItemClickListener(this);
        albumItemHolder.jinghuaItemGridView.setAdapter(adaptor);

        banner = new ResizeLoadImageBanner(getActivity());
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
        banner.currentFocusItemColor = mainColor;
        banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        int deltaDpInt = (int) (getResources().getDisplayMetrics().widthPixels * banner.DefaultDelta);
        banner.defaultHeight = deltaDpInt;
        // The banner goes at index 0 and the grid is appended after it, so the banner sits above
        // the grid.
        headerViewContainer.addView(banner, 0);
        banner.dotContainer.setVisibility(View.GONE);
        banner.currentImage.setVisibility(View.GONE);
        // Clearing the list adapter leaves only the header content visible, so all articles appear
        // in the grid.
        mCatalogContentItemListView.setAdapter(null);
        headerViewContainer.addView(vg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions index the adaptor directly; the check skips negative positions.
        if (position >= 0) {
            ArticleItem data = (ArticleItem) adaptor.getItem(position);
            // The catalog id is blanked on the shared catalogItem before opening, and the change
            // stays for every later click.
            catalogItem.setCatid("");
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), data.getType(), data, catalogItem);
        }
    }

    @Override
    protected void initDataInvoker() {
        // getNewsListData casts dataInvoker to TopicListDataInvoker, so this override must go on
        // creating that type.
        dataInvoker = new TopicListDataInvoker(dataCallback);
    }

    @Override
    protected void getNewsListData() {
        ((TopicListDataInvoker) dataInvoker).getTopicDetailById(catalogID, pageNum, pageSize);
    }

    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return AlbumItemDataInvokeCallBack.class;
    }

    public class AlbumItemDataInvokeCallBack extends BaseDataInvokeCallBack<TopicDetailDataReciver> {
        @Override
        public void success(TopicDetailDataReciver result) {
            if (adaptor != null) {
                isLoading = false;
                // Paging stays available only while the server reports more results.
                mCatalogContentItemListView.setPullLoadEnable(result.more);
                String topicName = result.name;
                if (pageNum == 1) {
                    banner.cleanAll();
                    banner.addItem(result.logo, topicName, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
                    banner.updateLayout();
                    // On page 1 the existing list is emptied in place; if the adaptor has no list
                    // yet, the next step adopts the result's list.
                    if (adaptor.getListContentData() != null) {
                        adaptor.getListContentData().clear();
                    }
                }
                if (adaptor.getListContentData() == null) {
                    adaptor.setListContentData(result.articleList);
                } else {
                    adaptor.getListContentData().addAll(result.articleList);
                }
                adaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);
                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();
                // INVISIBLE hides the banner but keeps its space in the header, whereas the empty
                // view is fully toggled.
                if (!result.state) {
                    mEmptyContent.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.INVISIBLE);
                } else {
                    mEmptyContent.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
