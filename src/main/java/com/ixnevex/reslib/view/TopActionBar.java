/*
 * Android top bar view that inflates its own layout and then shows or hides its buttons, title and
 * avatar views according to the server config's frame string and member flag. Clicks on the left
 * and right containers either broadcast OpenLeftMenu or OpenRightMenu or start an activity by
 * class name, depending on the frame. A receiver registered during construction for SignIn and
 * SignOut calls back into userSignIn and userSignOut, which swap the plain buttons for avatar
 * images. The title is either text or an image, picked from a local drawable or a URL by
 * setTopBarTitile. Owners should call destory to unregister the receiver tied to mContext.
 */
package com.ixnevex.reslib.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.reslib.R;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.interfaces.IUserInfo;
import com.ixnevex.reslib.view.plugin.WeatherView;

public class TopActionBar extends RelativeLayout implements LoginBrodcast.UserInfoChanged {

    protected View menuBtnContainer;

    protected ImageButtonX menuBtn;

    protected View searchBtnContainer;

    protected View searchBtn;

    protected View personCenterContainer;

    protected View personCenter;

    protected TextView homeActionBarTitle;

    /**
     * Avatar that replaces menuBtn after sign-in when the frame is "2" or "5".
     */
    protected NetImageViewX leftUserIcon;

    protected ImageView homeActionBarImage;

    /**
     * Avatar that replaces personCenter after sign-in when the frame is "3" or "6".
     */
    protected NetImageViewX userIcon;

    /**
     * Made visible and loaded in init only when the config header string is non-empty.
     */
    NetImageView skinHeaderBgImage;

    /**
     * Context used for config lookups, broadcasts, starting activities and registering the
     * receiver; destory must unregister on this same context.
     */
    protected Context mContext;

    WeatherView weatherView;

    LoginBrodcast loginBrodcast;

    /**
     * All constructors end in init, so a subclass override of init runs before that subclass's own
     * field initializers, as Java calls it from the super constructor.
     */
    public TopActionBar(Context context) {
        super(context);
        this.init(context);
    }

