/*
 * Shows one topic as a header image and a lead text above a paged article list, with a share panel
 * and a like presenter. initOther reads the "topic" ArticleItem from the arguments and builds the
 * share popup and its grid. getNewsListData asks TopicListDataInvoker for the topic, and
 * TopicDataInvokeCallBack fills the banner, the lead text and the list from each reply. pageNum
 * decides whether a reply replaces the list or extends it. The popup, the grid data and
 * articleItem are shared by showSharePanel, the grid click listener and onBackPressed.
 */
package com.ixnevex.newsmodule.fragment.topic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.TopicDetailDataReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.TopicListDataInvoker;
import com.ixnevex.newsmodule.view.ResizeLoadImageBanner;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.dalbetix.SocialShareControl;
import com.dalbetix.utils.ShareGridDataUtil;
import com.dalbetix.view.SharePopGridWindow;

public class TopicItemDetailFragment extends NewsListWidthBannerFragment implements ILikesNumUpdate {
    protected TextView mTopicLeadTxt;
    NewsLikePresenter newsLikePresenter;
    protected SharePopGridWindow sharePopWindow;
    protected ShareGridDataUtil shareGridDataUtil;
    protected ArticleItem articleItem;
    @Override
    protected void initOther() {
        super.initOther();
        newsLikePresenter=new NewsLikePresenter(this);
        // getNewsListData and showSharePanel dereference articleItem, so they throw if the "topic"
        // argument is missing.
        articleItem = (ArticleItem) arguments.getParcelable("topic");
        sharePopWindow = new SharePopGridWindow(getActivity());
        sharePopWindow.setShareGirdListener(new ShareGirdItemListener());
        shareGridDataUtil =new ShareGridDataUtil();
        shareGridDataUtil.initBaseShareGridData(getActivity());
        // The Comment entry is removed from the grid, so the share panel on this screen has no
        // comment action.
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
    }
    @Override
    protected void addBanner() {
        // The lead text view is inflated without a parent and added to headerViewContainer after
        // the banner, so it sits below the image.
        View leadView = LayoutInflater.from(getActivity()).inflate(R.layout.topicheader_leadtxt, null);
        mTopicLeadTxt = (TextView) Utility.findViewById(leadView, R.id.mTopicLeadTxt);

        banner = new ResizeLoadImageBanner(getActivity());
        int appTheamColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
        banner.currentFocusItemColor = appTheamColor;
        banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        banner.DefaultDelta = 0.5f;
        // The banner height is the screen width times DefaultDelta; for example, a 1080-pixel-wide
        // screen gives 540.
        int defaultHeight = (int) (getResources().getDisplayMetrics().widthPixels * banner.DefaultDelta);
        banner.defaultHeight = defaultHeight;
        headerViewContainer.addView(banner);
        // The bottom label is hidden because the callback gives the banner item an empty title.
        banner.bottomLabelLayout.setVisibility(View.GONE);
        headerViewContainer.addView(leadView);
    }
    @Override
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        // Replies are handled by TopicDataInvokeCallBack, whose success takes a
        // TopicDetailDataReciver rather than a plain article list.
        return TopicDataInvokeCallBack.class;
    }
    @Override
    protected void initDataInvoker() {
        // getNewsListData casts dataInvoker to TopicListDataInvoker, so it must stay this type.
        dataInvoker = new TopicListDataInvoker(dataCallback);
    }
    @Override
    protected void getNewsListData() {
        // A positive cid fetches the topic by that id, for example cid 12 gives
        // getTopicDetailById("12", pageNum, pageSize). A zero or negative cid falls back to the
        // article id and its parent id.
        if(articleItem.getCid()>0){
            ((TopicListDataInvoker) dataInvoker).getTopicDetailById(String.valueOf(articleItem.getCid()), pageNum, pageSize);
        }else{
            ((TopicListDataInvoker) dataInvoker).getArticleById(String.valueOf(articleItem.getId()), articleItem.getParentId(), pageNum, pageSize);
        }
    }
    @Override
    protected void refreshBanner() {
        // Returns early when there is no banner data or when attached is false, so an empty reply
        // does not clear a banner that is already shown.
        if (bannerData.size() == 0|| !attached)
            return;
        banner.cleanAll();
        for (ArticleItem item : bannerData) {
            // Each item gets the default drawable as its placeholder while the logo loads.
            banner.addItem(item.getLogo(), item.getTitle(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }
        banner.updateLayout();
    }

    /**
     * Banner taps do nothing on this screen.
     */
    @Override
    public void onClick(NetImageBanner slider, int position, Object tag) {
    }

    public void showSharePanel(View button) {
        if (sharePopWindow!=null){
            UserInfo userInfo =UserInfo.getUserInfo(getActivity());
            // A user who is not logged in gets the literal id "UserInfo", so collection lookups
            // for guests all share that one key.
            if (!userInfo.isLogin()){
                userInfo.setUserid("UserInfo");
            }
            boolean isCollection = CollectionUtils.hadCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem);
            // The Collection entry's label flips to CancelCollection when the article is already
            // collected, so the same grid slot toggles between collecting and uncollecting.
            if (isCollection) {
                shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.CancelCollection);
            } else {
                shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.Collection);
            }
            sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
            sharePopWindow.show(button);
        }

    }
    class ShareGirdItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the same shareGridDataUtil that was trimmed in initOther, so the click position
            // maps onto the grid with the Comment entry removed.
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, getActivity(),newsLikePresenter);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to SocialShareControl so that share flows started from the
        // panel receive their results.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Returns false when the back press was used to close an open share popup, and true when the
     * popup was not showing.
     */
    public boolean onBackPressed() {
        if (sharePopWindow != null && sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
            return false;
        }
        return true;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }
    @Override
    protected void addLBSChosoeHeader() {

    }

    /**
     * Handles topic detail replies: it builds a one-item banner from the topic logo and sets the
     * lead text, then fills the list with articleList.
     */
    public class TopicDataInvokeCallBack extends BaseNewsListFragment.BaseDataInvokeCallBack<TopicDetailDataReciver> {

        @Override
        public void success(TopicDetailDataReciver result_) {
            if (adaptor != null) {
                isLoading = false;
                // The reply's more flag turns pull-to-load on or off.
                mCatalogContentItemListView.setPullLoadEnable(result_.more);
                // On the first page the banner is rebuilt from the logo. The lead text uses prop1,
                // or the catalog name when prop1 is empty. The old list is then cleared so the new
                // page replaces it instead of being appended.
                if (pageNum == 1) {
                    bannerData.clear();
                    ArticleItem bannerItem = new ArticleItem();
                    bannerItem.setLogo(result_.logo);
                    bannerItem.setTitle("");
                    bannerData.add(bannerItem);
                    if(!TextUtils.isEmpty(result_.prop1)){
                        mTopicLeadTxt.setText(result_.prop1);
                    }else{
                        mTopicLeadTxt.setText(catalogItem.getCatname());
                    }
                    refreshBanner();
                    if (adaptor.getListContentData() != null) {
                        adaptor.getListContentData().clear();
                    }
                }
                // When the adaptor has no list yet, the reply's articleList becomes its list
                // object, and later pages are appended into it.
                if (adaptor.getListContentData() == null) {
                    adaptor.setListContentData(result_.articleList);
                } else {
                    adaptor.getListContentData().addAll(result_.articleList);
                }
                adaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);

                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();
                // When state is false the empty view is shown and the banner is made INVISIBLE,
                // which keeps its space in the header.
                if(!result_.state){
                    mEmptyContent.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.INVISIBLE);
                }else {
                    mEmptyContent.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    public void updateLikesNum(int num) {
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newsLikePresenter!=null){
            // Releases the like presenter's data invoker when the fragment is destroyed.
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }
}
