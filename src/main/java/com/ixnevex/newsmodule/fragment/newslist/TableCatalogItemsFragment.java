/*
 * Shows a row of catalog radio buttons above a set of content fragments, styled from the server
 * config read through AppFactoryGlobalConfig. onCreate registers a login receiver for the "SignIn"
 * and "SignOut" actions. initView binds the header views and calls setTopCatalogElementChilds,
 * which in a home activity with frame "2" shows the menu button and header image and, in member
 * mode, sends the stored login status. userSignIn and userSignOut then swap the avatar and menu
 * button under those same three conditions. Button colours, underlines and checked text size
 * follow config flags, and onDestroy unregisters the receiver.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.interfaces.IUserInfo;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.util.List;

public class TableCatalogItemsFragment extends TableCatalogItemsFragmentBase<CatalogItem> implements LoginBrodcast.UserInfoChanged {
    /**
     * 根目录含有子栏目时,radiobutton按钮的逻辑.
     */

    protected View menuBtnContainer;
    /**
     * Opens the left menu; in member mode it shows person icons and is hidden while a user is
     * signed in.
     */
    protected ImageButtonX menuBtn;
    NetImageView skinHeaderBgImage;
    /**
     * Avatar view, visible only after userSignIn has run under the member, home and frame "2"
     * conditions.
     */
    NetImageViewX userIcon;
    /**
     * Created and registered in onCreate; onDestroy uses its non-null state to decide whether to
     * unregister.
     */
    LoginBrodcast loginBrodcast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoginBroad();
    }

    protected void initLoginBroad() {
        loginBrodcast = new LoginBrodcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SignIn");
        intentFilter.addAction("SignOut");
        // Registration needs an attached activity, so initLoginBroad must run no earlier than
        // onCreate.
        getActivity().registerReceiver(loginBrodcast, intentFilter);
        // Receiver callbacks reach this fragment through this field; onDestroy clears it again.
        loginBrodcast.userInfoChanged = this;
    }


    @Override
    public void initView() {
        super.initView();
        skinHeaderBgImage = (NetImageView) Utility.findViewById(mRootView, R.id.skinHeaderBgImage);
        userIcon = (NetImageViewX) Utility.findViewById(mRootView, R.id.userIcon);
        // Until a load succeeds the avatar shows new_user_logo_login on a transparent background.
        userIcon.checkFilesuffix = false;
        userIcon.defaultBackGroundColor = Color.TRANSPARENT;
        userIcon.defaultRes = R.drawable.new_user_logo_login;
        userIcon.completeListener = new NetImageView.ImgLoadingComplete() {
            @Override
            public void onComplete() {
                // FIT_XY is switched on only after a successful load, so the default image keeps
                // its original scale type.
                userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void loadFailed() {

            }
        };
        menuBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.menuBtn);

        menuBtnContainer = Utility.findViewById(mRootView, R.id.menuBtnContainer);
        // Hidden by default; the next call makes it visible only for a home activity with frame
        // "2", and that call needs every view bound above.
        menuBtnContainer.setVisibility(View.GONE);
        setTopCatalogElementChilds();
    }

    /**
     * Compares the host activity's class name with HomePageEntrance.HomeActivityClasses; returns
     * false while the fragment is detached.
     */
    private boolean isHomeActivityInstance() {
        boolean isHomeInstance = false;
        if (getActivity() != null) {
            String instanceName = getActivity().getClass().getName();
            isHomeInstance = HomePageEntrance.HomeActivityClasses.contains(instanceName);
        }
        return isHomeInstance;
    }

    @Override
    protected RadioButtonX createRadioButtonItem(CatalogItem catalogItem) {
        RadioButtonX radioButtonX = super.createRadioButtonItem(catalogItem);
        radioButtonX.setText(catalogItem.getCatname());
        // Home activity with frame "2": both states use white at alpha 204 of 255 (about 80%), so
        // colour alone does not mark the selection. Otherwise unchecked text is light black and
        // checked text uses the config main colour.
        if (isHomeActivityInstance() && "2".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame())) {
            radioButtonX.setTextColor(Color.WHITE);
            int textColor = Color.argb(204, 255, 255, 255);
            radioButtonX.uncheckedTextColor = textColor;
            radioButtonX.checkedTextColor = textColor;
        } else {
            int textColor = getResources().getColor(R.color.light_black_color);
            radioButtonX.setTextColor(textColor);
            radioButtonX.uncheckedTextColor = textColor;
            textColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            radioButtonX.checkedTextColor = textColor;
        }
        // Unless navigate_show_color is exactly 1, the checked colour is reset to the unchecked
        // one, so selection never changes the text colour.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_color() != 1) {
            radioButtonX.checkedTextColor = radioButtonX.uncheckedTextColor;
        }

        return radioButtonX;
    }

    @Override
    protected void invalidateRadioButtonsPadding() {
        // Underlines are added only when navigate_show_underline is positive, and always before
        // the base padding pass runs.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_underline() > 0)
            addItemBottomDrawable();
        super.invalidateRadioButtonsPadding();
    }

    protected void addItemBottomDrawable() {
        // The null check is part of the loop condition, so a missing container gives zero
        // iterations.
        for (int i = 0; mCatalogGroupContainer != null && i < mCatalogGroupContainer.getChildCount(); i++) {
            RadioButtonX radioButtonX = (RadioButtonX) mCatalogGroupContainer.getChildAt(i);
            if (radioButtonX != null) {
                int margin = getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);
                // The cast requires msgcenter_checkdrawable to be a bitmap resource.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // The requested width is the button's measured width plus the margin, for example
                // 120 px + 16 px = 136 px, with the source height kept.
                bitmap = BitmapUtil.zoomBitmap(bitmap, radioButtonX.getMeasuredWidth() + margin, bitmapDrawable.getBitmap().getHeight());
                BitmapDrawable checkedDrawable = new BitmapDrawable(this.getResources(), bitmap);
                // Checked and unchecked drawables wrap the same scaled bitmap, so the tint applied
                // below colours both states alike.
                BitmapDrawable unCheckedDrawable = new BitmapDrawable(this.getResources(), bitmap);
                radioButtonX.checkedDrawable = checkedDrawable;
                radioButtonX.uncheckedDrawable = unCheckedDrawable;
                radioButtonX.updateEffDrawable();
                radioButtonX.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);
            }

        }

    }


    @Override
    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
        // Gives each button the subclass below, so the bold and size changes happen on top of the
        // base listener.
        return new RadioButtonCheckeChangedListenerX(radioButtonX, index);
    }

    protected class RadioButtonCheckeChangedListenerX extends RadioButtonCheckeChangedListener {
        public RadioButtonCheckeChangedListenerX(RadioButtonX radioButtonX, int index) {
            super(radioButtonX, index);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The base handling runs first; this override only changes font weight and size.
            super.onCheckedChanged(buttonView, isChecked);
            if (isChecked) {
                // Home activity: bold large text when frame is "2" or navigate_show_size is 1.
                // Other hosts: only when navigate_show_size is 1. For example, frame "2" with size
                // 0 enlarges text only on a home screen.
                if (isHomeActivityInstance()) {
                    if ("2".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame()) ||
                            AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_size() == 1) {
                        TextPaint tp = radioButtonX.getPaint();
                        tp.setFakeBoldText(true);
                        radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_checked_textsize);
                    }
                } else {
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_size() == 1) {
                        TextPaint tp = radioButtonX.getPaint();
                        tp.setFakeBoldText(true);
                        radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_checked_textsize);
                    }
                }
            } else {
                // Unchecking always restores normal weight and the unchecked size, whatever the
                // config flags say.
                TextPaint tp = radioButtonX.getPaint();
                tp.setFakeBoldText(false);
                radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_unchecked_textsize);
            }

        }
    }

    protected void setTopCatalogElementChilds() {
        if (isHomeActivityInstance() && "2".equals(getFrame())) {
            menuBtnContainer.setVisibility(View.VISIBLE);
            // Only the config's color string is tested for emptiness; the value applied is
            // getMainColor.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null &&
                    !android.text.TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor())) {
                int topCatalogColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
                topContainer.setBackgroundColor(topCatalogColor);
            }
            // The header image loads only when a header URL is configured and the view was found
            // in the layout.
            if (!android.text.TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getHeader()) && skinHeaderBgImage != null) {
                skinHeaderBgImage.setVisibility(View.VISIBLE);
                skinHeaderBgImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getHeader());
            }
            menuBtnContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment does not open the menu itself; it broadcasts "OpenLeftMenu" for
                    // the host to handle.
                    Intent intent = new Intent();
                    intent.setAction("OpenLeftMenu");
                    getActivity().sendBroadcast(intent);
                }
            });
            // In member mode the menu button gets person icons, then the stored user's login
            // status is sent out through LoginBrodcast.
            if (getIsMember()) {//首页显示登陆icon
                menuBtn.normalImg = getActivity().getResources().getDrawable(R.drawable.person_normal);
                menuBtn.pressImg = getActivity().getResources().getDrawable(R.drawable.person_press);
                menuBtn.updateEffDrawable();
                UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                LoginBrodcast.sendLoginStatusBorad(userInfo, getActivity());
            }
        } else {
            // Any host that is not a home activity with frame "2" gets a plain light white top
            // bar.
            int topCatalogColor = getResources().getColor(R.color.light_white_color);
            topContainer.setBackgroundColor(topCatalogColor);
        }

    }


    @Override
    protected void setCatalogItemContentList(FragmentManager fm, List<Fragment> fragments) {
        // With one fragment both the catalog bar and the top container are hidden. With more, only
        // the catalog bar is shown again and topContainer keeps its current visibility.
        if (fragments.size() == 1) {
            mCatalogItemContainer.setVisibility(View.GONE);
            topContainer.setVisibility(View.GONE);
        } else
            mCatalogItemContainer.setVisibility(View.VISIBLE);
        // Visibility is set before the base class fills the content.
        super.setCatalogItemContentList(fm, fragments);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_with_catalogitems;
    }

    @Override
    public Fragment getViewContentFragment(CatalogItem catalogItem) {
        return AppModuleUtils.getViewContentFragment(catalogItem);
    }

    @Override
    public void userSignIn(IUserInfo userInfo) {
        // Uses the same three conditions as setTopCatalogElementChilds, so the avatar replaces the
        // menu button only where that button was set up as a person icon.
        if ( getIsMember() &&  isHomeActivityInstance() && "2".equals(getFrame())) {
            userIcon.setVisibility(View.VISIBLE);
            // The default image is restored before the new avatar loads, so a failed load shows
            // the default image rather than a previous avatar.
            userIcon.setDefaultRes();
            userIcon.load(userInfo.getAvatar());
            menuBtn.setVisibility(View.GONE);

        }

    }

    @Override
    public void userSignOut() {
        // Reverses userSignIn: the avatar is hidden and the menu button shown again.
        if (getIsMember() && isHomeActivityInstance() && "2".equals(getFrame())) {
            userIcon.setVisibility(View.GONE);
            menuBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the config on every call, so a config change shows up on the next check.
     */
    String getFrame() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
    }

    boolean getIsMember() {
        // Any positive is_member value counts as member mode.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member() > 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginBrodcast != null) {
            // After unregistering, the receiver's listener is cleared so it no longer refers to
            // this fragment.
            getActivity().unregisterReceiver(loginBrodcast);
            loginBrodcast.userInfoChanged = null;
        }
    }

    /**
     * Finds newFragment's position in the adapter list and treats the radio button at that
     * position as its tab. Does nothing when the fragment is not in the list.
     */
    public void updateChildItemFragment(CatalogItem catalogItem, Fragment newFragment, boolean catLayoutChange) {

        if (contentFragmentAdapter.getList().contains(newFragment)) {
            int index = contentFragmentAdapter.getList().indexOf(newFragment);
            if (index < mCatalogGroupContainer.getChildCount()) {
                RadioButton radioButton = (RadioButton) mCatalogGroupContainer.getChildAt(index);
                radioButton.setText(catalogItem.getCatname());

                // The scroll to the chosen tab is posted with a 300 ms delay instead of running at
                // once.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll2ChoosedIndex();
                    }
                }, 300);
            }
            // When the catalog layout is unchanged, the adapter entry at the same index is swapped
            // for a fresh content fragment; a null result keeps the old one.
            if (!catLayoutChange) {
                Fragment newContentFragment = AppModuleUtils.getViewContentFragment(catalogItem);
                if (newContentFragment != null)
                    contentFragmentAdapter.setItem(index, newContentFragment);
            }

        }
    }
}
