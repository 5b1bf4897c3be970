/*
 * Shows a series of full-screen guide pages in a SwitchLayout and then opens the home screen.
 * onCreate stores GuideImageLooked as false, wires the page listener and the button, and calls
 * loadNativieGuide. That method uses bundled drawables only when every configured guide entry
 * matches one, and otherwise lets loadServerGuide load each entry as a URL. Both paths add one
 * image view per page and then post changeChildLayout. The button or SwitchLayout's
 * endEmlementClick callback calls goHome, which starts the home activity, stores the flag as true
 * and finishes this screen a second later.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.views.SwitchLayout;
import com.ixnevex.model.activity.Activity4ChangeTheme;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideActivity extends Activity4ChangeTheme {
    protected SwitchLayout guideSwitch;
    /**
     * Visible only while the last page is shown, as set in onViewChange.
     */
    protected TextView mashangtiyan;    //马上体验
    protected Handler handler = new Handler();

    @Override
    public int getLayoutResID() {
        return R.layout.activity_guide;
    }


    /**
     * 判断导航页图片是否有更新
     * @param oldImagVersion
     * @param curImagVersion
     * @return true:相同；false不相同
     */
    public static boolean compareGuideImage(String oldImagVersion,String curImagVersion){
          // An empty old version becomes "old", so it then matches only a current version of
          // "old". An empty current version makes the result false whatever the old one is.
          if(TextUtils.isEmpty(oldImagVersion)){
              oldImagVersion = "old";
          }
          if(TextUtils.isEmpty(curImagVersion)){
              return "last".equals(curImagVersion);
          }

        return oldImagVersion.equals(curImagVersion);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is reset to false each time this screen is created; goHome is where this code
        // sets it to true.
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put(NativeDataSaveKey.GuideImageLooked, false);
        AppSharePreference.saveData(NativeDataSaveKey.GuideImageLooked,map, this);
        guideSwitch = (SwitchLayout)findViewById(R.id.guideSwitch);
        mashangtiyan = (TextView)findViewById(R.id.mashangtiyan);
        guideSwitch.setOnViewChangeListener(new SwitchLayout.OnViewChangeListener() {

            @Override
            public void onViewChange(int view) {
                // Pages count from zero, so with four pages the button appears only when view is
                // 3.
                if (view == guideSwitch.getChildCount() - 1) {
                    mashangtiyan.setVisibility(View.VISIBLE);
                } else {
                    mashangtiyan.setVisibility(View.GONE);
                }
            }

            @Override
            public void endEmlementClick() {
               goHome();
            }
        });

        mashangtiyan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 goHome();
            }
        });

        loadNativieGuide();

    }

    protected void goHome()
    {
        Intent intent = HomePageEntrance.getHomeActivity(this);
        startActivity(intent);

        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put(NativeDataSaveKey.GuideImageLooked, true);
        AppSharePreference.saveData(NativeDataSaveKey.GuideImageLooked,map, this);

        // The guide is finished 1000 ms after the home activity is requested, through the handler,
        // rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              finish();
            }
        },1000);
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    /**
     * Strips the file suffix from each configured entry and looks the rest up as a drawable name;
     * ids of zero or less count as missing. Bundled images are used only if the list is non-empty
     * and every entry resolved. With three entries of which two resolve, 2 differs from 3, so
     * loadServerGuide runs instead.
     */
    protected void loadNativieGuide() {
        List<Integer> guidIds = new ArrayList<Integer>();
        for (String  iconName : AppFactoryGlobalConfig.getAppServerConfigInfo(
                this).getGuide_img()) {
            iconName = FileUtil.getFileNameNoSuffix(iconName);
            int drawbleId = Utility.getResId(GuideActivity.this, iconName,
                    "drawable");
            if (drawbleId > 0) {
                guidIds.add(drawbleId);
            }
        }

        if (guidIds.size() > 0
                && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img()
                .size() == guidIds.size()) {
            List<Drawable> drawbles = new ArrayList<Drawable>();
            for (int drawableId : guidIds) {


                // A null drawable is skipped, so that page is simply left out.
                Drawable drawable = getResources().getDrawable(drawableId);
                if (drawable != null) {
                    drawbles.add(drawable);}
            }
            showNativeGuideImages(drawbles);
        } else {
            loadServerGuide();
        }

    }

    protected void showNativeGuideImages(List<Drawable> drawbles)
    {
        for (Drawable drawable : drawbles) {
            NetImageView guide = new NetImageView(GuideActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            guide.setImageDrawable(drawable);
            guide.setLayoutParams(params);
            guideSwitch.addView(guide);
        }
        guideSwitch.invalidate();
        // Posted so that changeChildLayout runs on a later pass of the main loop, after the
        // current callback has returned and all pages have been added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                guideSwitch.changeChildLayout();
            }
        });
    }
    protected class GuideImage extends  NetImageViewX
    {
        public GuideImage(Context context) {
            super(context);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            // A null bitmap keeps the defaults set in loadServerGuide. A loaded one replaces them
            // and is stretched with FIT_XY to fill the page whatever its aspect ratio.
            if (loadedImage != null) {
                setBackgroundColor(Color.TRANSPARENT);
                setScaleType(ImageView.ScaleType.FIT_XY);
                setImageBitmap(loadedImage);
            }
        }
    }

    /**
     * Treats each configured guide entry as an image URL; pages keep list order, and an empty list
     * adds none.
     */
    protected void loadServerGuide() {
        List<String> guideImage = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                .getGuide_img();
        for (String imageUrl : guideImage) {

            NetImageViewX guide = new GuideImage(GuideActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            guide.setLayoutParams(params);

            guideSwitch.addView(guide);
            guide.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            guide.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            guide.setDefaultRes();
            guide.load(imageUrl);
        }
        guideSwitch.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                guideSwitch.changeChildLayout();
            }
        });
    }

    @Override
    public void changedTheme(int newTheme, int lastTheme) {

    }

    /**
     * After the normal back handling, the app's whole process is ended rather than only this
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

}
