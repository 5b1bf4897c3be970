/*
 * Binds a component's JSON elements to an image carousel, like the full-width banner holder but
 * with simpler setup. The constructor sets the colors, shows the dots and sets a provisional
 * height. Each setViewHolderData call clears the items, recomputes the height from the component's
 * aspect ratio, and parses the switching settings into the int fields for setviewstyel. It then
 * adds one banner item per parsed element and installs a click handler that opens the tapped
 * article. Unlike the full-width holder, it never hides the dots based on the page value.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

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

public class TongLanStyleHolder extends BaseViewHolder {
    NetImageBannerX banner;
    int is_loop;
    int is_auto;
    int keep_time;

    public TongLanStyleHolder(View view) {
        super(view);
        banner = (NetImageBannerX) Utility.findViewById(rootView, R.id.banner);
        initBannerConfig();
    }

    protected void initBannerConfig() {
        String color = AppFactoryGlobalConfig.getAppServerConfigInfo(rootView.getContext()).getColor();
        int mainColor = Color.parseColor(color);
        banner.currentFocusItemColor = mainColor;
        banner.defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        // This gives half the screen width, for example 540 px on a 1080 px screen.
        // setViewHolderData replaces it with an aspect-ratio height on every bind.
        float DefaultDelta = 0.5f;
        //计算虚拟组件的大小
        int screenWidth = rootView.getContext().getResources().getDisplayMetrics().widthPixels;
        int virtualComponentHeight = (int) (screenWidth * DefaultDelta);
        banner.defaultHeight = virtualComponentHeight;
        banner.dotContainer.setVisibility(View.VISIBLE);
        banner.currentImage.setVisibility(View.GONE);
    }


    public void setViewHolderData(final ComponentItem componentItem) {
        //设置数据
        banner.cleanAll();
        //计算虚拟组件的大小
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Both dimensions must be non-zero for the component ratio to apply; 1f forces
        // floating-point division, so 4 by 3 gives 1.333 and a 1080 px screen gets 810 px.
        float sizePercent = 16f / 9;
        if (componentItem.height != 0 && componentItem.width != 0) {
            sizePercent = componentItem.width / (componentItem.height * 1f);
        }
        int virtualComponentHeight = (int) (screenWidth / sizePercent);
        banner.defaultHeight = virtualComponentHeight;


        List<ArticleItem> bannerData = new ArrayList<>();
        try {
            //设置样式
            JSONObject data = componentItem.orginDataObject;
            // If orginDataObject is null, this throws into the catch, and the int fields keep the
            // previous bind's values.
            JSONObject other_field = data.optJSONObject("other_field");
            if (other_field != null) {
                // optInt returns 0 for a missing key, which setviewstyel treats as off.
                is_loop = other_field.optInt("is_loop");
                is_auto = other_field.optInt("is_auto");
                keep_time = other_field.optInt("keep_time");
            } else {
                // The fields read by setviewstyel are reset here so that they match these
                // defaults.
                banner.allowLoopTouch = false;
                banner.autoSwith = true;
                banner.switchInterval = 5000;
                is_loop = 0;
                is_auto = 1;
                keep_time = 5;

            }

            JSONArray meta = data.optJSONArray("element");
            // A missing element array ends the loop at once. Non-object entries are skipped in
            // both bannerData and the banner.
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
        // This runs even if parsing threw, so partial results are still styled and shown.
        setviewstyel(componentItem);
        for (ArticleItem item : bannerData) {
            banner.addItem(item.getLogo(), item.getTitle(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), item.getType());
        }

        banner.setOnItemClickListener(new NetImageBanner.OnItemClickListener() {
            @Override
            public void onClick(NetImageBanner banner, int position, Object tag) {
                // position indexes the bannerData captured for this bind.
                ArticleItem item = bannerData.get(position);
                CatalogItem catalogItem = new CatalogItem();
                catalogItem.setCatid("" + componentItem.getNavigate_id());
                catalogItem.setCatalog_type("" + componentItem.getCategory());
                catalogItem.setCatalogStyle(componentItem.getStyle());
                // The catalog name falls back to name when sname is null or empty.
                catalogItem.setCatname(TextUtils.isEmpty(componentItem.sname) ? componentItem.name : componentItem.sname);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, catalogItem);
            }
        });

        // No items collapses the banner to zero height before updateLayout.
        if (bannerData.size() == 0) {
            banner.defaultHeight = 0;
        }
        banner.updateLayout();
    }

    /**
     * Any flag other than 1 means off. keep_time 3 gives a switchInterval of 3000.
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
