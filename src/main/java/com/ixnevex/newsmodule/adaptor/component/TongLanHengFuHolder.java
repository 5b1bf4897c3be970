/*
 * Shows a component's JSON elements as a full-width image carousel. The constructor styles the
 * banner once, and each setViewHolderData call rebuilds its items, size and switching settings and
 * installs the click handler. The three int fields carry the switching settings from the JSON
 * parse to setviewstyel, and they keep their values between binds.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevex.assembly.banner.NetImageBanner;
import com.ixnevex.assembly.banner.NetImageBannerX;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TongLanHengFuHolder extends BaseViewHolder {
    NetImageBannerX banner;
    /**
     * These are raw flags: only the value 1 turns looping or auto switching on. keep_time is
     * multiplied by 1000 in setviewstyel.
     */
    int is_loop;
    int is_auto;
    int keep_time;

    public TongLanHengFuHolder(View view) {
        super(view);
        banner = (NetImageBannerX) Utility.findViewById(rootView, R.id.banner);
        initBannerConfig();
    }

    protected void initBannerConfig() {
        String color = AppFactoryGlobalConfig.getAppServerConfigInfo(rootView.getContext()).getColor();
        // Color.parseColor throws IllegalArgumentException on a string it can't parse, so a bad
        // server color makes this constructor fail.
        int mainColor = Color.parseColor(color);
        banner.currentFocusItemColor = mainColor;
        banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        banner.dotContainer.setVisibility(View.VISIBLE);
        banner.bottomLabelLayout.setBackgroundColor(0);
        //隐藏文字
        banner.textDesc.setVisibility(View.GONE);
        banner.currentImage.setVisibility(View.GONE);

        //设置指示器布局
        LinearLayout dotContainer = (LinearLayout) banner.dotContainer;
        // The cast requires the dot container's parent to be a LinearLayout. Weight 1 lets the
        // container take that parent's free space, and the gravity puts the dots at its bottom
        // center.
        LinearLayout.LayoutParams dotContainerLayoutparams = (LinearLayout.LayoutParams) dotContainer.getLayoutParams();
        dotContainerLayoutparams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dotContainerLayoutparams.weight = 1;
        float density = getContext().getResources().getDisplayMetrics().density;
        // This converts 5 dp to pixels; for example, density 3.0 gives 15 px.
        dotContainerLayoutparams.bottomMargin = (int) (5 * density);
        dotContainer.setLayoutParams(dotContainerLayoutparams);
        dotContainer.setGravity(Gravity.CENTER);
    }

    public void setViewHolderData(final ComponentItem componentItem) {
        //设置数据
        banner.cleanAll();
        //计算虚拟组件的大小
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // This is the width-to-height ratio, 16:9 unless both dimensions are non-zero. The 1f
        // keeps the division in floating point: 750 by 300 gives 2.5, so a 1080 px screen gets a
        // 432 px banner, where 16:9 would give 607 px.
        float sizePercent = 16f / 9;
        if (componentItem.height != 0 && componentItem.width != 0) {
            sizePercent = componentItem.width / (componentItem.height * 1f);
        }
        int virtualComponentHeight = (int) (screenWidth / sizePercent);
        banner.defaultHeight = virtualComponentHeight;
        banner.defaultHeight = virtualComponentHeight;
        // Only the constructor makes the dots visible, so once they are hidden here they stay
        // hidden on later binds of this holder.
        if (componentItem.getPage() == 1) {
            banner.dotContainer.setVisibility(View.GONE);
        }


        List<ArticleItem> bannerData = new ArrayList<>();
        try {
            //设置样式
            JSONObject data = componentItem.orginDataObject;
            // A null orginDataObject throws here. The catch then leaves the int fields with their
            // values from the previous bind.
            JSONObject other_field = data.optJSONObject("other_field");
            if (other_field != null) {
                // optInt gives 0 for an absent key, so a partial other_field turns auto switching
                // off or sets a zero interval.
                is_loop = other_field.optInt("is_loop");
                is_auto = other_field.optInt("is_auto");
                keep_time = other_field.optInt("keep_time");
            } else {
                // These defaults are applied by setviewstyel right after: no loop, auto-switch,
                // 5 s interval.
                is_loop = 0;
                is_auto = 1;
                keep_time = 5;

            }
            JSONArray meta = data.optJSONArray("element");
            // Entries that aren't objects go into neither bannerData nor the banner, so click
            // positions line up with bannerData.
            for (int i = 0; meta != null && i < meta.length(); i++) {
                JSONObject jsonObject = meta.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                ArticleItem item = ArticleItem.parse(jsonObject);
                bannerData.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after a parse failure, using whatever the int fields hold.
        setviewstyel(componentItem);
        for (ArticleItem item : bannerData) {
            banner.addItem(item.getLogo(), item.getTitle(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), item.getType());
        }


        banner.setOnItemClickListener(new NetImageBanner.OnItemClickListener() {
            @Override
            public void onClick(NetImageBanner banner, int position, Object tag) {
                ArticleItem item = bannerData.get(position);
                CatalogItem catalogItem = new CatalogItem();
                catalogItem.setCatid("" + componentItem.getNavigate_id());
                catalogItem.setCatalog_type("" + componentItem.getCategory());
                catalogItem.setCatalogStyle(componentItem.getStyle());
                // The catalog name is sname, or name when sname is null or empty.
                catalogItem.setCatname(TextUtils.isEmpty(componentItem.sname) ? componentItem.name : componentItem.sname);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, catalogItem);
            }
        });

        // With no items the height drops to 0, so the banner collapses when updateLayout runs.
        if (bannerData.size() == 0) {
            banner.defaultHeight = 0;
        }
        banner.updateLayout();
    }

    /**
     * For example, keep_time 5 gives a switchInterval of 5000.
     */
    private void setviewstyel(ComponentItem componentItem) {

        if (is_auto == 1) {
            //是否自动切换
            banner.autoSwith = true;
        } else {
            banner.autoSwith = false;
        }
        //循环切换
        if (is_loop == 1) {
            banner.allowLoopTouch = true;
        } else {
            banner.allowLoopTouch = false;
        }
        banner.switchInterval = keep_time * 1000;


    }
}
