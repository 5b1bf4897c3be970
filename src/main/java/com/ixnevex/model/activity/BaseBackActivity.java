/*
 * Builds the shared title bar for back-navigable screens: onCreate looks up the bar's views,
 * colors the bar from the server config, wires the back, close and more controls, and loads header
 * skin images. Subclasses steer it through overridable hooks, chiefly needLoadTopBgSkin,
 * needLoadTopSecondBgSkin, getNewsDetailNavigateBarStyle, moreClicked and backHandle. Once a
 * subclass returns a navigate bar style, its title type decides which image URL, title text and
 * flags the helper methods give back, checked against the config's content list title type. Every
 * view is optional and is null-checked before onCreate uses it.
 */
package com.ixnevex.model.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.model.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public abstract class BaseBackActivity extends SwipeBackFragmentActivity
{


    /**
     * One listener shared by mMoreText and, below API N, the more container, so both routes end in
     * moreClicked.
     */
    OnClickListener moreClickListener;
    protected TextView mMoreText;
    protected View mTitileBar;
    protected ImageButtonX mTop_back;
    protected TextView mTitlebar_name;
    protected View mTitlebar_More;
    protected View mTop_CloseContainer;
    protected View mTop_backContainer;
    protected View mTitlebar_MoreContainer;





    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The view lookups below need the layout to be in place once super.onCreate returns; any
        // id missing from it leaves its field null and that feature is skipped.
        super.onCreate(savedInstanceState);



        moreClickListener=new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                moreClicked();
            }
        };

        mTitileBar=findViewById(R.id.mTitileBar);

        // Read once here and applied first; a valid custom navigate color further down replaces
        // it.
        final int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();


        if (mTitileBar != null)
        {
            mTitileBar.setBackgroundColor(mainColor);

        }

        skinHeaderBgImage = Utility.findViewById(mRootView, R.id.skinHeaderBgImage);
        mTitlebar_More=findViewById(R.id.mTitlebar_More);
        mTitlebar_MoreContainer=findViewById(R.id.mTitlebar_MoreContainer);
        mTop_CloseContainer=Utility.findViewById(mRootView,R.id.mTop_CloseContainer);


        if(mTitlebar_MoreContainer!=null)
        {
            // Hidden by default, so a subclass that wants the more button has to show the
            // container itself.
            mTitlebar_MoreContainer.setVisibility(View.GONE);
            // From API N the container reacts on touch instead: moreClicked fires on ACTION_UP,
            // and the listener returns false so the view's own touch handling still runs.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                mTitlebar_MoreContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction()==MotionEvent.ACTION_UP){
                            moreClicked();
                        }
                        return false;
                    }
                });
            }else{
                mTitlebar_MoreContainer.setOnClickListener(moreClickListener);
            }

        }

        if(mTop_CloseContainer!=null)
        {
            // Close calls finish directly and bypasses backHandle, unlike the back container.
            mTop_CloseContainer.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }


        mTop_back=Utility.findViewById(mRootView,R.id.mTop_back);




        mTop_backContainer=findViewById(R.id.mTop_backContainer);

        mMoreText=(TextView)findViewById(R.id.mMoreText);
        mTitlebar_name=(TextView)findViewById(R.id.mTitlebar_name);
        skinHeaderSecondBgImage = Utility.findViewById(mRootView, R.id.skinHeaderSecondBgImage);


        if (mTitlebar_name != null)
        {
            mTitlebar_name.getPaint().setFakeBoldText(true);
        }

        if(mTop_backContainer!=null)
        {


            mTop_backContainer.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // Goes through the overridable backHandle, which by default only finishes.
                    backHandle();

                }
            });
        }

        if(mMoreText!=null)
        {
            mMoreText.setOnClickListener(moreClickListener);

        }
        // The header skin is shown only when the hook allows it (true by default), the config has
        // a non-empty header URL and the layout has the image view; otherwise the view keeps the
        // visibility the layout gives it.
        if (needLoadTopBgSkin() && !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getHeader()) && skinHeaderBgImage != null)
        {
            skinHeaderBgImage.setVisibility(View.VISIBLE);
            skinHeaderBgImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getHeader());
        }


        // Called after mTitlebar_name is looked up because the image callbacks hide that view.
        loadSecondSkinBg();

        String customDetailNavigateBgColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getCustomDetailNavigateBgColor();
        // This runs after the main-color background is set, so a custom navigate color overrides
        // it. It only applies when the subclass returns a navigate bar style and the value starts
        // with "#"; a malformed value such as "#zz" keeps the main color.
        if (mTitileBar != null && getNewsDetailNavigateBarStyle() != null && !TextUtils.isEmpty(customDetailNavigateBgColor) && customDetailNavigateBgColor.startsWith("#"))
        {
            try
            {
                mTitileBar.setBackgroundColor(Color.parseColor(customDetailNavigateBgColor));
            }
            catch (IllegalArgumentException e)
            {
                // keep the main color
            }
        }
    }




    protected boolean needLoadTopBgSkin()
    {
        return true;
    }

    protected boolean needLoadTopSecondBgSkin()
    {
        return false;
    }

    /**
     * Returns null here, which turns off the navigate color override in onCreate and makes every
     * title-type helper below return null or false; a subclass returns a style to enable them.
     */
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle()
    {
        return null;
    }

    /**
     * Only title types 4 and 0 give a URL: type 4 takes the style's own value, and type 0 takes
     * the config's content list title, but only when the content list title type is 2. For
     * example, type 0 with list type 1 returns null, as does any other title type.
     */
    protected final String getSecondSkinUrl()
    {
        String url = null;

        if (getNewsDetailNavigateBarStyle() != null)
        {
            boolean isimgTitleType = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type() == 2;
            boolean isCustomFrameImg = getNewsDetailNavigateBarStyle().getTitle_type() == 0;
            boolean isCustomNavigateImg = getNewsDetailNavigateBarStyle().getTitle_type() == 4;

            if (isCustomNavigateImg)
            {
                url = getNewsDetailNavigateBarStyle().getValue();
            }
            else if (isCustomFrameImg && isimgTitleType)
            {
                url = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title();
            }
        }

        return url;

    }

    /**
     * Picks a title override by title type: 3 gives a single space, 5 gives the style's value, and
     * 0 (with content list title type 1) gives the config's content list title; an empty value in
     * the last two becomes a tab. Every matched case returns a non-empty string, so null alone
     * means no override, including when no style is set.
     */
    protected final String getServerConfigTitle()
    {
        String title = null;

        if (getNewsDetailNavigateBarStyle() != null)
        {
            boolean isiTitleType = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type() == 1;
            boolean isCustomFrameTitle = getNewsDetailNavigateBarStyle().getTitle_type() == 0;
            boolean isCustomNavigateTitle = getNewsDetailNavigateBarStyle().getTitle_type() == 5;
            boolean isNoTitle = getNewsDetailNavigateBarStyle().getTitle_type() == 3;


            if (isNoTitle)
            {
                title=" ";
            }

            else if (isCustomNavigateTitle)
            {
                title = getNewsDetailNavigateBarStyle().getValue();

                if (TextUtils.isEmpty(title))
                    title = "\t";
            }
            else if (isCustomFrameTitle && isiTitleType)
            {
                title = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title();
                if (TextUtils.isEmpty(title))
                    title = "\t";
            }
        }

        return title;
    }

    protected final boolean isNavigateTitle()
    {
        // False when no style is set; otherwise true only for title type 1.
        return getNewsDetailNavigateBarStyle() == null ? false : getNewsDetailNavigateBarStyle().getTitle_type() == 1;

    }

    protected final boolean isNewsTitle()
    {
        return getNewsDetailNavigateBarStyle() == null ? false : getNewsDetailNavigateBarStyle().getTitle_type() == 2;

    }



    /**
     * Runs only when needLoadTopSecondBgSkin returns true (false by default) and getSecondSkinUrl
     * yields a URL; the image view is made visible before loading starts.
     */
    protected final void loadSecondSkinBg()
    {
        if (needLoadTopSecondBgSkin())
        {
            String secondBg = getSecondSkinUrl();
            if (skinHeaderSecondBgImage != null && !TextUtils.isEmpty(secondBg))
            {
                skinHeaderSecondBgImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(secondBg, skinHeaderSecondBgImage, new ImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        // On failure only the image hides; the title text stays.
                        skinHeaderSecondBgImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        // A decoded bitmap hides the title text so the image stands in for it; a
                        // null bitmap hides both the image and the title.
                        if (loadedImage != null)
                            mTitlebar_name.setVisibility(View.GONE);
                        else
                        {
                            skinHeaderSecondBgImage.setVisibility(View.GONE);
                            mTitlebar_name.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {

                    }
                });
            }
        }
    }

    protected void moreClicked() {

    };


    /**
     * Filled in onCreate; the first shows the config header image, the second the navigate skin
     * image.
     */
    NetImageView skinHeaderBgImage;
    ImageView skinHeaderSecondBgImage;
    protected void backHandle(){

        finish();
    }


    /**
     * Overloads rather than overrides Activity.setTitle(CharSequence): a String argument lands
     * here and fills the custom title bar, while other CharSequence values go to the platform
     * method. Does nothing when the layout has no title view.
     */
    public void setTitle(String title){
         if(mTitlebar_name!=null){
             mTitlebar_name.setText(title);
         }
    }

    @Override
    public void setTitle(int resId) {

         if(mTitlebar_name!=null){
             mTitlebar_name.setText(resId);
         }
    }


    public void setMoreText(String title){
         if(mMoreText!=null){
             mMoreText.setText(title);
         }
    }

    public void setMoreText(int resId){
         if(mMoreText!=null){
             mMoreText.setText(resId);
         }
    }

    /**
     * True for exactly the cases where getSecondSkinUrl picks a source: title type 4, or type 0
     * with content list title type 2. Since && binds tighter than ||, type 4 alone is enough.
     */
    protected final boolean subClassgetNeedTopSecondBgSkin()
    {

        boolean secondSkinBg = false;

        if (getNewsDetailNavigateBarStyle() != null)
        {
            boolean isimgTitleType = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type() == 2;
            boolean isCustomFrameImg = getNewsDetailNavigateBarStyle().getTitle_type() == 0;
            boolean isCustomNavigateImg = getNewsDetailNavigateBarStyle().getTitle_type() == 4;

            secondSkinBg = isCustomFrameImg && isimgTitleType || isCustomNavigateImg;
        }

        return secondSkinBg;

    }
}
