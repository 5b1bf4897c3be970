/*
 * Shows one topic in detail. onCreate reads the topic ArticleItem ("data") and its CatalogItem
 * ("catalog"), renames the catalog after the topic and hands both to a TopicItemDetailFragment.
 * The title bar's more button opens that fragment's share panel, and back presses go to the
 * fragment first. setNewsTitle picks the title unless the second-level top skin is shown.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.topic.TopicItemDetailFragment;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 发起的话题详情
 */
public class TopicItemDetailFragmentActivity extends BaseBackActivity {
    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTopicNewsBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        articleItem = getIntent().getParcelableExtra("data");
        catalogItem = getIntent().getParcelableExtra("catalog");
        // The style is forced to 0 and the name becomes the topic summary, or the title when the
        // summary is empty, so the fragment and any navigate title use the topic's text.
        catalogItem.setCatalogStyle(0);
        if (TextUtils.isEmpty(articleItem.getSummary())) {
            catalogItem.setCatname(articleItem.getTitle());
        } else {
            catalogItem.setCatname(articleItem.getSummary());
        }
        fragment = new TopicItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("catalog", catalogItem);
        bundle.putString("id", catalogItem.getCatid());
        bundle.putParcelable("topic", articleItem);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.topicListContent, fragment);
        transaction.show(fragment);
        transaction.commit();
        mTitlebar_More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showSharePanel(mRootView);
            }
        });

        Addintegral.addintegral(this, 2);

        setNewsTitle();
    }

    /**
     * Sets the title in this order: the server config title, then the renamed catalog name when
     * isNavigateTitle holds, then the article title. Nothing is set while the top skin is shown.
     */
    protected void setNewsTitle() {
        if (!needLoadTopSecondBgSkin()) {
            if (!TextUtils.isEmpty(getServerConfigTitle())) {
                setTitle(getServerConfigTitle());
            } else {
                if (isNavigateTitle() && catalogItem != null) {
                    setTitle(catalogItem.getCatname());
                } else {
                    if (articleItem != null) {
                        setTitle(articleItem.getTitle());
                    }
                }
            }
        }
    }

    ArticleItem articleItem;

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_fragment_topicdetail_detail;
    }

    TopicItemDetailFragment fragment;

    @Override
    public void onBackPressed() {
        // The activity only closes when the fragment returns true; false keeps it open.
        if (fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    CatalogItem catalogItem;
}