    public TopActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public TopActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Inflation must come first because every lookup below searches the inflated children, and
     * every lookup must finish before setChildrenVisible, which touches menuBtn, weatherView and
     * the title views.
     */
    protected void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_topactionbar, this);
        weatherView = (WeatherView) Utility.findViewById(this, R.id.weatherView);
        skinHeaderBgImage = (NetImageView) Utility.findViewById(this, R.id.skinHeaderBgImage);

        menuBtnContainer = Utility.findViewById(this, R.id.menuBtnContainer);
        personCenterContainer = Utility.findViewById(this, R.id.personCenterContainer);

        userIcon = (NetImageViewX) Utility.findViewById(this, R.id.userIcon);
        userIcon.checkFilesuffix = false;
        userIcon.defaultBackGroundColor = 0;
        userIcon.defaultRes = R.drawable.new_user_logo_login;
        // Once an avatar has loaded, the scale type switches to FIT_XY so the image fills the
        // view; a failed load leaves the view unchanged.
        userIcon.completeListener = new NetImageView.ImgLoadingComplete() {

            @Override
            public void onComplete() {
                userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void loadFailed() {
            }
        };
        // Same setup as userIcon, for the left-side avatar used by frames "2" and "5".
        leftUserIcon = (NetImageViewX) Utility.findViewById(this, R.id.leftUserIcon);
        leftUserIcon.checkFilesuffix = false;
        leftUserIcon.defaultBackGroundColor = 0;
        leftUserIcon.defaultRes = R.drawable.new_user_logo_login;
        leftUserIcon.completeListener = new NetImageView.ImgLoadingComplete() {

            @Override
            public void onComplete() {
                leftUserIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void loadFailed() {
            }
        };
        searchBtnContainer = Utility.findViewById(this, R.id.searchBtnContainer);
        menuBtn = (ImageButtonX) Utility.findViewById(this, R.id.menuBtn);
        searchBtn = Utility.findViewById(this, R.id.searchBtn);
        personCenter = Utility.findViewById(this, R.id.personCenter);
        homeActionBarTitle = (TextView) Utility.findViewById(this, R.id.homeActionBarTitle);
        // 设置标题文字加粗
        homeActionBarTitle.getPaint().setFakeBoldText(true);
        homeActionBarImage = (ImageView) Utility.findViewById(this, R.id.homeActionBarImage);

        /** 设置左边菜单点击事件 */
        menuBtnContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In frame "6" the left button carries the search drawable set in
                // setChildrenVisible, so a click opens search instead of broadcasting
                // OpenLeftMenu.
                if (!"6".equals(getFrame())) {
                    menuBtnHandle();
                } else {
                    searchBtnHandle();
                }
            }
        });

        /** 设置搜索点击事件 */
        searchBtnContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchBtnHandle();
            }
        });

        /** 设置右边菜单点击事件 */
        personCenterContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In frame "6" the right button opens the user center activity directly instead of
                // broadcasting OpenRightMenu.
                if (!"6".equals(getFrame())) {
                    personBtnHandle();
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "com.ixnevex.appfactory.activity.UserCeneterHomeActivity");
                    mContext.startActivity(intent);
                }
            }
        });

        // Runs after the click listeners are attached, so a frame-specific visibility change never
        // leaves a visible button without a handler.
        setChildrenVisible();
        initLoginBroad();
        // Without a non-empty header the background image keeps the visibility given by the
        // layout.
        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getHeader())
        		&&skinHeaderBgImage != null) {
            skinHeaderBgImage.setVisibility(View.VISIBLE);
            skinHeaderBgImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getHeader());
        }

    }

    /**
     * Each call creates and registers a new receiver, while destory unregisters only the one held
     * in loginBrodcast at that time.
     */
    protected void initLoginBroad() {
        loginBrodcast = new LoginBrodcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SignIn");
        intentFilter.addAction("SignOut");
        mContext.registerReceiver(loginBrodcast, intentFilter);
        loginBrodcast.userInfoChanged = this;
    }

    /**
     * Clearing userInfoChanged drops the receiver's reference back to this view. Unregistering a
     * receiver that is not registered, for example on a second call, makes the platform throw;
     * that exception is printed and swallowed here.
     */
    public void destory() {
        if (loginBrodcast != null) {
            try {
                mContext.unregisterReceiver(loginBrodcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loginBrodcast.userInfoChanged = null;
        }
    }

    /** 设置控件的可见性 */
    protected void setChildrenVisible() {
        // Frames other than "1", "2", "5" and "6" (for example "3") change nothing here and keep
        // the layout's default visibilities.
        String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getFrame();

        if ("2".equals(frame) || "5".equals(frame)) {
            menuBtnContainer.setVisibility(View.VISIBLE);
            homeActionBarImage.setVisibility(View.GONE);
            homeActionBarTitle.setVisibility(View.VISIBLE);
            searchBtnContainer.setVisibility(View.GONE);
            personCenterContainer.setVisibility(View.GONE);
            // For members in frames "2" and "5" the left button shows person icons;
            // updateEffDrawable runs after both images are set so the new pair takes effect
            // together.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_member() > 0) {
                menuBtn.normalImg = mContext.getResources().getDrawable(R.drawable.person_normal);
                menuBtn.pressImg = mContext.getResources().getDrawable(R.drawable.person_press);
                menuBtn.updateEffDrawable();
            }
        } else if ("1".equals(frame)) {
            menuBtnContainer.setVisibility(View.GONE);
            personCenterContainer.setVisibility(View.GONE);
            setTitle(R.string.app_name);
            // The weather widget is shown and initialised only when the config enables it, and a
            // click on it broadcasts OpenWeather for some other receiver to handle.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isShow_Weather()) {
                weatherView.setVisibility(View.VISIBLE);
                weatherView.initWeather();
                weatherView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("OpenWeather");
                        mContext.sendBroadcast(intent);

                    }
                });
            }
        } else if ("6".equals(frame)) {
            searchBtnContainer.setVisibility(View.GONE);
            menuBtnContainer.setVisibility(View.VISIBLE);
            personCenterContainer.setVisibility(View.VISIBLE);
            // Both states use the same search drawable, so the button shows no pressed change in
            // frame "6".
            menuBtn.normalImg = mContext.getResources().getDrawable(R.drawable.search);
            menuBtn.pressImg = mContext.getResources().getDrawable(R.drawable.search);
            menuBtn.updateEffDrawable();
            setTitle(R.string.app_name);
        }
    }

    /** 菜单点击处理 */
    protected void menuBtnHandle() {
        // Protected so a subclass can replace the left-button action; the broadcast reaches any
        // receiver registered for OpenLeftMenu.
        Intent intent = new Intent();
        intent.setAction("OpenLeftMenu");
        mContext.sendBroadcast(intent);
    }

    /** 搜索处理 */
    protected void searchBtnHandle() {
        // The activity is named by a class-name string inside mContext's package, so the compiler
        // cannot check that the class exists.
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.ixnevex.appfactory.activity.search.SearchActivity");
        mContext.startActivity(intent);
    }

    /** 个人中心处理 */
    protected void personBtnHandle() {
        Intent intent = new Intent();
        intent.setAction("OpenRightMenu");
        mContext.sendBroadcast(intent);
    }

    /** 设置标题文字 */
    public void setTitle(String title) {
        // Showing text always hides the title image; only the title view is null-checked, so the
        // image view is expected to exist as well.
        if (homeActionBarTitle != null) {
            homeActionBarTitle.setVisibility(View.VISIBLE);
            homeActionBarTitle.setText(title);
            homeActionBarImage.setVisibility(View.GONE);
        }
    }

    /** 设置标题文字 */
    public void setTitle(int resId) {
        if (homeActionBarTitle != null) {
            homeActionBarTitle.setVisibility(View.VISIBLE);
            homeActionBarTitle.setText(resId);
            homeActionBarImage.setVisibility(View.GONE);
        }
    }

    /** 设置标题图片 */
    public void setTitleImage(final String url, final String errorTitleDefault) {
        // The load is asynchronous, and the current title stays as it is until a callback fires.
        // Success shows the image only when a bitmap arrived, while failure falls back to
        // errorTitleDefault or, if that is empty, the app name.
        ImageLoader.getInstance().displayImage(url, homeActionBarImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                if (TextUtils.isEmpty(errorTitleDefault)) {
                    setTitle(R.string.app_name);
                } else {
                    setTitle(errorTitleDefault);
                }

            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                if (homeActionBarImage != null && arg2 != null) {
                    homeActionBarImage.setVisibility(View.VISIBLE);
                    homeActionBarTitle.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                // A cancelled load starts the same request again with the same fallback title, so
                // the title image is retried rather than left blank. If another request has taken
                // over the view, that request updates the title instead.
                if (ImageLoader.getInstance().getLoadingUriForView(homeActionBarImage) == null) {
                    setTitleImage(url, errorTitleDefault);
                }

            }
        });
    }

    /** 设置标题图片 */
    public void setTitleImage(int resId) {
        // Ids of 0 or below are ignored and leave the current title as it is.
        if (resId > 0 && homeActionBarImage != null) {
            homeActionBarImage.setImageResource(resId);
            homeActionBarImage.setVisibility(View.VISIBLE);
            homeActionBarTitle.setVisibility(View.GONE);
        }
    }

    // 返回是否显示标题成功
    public boolean setTopBarTitile(String errorTitleDefault) {
        // Returns true whenever content_list_title is non-empty, even when a URL load later fails
        // and falls back to text, and false only when there is no title to show.
        String content_list_title = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_title();
        boolean result = false;
        if (!TextUtils.isEmpty(content_list_title)) {
            // With type 2, a value like "logo.png" becomes a drawable name through
            // FileUtil.getFileNameNoSuffix; if a drawable with that name exists, it is used as the
            // title image.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_title_type() == 2) {
                // 应用内置的资源图片
                String fileNameNoSuffix = FileUtil.getFileNameNoSuffix(content_list_title);
                // 本地资源存在
                int resId = Utility.getResId(mContext, fileNameNoSuffix, "drawable");
                if (resId > 0) {
                    setTitleImage(resId);
                }
                // 网络地址
                else if (content_list_title.contains("http")) {
                    setTitleImage(content_list_title, errorTitleDefault);
                    // 其他默认标题
                } else {
                    setTitle(content_list_title);
                }

            } else {
                setTitle(content_list_title);
            }
            result = true;
        }
        return result;

    }

    @Override
    public void userSignIn(IUserInfo userInfo) {
        // Only members are affected. Frames "3" and "6" swap personCenter for userIcon, frames "2"
        // and "5" swap menuBtn for leftUserIcon, and other frames change nothing. setDefaultRes
        // runs before load so the placeholder shows while the avatar downloads.
        if (getIsMember()) {
            if ("3".equals(getFrame()) || "6".equals(getFrame())) {
                userIcon.setVisibility(View.VISIBLE);
                personCenter.setVisibility(View.GONE);
                userIcon.setDefaultRes();
                userIcon.load(userInfo.getAvatar());
            } else if ("2".equals(getFrame()) || "5".equals(getFrame())) {
                menuBtn.setVisibility(View.GONE);
                leftUserIcon.setVisibility(View.VISIBLE);
                leftUserIcon.setDefaultRes();
                leftUserIcon.load(userInfo.getAvatar());
            }
        }
    }

    @Override
    public void userSignOut() {
        // Reverses userSignIn for the same frames; the avatar views are hidden but their images
        // are not cleared.
        if (getIsMember()) {
            if ("3".equals(getFrame()) || "6".equals(getFrame())) {
                userIcon.setVisibility(View.GONE);
                personCenter.setVisibility(View.VISIBLE);
            } else if ("2".equals(getFrame()) || "5".equals(getFrame())) {
                menuBtn.setVisibility(View.VISIBLE);
                leftUserIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the config on every call rather than caching it, so a config change shows up on the
     * next click or login event.
     */
    String getFrame() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getFrame();
    }

    /**
     * Any is_member value above zero counts as a member; zero or a negative value does not.
     */
    boolean getIsMember() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getIs_member() > 0;
    }
}
