/*
 * Shows a web page inside a fragment under a back-button title bar, with an optional share grid
 * and like support. onCreate reads the "catalog" and "data" extras before calling super. It then
 * builds the page fragment, sets up the share grid, awards points for link news, creates the like
 * presenter and picks a title. The nested fragment installs a back handler on the activity, so the
 * title bar's back button steps through web history before closing the page. Its link handler
 * sends mail, map, phone and SMS links to other apps, opens "tag=1" links as in-app news items,
 * and loads http(s) links directly or only after a login check. The catalog sits in a static field
 * that the fragment's link handler also reads.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.WebViewUtils;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.fragment.webview.WebViewFragment;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.dalbetix.SocialShareControl;
import com.dalbetix.utils.ShareGridDataUtil;
import com.dalbetix.view.SharePopGridWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class WebViewPageActivity extends BaseBackActivity implements ILikesNumUpdate {

    /**
     * Static so the nested fragment's link handler can reach it without an activity reference;
     * each onCreate overwrites it with the latest launch's "catalog" extra.
     */
    static CatalogItem catalogItem;
    protected ArticleItem articleItem;
    protected SharePopGridWindow sharePopWindow;
    protected ShareGridDataUtil shareGridDataUtil;
    WebViewFragment fragment;
    public WebViewPageActivity.TopbackHandle topbackHandle;
    /**
     * Copied from the "tag" intent extra in initPage, so it is 0 when the extra is absent; the
     * link handler passes it to the delayed-login check.
     */
    protected int tokenTag = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_link_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so the fields are already set when base
        // setup runs.
        catalogItem = (CatalogItem) getIntent().getParcelableExtra("catalog");
        articleItem = getIntent().getParcelableExtra("data");
        super.onCreate(savedInstanceState);
        initPage();
        // initShare runs after super.onCreate because it needs the title bar's more container; the
        // presenter made two lines later is read by the share listener only at click time.
        initShare();
        addIntegral();
        newsLikePresenter = new NewsLikePresenter(this);
        setNewsTitle();
    }

    /**
     * Title precedence: the server-configured title first, then the catalog name when navigate
     * titles are enabled, then the article title; no title is set while the top second background
     * skin is needed.
     */
    protected void setNewsTitle() {
        if (!needLoadTopSecondBgSkin()) {
            if (!TextUtils.isEmpty(getServerConfigTitle())) {
                setTitle(getServerConfigTitle());
            } else if (isNavigateTitle() && catalogItem != null) {
                setTitle(catalogItem.getCatname());
            } else if (articleItem != null) {
                setTitle(articleItem.getTitle());
            }
        }
    }

    //增加积分
    protected void addIntegral() {
        // Only link-news articles earn points, passing 2 to Addintegral.
        if (articleItem != null && articleItem.isLinkNews()) {
            Addintegral.addintegral(this, 2);
        }
    }

    @Override
    public void changedTheme(int bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    public void finish() {
        // The page fragment is removed before the activity finishes, and the like presenter's
        // request is destroyed afterwards when a presenter exists.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        super.finish();
        if(newsLikePresenter != null){
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }

    /**
     * 拦截超链接，是否需要加载主题皮肤数据
     */
    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return super.subClassgetNeedTopSecondBgSkin();
    }

    /**
     * 根据新闻类型选择标题栏样式：专题新闻用专题栏样式，非外链新闻返回null，其余用外链栏样式
     */
    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        // Type 8 is checked first, so a type 8 article gets the topic bar even if it is also link
        // news; a null article falls through to the link news bar.
        if (articleItem != null && articleItem.getType() == 8) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTopicNewsBar();
        } else if (articleItem != null && !articleItem.isLinkNews()) {
            return null;
        }
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar();
    }

    //初始化分享
    protected void initShare() {
        boolean share = getIntent().getBooleanExtra("share", false);
        // The more button and share grid are set up only when the "share" extra is true, an
        // article exists and the title bar has a more container; otherwise both share fields stay
        // null.
        if (articleItem != null && share && mTitlebar_MoreContainer != null) {
            mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
            sharePopWindow = new SharePopGridWindow(this);
            sharePopWindow.setShareGirdListener(new ShareGirdItemListener());
            shareGridDataUtil = new ShareGridDataUtil();
            shareGridDataUtil.initBaseShareGridData(this);
            boolean collection = getIntent().getBooleanExtra("collection", false);
            // The collection entry is kept only when the "collection" extra is true.
            if (!collection) {
                shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
            }
        }
    }

    //创建并显示网页碎片
    protected void initPage() {
        fragment = new MyWebViewFragment(this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", articleItem);
        // The fragment gets the article, URL, catalog and tag through its arguments rather than
        // reading the intent itself.
        bundle.putString("url", getIntent().getStringExtra("url"));
        bundle.putParcelable("catalog", getIntent().getParcelableExtra("catalog"));
        tokenTag = getIntent().getIntExtra("tag", 0);
        bundle.putInt("tag", tokenTag);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.webFragment, fragment);
        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    protected void backHandle() {
        // The handler is installed by the fragment's initWebViewClient; until then the back button
        // does nothing.
        if (topbackHandle != null) {
            topbackHandle.handleBack();
        }
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // The comment entry is removed when the article disables comments ("0") or the server's
        // is_member value is zero or below.
        if ("0".equals(articleItem.getIsComment())
                || AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() <= 0) {
            shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
        }
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            // A guest gets the literal id "UserInfo", and the collection lookup below uses that
            // id.
            userInfo.setUserid("UserInfo");
        }
        // The collection entry's label toggles: cancel-collection when this article is already
        // saved for the user, plain collection otherwise.
        boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
        if (hadCollection) {
            shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection,
                    shareGridDataUtil.CancelCollection);
        } else {
            shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection,
                    shareGridDataUtil.Collection);
        }
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        sharePopWindow.show(mRootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also forwarded to the social share control so share flows that return
        // through this activity can complete.
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    class ShareGirdItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view,
                                int position, long id) {
            // The tapped position is resolved by ShareGridClickUtil against the current grid data,
            // article, catalog and like presenter.
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem,
                    WebViewPageActivity.this, newsLikePresenter);
        }
    }

    public static class MyWebViewFragment extends WebViewFragment {
        WebViewPageActivity activity;
        /**
         * Stays true until the first page finishes or an http(s) link is intercepted; while true,
         * navigating does not reveal the close button.
         */
        boolean firstPage = true;

        /**
         * The activity is kept only when it is a WebViewPageActivity; otherwise the field stays
         * null.
         */
        public MyWebViewFragment(Activity activity) {
            if (activity instanceof WebViewPageActivity) {
                this.activity = (WebViewPageActivity) activity;
            }
        }

        public MyWebViewFragment() {
        }


        @Override
        protected void initWebViewClient() {
            // Back goes one step back in web history when possible and finishes the activity only
            // when no history remains.
            activity.topbackHandle = new WebViewPageActivity.TopbackHandle() {
                @Override
                public void handleBack() {
                    if (mWebBrowser.canGoBack()) {
                        mWebBrowser.goBack();
                    } else {
                        activity.finish();
                    }
                }
            };
            // The parent setup runs first, and the client set next replaces whatever client it
            // installed.
            super.initWebViewClient();
            mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressDialog.dismiss();
                    firstPage = false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // These schemes go to the system as ACTION_VIEW intents; when no app can
                    // handle one, the error is printed and the link is dropped.
                    if (url.startsWith("mailto:") || url.startsWith("geo:")
                            || url.startsWith("tel:") || url.startsWith("sms:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                    } else if (url.contains("tag=1")) {
                        // A "tag=1" link must carry type=, title= and articleid= query parameters.
                        // Each value runs up to the next "&" or to the end of the URL. If a key is
                        // missing, split(...)[1] throws, and a non-numeric type or articleid makes
                        // parseInt throw; such a link is then ignored.
                        try {
                        // For example, "...?tag=1&type=5&title=Daily%20News&articleid=42" yields
                        // type "5", title "Daily News" after decoding, and id 42.
                        String type = url.split("type=")[1];
                        if (type.contains("&")) {
                            type = type.split("&")[0];
                        }

                        String title = url.split("title=")[1];
                        if (title.contains("&")) {
                            title = title.split("&")[0];
                        }
                        try {
                            title = URLDecoder.decode(title, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        String articleid = url.split("articleid=")[1];
                        if (articleid.contains("&")) {
                            articleid = articleid.split("&")[0];
                        }

                        ArticleItem articleItem = new ArticleItem();
                        articleItem.setTitle(title);
                        articleItem.setType(Integer.parseInt(type));
                        // The full intercepted URL, including its tag=1 parameter, is stored as
                        // the new article's URL.
                        articleItem.setUrl(url);
                        articleItem.setId(Integer.parseInt(articleid));

                        // The item opens by its parsed type, using the catalog shared through the
                        // static field.
                        NewsItemClickUtils.OpenItemNewsHandle(getContext(), Integer.parseInt(type), articleItem, WebViewPageActivity.catalogItem);
                        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                            e.printStackTrace();
                        }

                    } else {

                        if (!firstPage) {//处理关闭按钮
                            // Any navigation after the first page reveals the close button, so the
                            // user can leave without walking back through history.
                            activity.mTop_CloseContainer.setVisibility(View.VISIBLE);
                        }

                        // Links that match none of the branches are consumed without loading
                        // anything.
                        if (url.contains("http://") || url.contains("https://")) {
                            firstPage = false;
                            Map<String, String> params = WebViewUtils.getUrlParms(url);//获取参数集
                            //判断是否需要登录
                            if (WebViewUtils.judgeDelayLoginParam(getActivity(), activity.tokenTag, params)) {
                                locationUrl = url;
                                delayLoginTag = true;
                                getLoginInfo();
                            } else {
                                loadUrl(view, url);
                            }
                        }
                    }
                    // Returning true for every URL stops the WebView from loading by itself; the
                    // only loads here are the loadUrl calls above.
                    return true;
                }
            });
        }

    }

    /**
     * Set by the fragment and called from backHandle, so the title bar's back button can be routed
     * into the web view.
     */
    interface TopbackHandle {
        void handleBack();
    }

    @Override
    public void updateLikesNum(int likesNum) {
    }

    /**
     * Created in onCreate and destroyed in finish; the share grid listener passes it on for like
     * actions.
     */
    NewsLikePresenter newsLikePresenter;
}
