/*
 * Builds a home screen that shows a single fragment, made from the first configured navigate,
 * under a title bar with search, watch-history and user buttons. init binds views and wires
 * listeners in initChildren, then builds the fragment and title in initDefaultStyle, then
 * registers for city choices; a city change swaps the fragment. A login broadcast receiver,
 * registered in initChildren and unregistered in onDestroy, switches the bar between the avatar
 * and the user button when the member flag is set.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.ixnevex.appfactory.activity.search.SearchActivity;
import com.ixnevex.appfactory.view.SearchEntranceTextX;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.CircularImageViewX;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.activity.UserWatchHistoryActivity;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;
import com.ixnevex.reslib.interfaces.IUserInfo;

/**
 * 中间标题首页页面
 */
public class HomeTopCenterSearchUserActivity extends AbstractHomeActivity implements LoginBrodcast.UserInfoChanged, LBSChooseListener.LBSCityChoosed {
    /**
     * Container that receives the single content fragment; initSingleFragment makes it visible.
     */
    protected FrameLayout fragmentLayout;
    /**
     * One listener shared by the search, watch-history, user-item and avatar views.
     */
    HomeLinsner homeLinsner;

    TextViewX homeTitile;
    CircularImageViewX user_icon;
    NetImageView home_title_img;
    NetImageView user_item;
    NetImageView video_time;
    SearchEntranceTextX home_title_search;
    View home_title_view;
    /**
     * Null until initLoginBroad runs; onDestroy checks it before unregistering.
     */
    LoginBrodcast loginBrodcast;
    protected NetImageView skinFooterImage;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_home_table_centsearchuser;
    }

    @Override
    protected void init() {
        // Views must be bound first, since initDefaultStyle writes to the title views and the
        // fragment container.
        initChildren();
        // A failure while building the default style, such as get(0) on an empty navigate list, is
        // only printed, and the city listener is still registered.
        try {
            initDefaultStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LBSChooseListener.getInstance().addLBSChoosedListener(this);
    }

    protected void initChildren() {
        homeLinsner = new HomeLinsner();
        fragmentLayout = (FrameLayout) findViewById(R.id.fragmentLayout);
        home_title_view = findViewById(R.id.home_title_view);
        home_title_img = (NetImageView) findViewById(R.id.home_title_img);
        user_item = (NetImageView) findViewById(R.id.user_item);
        video_time = (NetImageView) findViewById(R.id.video_time);
        homeTitile = (TextViewX) findViewById(R.id.homeTitile);
        user_icon = (CircularImageViewX) findViewById(R.id.user_icon);
        user_icon.checkFilesuffix = false;

        //初始化底部
        skinFooterImage = (NetImageView) Utility.findViewById(mRootView,R.id.skinFooterImage);
        // The footer image is shown and loaded from the config's header value only when that value
        // is non-empty; otherwise its layout visibility is kept.
        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getHeader())) {
            skinFooterImage.setVisibility(View.VISIBLE);
            skinFooterImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getHeader());
        }


        home_title_view.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        home_title_search = (SearchEntranceTextX) findViewById(R.id.home_title_search);
        home_title_search.setOnClickListener(homeLinsner);
        video_time.setOnClickListener(homeLinsner);
        user_item.setOnClickListener(homeLinsner);
        user_icon.setOnClickListener(homeLinsner);
        // Runs last because applying the login state touches user_icon and user_item, which must
        // already be bound.
        initLoginBroad();
    }

    protected void initDefaultStyle() {
        // 根据 Navigate 获取 Fragment
        Fragment fragment = AppModuleUtils.getNavigateFragment(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates().get(0), 0, this);
        // 初始化单一个界面
        initSingleFragment(fragment);
        // Title type 1 shows content_list_title as text; any other type loads the same value as an
        // image.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type() == 1) {
            homeTitile.setVisibility(View.VISIBLE);
            homeTitile.setText(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title());
        } else {
            home_title_img.setVisibility(View.VISIBLE);
            home_title_img.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title());
        }
    }

    protected void initSingleFragment(Fragment fragment) {
        // A null fragment leaves the container and its visibility untouched.
        if (fragment != null) {
            fragmentLayout.setVisibility(View.VISIBLE);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            // add puts the fragment over whatever the container holds, so lbsCityChoosed removes
            // the old one first. commitAllowingStateLoss commits even after the activity state has
            // been saved.
            fragmentTransaction.add(R.id.fragmentLayout, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void lbsCityChoosed(CatalogItem item, Fragment old, boolean isSame) {
        // Choosing the same city leaves the current fragment in place.
        if (!isSame) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(old);
            fragmentTransaction.commitAllowingStateLoss();
            // Runs the removal right away, so the old fragment is gone before the new one is
            // added.
            fm.executePendingTransactions();
            // The Navigate is rebuilt from the chosen catalog's id, type, name, LBS fields and
            // style, then turned into a fragment at position 0.
            Navigate navigate = new Navigate();
            navigate.setId(item.getCatid());
            navigate.setCategory(item.getCatalog_type());
            navigate.setName(item.getCatname());
            navigate.setLbs_ide(item.getLbs_ide());
            navigate.setLbsItem(item.getLbsItem());
            navigate.setLbsItemList(item.getLbsItemList());
            navigate.setStyle(item.getCatalogStyle());
            // 获取Fragment
            Fragment fragment = AppModuleUtils.getNavigateFragment(navigate, 0, this);
            // 初始化单一个界面
            initSingleFragment(fragment);
        }
    }

    protected void initLoginBroad() {
        loginBrodcast = new LoginBrodcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SignIn");
        intentFilter.addAction("SignOut");
        registerReceiver(loginBrodcast, intentFilter);
        // The receiver reports through userInfoChanged, which points at this activity's userSignIn
        // and userSignOut.
        loginBrodcast.userInfoChanged = this;
        // 根据状态初始化界面
        UserInfo info = UserInfo.getUserInfo(this);
        if (info.isLogin()) {
            userSignIn(info);
        }
    }

    @Override
    public void userSignIn(IUserInfo iUserInfo) {
        // Non-member configs leave the title bar unchanged on sign-in and sign-out.
        if (getIsMember()) {
            user_icon.setVisibility(View.VISIBLE);
            user_icon.setDefaultRes();
            user_icon.load(iUserInfo.getAvatar());
            user_item.setVisibility(View.GONE);
        }
    }

    @Override
    public void userSignOut() {
        if (getIsMember()) {
            user_item.setVisibility(View.VISIBLE);
            user_icon.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginBrodcast != null) {
            // Unregisters the receiver and drops the callback, so no login event reaches this
            // destroyed activity.
            unregisterReceiver(loginBrodcast);
            loginBrodcast.userInfoChanged = null;
        }
    }


    boolean getIsMember() {
        // Any is_member above zero counts as a member config.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() > 0;
    }

    class HomeLinsner implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids are normalised first: user_icon and user_item both open the user center. An id
            // matching no case keeps its value and falls through both switches with no action.
            int index = v.getId();
            switch (v.getId()) {
                case R.id.user_icon:
                case R.id.user_item:
                    index = R.id.user_item;
                    break;
                case R.id.video_time:
                    index = R.id.video_time;
                    break;
                case R.id.home_title_search:
                    index = R.id.home_title_search;
                    break;
            }
            Intent intent = new Intent();
            switch (index) {
                case R.id.user_item:
                    // Each launch is skipped when NoDoubleClickUtils reports a double click.
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        intent.setClass(v.getContext(), UserCeneterHomeActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.video_time:
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        intent.setClass(v.getContext(), UserWatchHistoryActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.home_title_search:
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        intent.setClass(v.getContext(), SearchActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }
}
