package com.ixnevex.newsmodule.adaptor.video.live;

import android.view.View;

import com.ixnevex.newsmodule.R;

/**
 * 直播扩展样式容器: two stubs, layout 1 for catalog style 1 and layout 2 for the other styles.
 * The adaptor inflates a stub on first use and then calls the matching init method.
 */
public class LiveNewsExtraStyleHolder {

    public View extraLiveStyle1Layout;
    public View extraLiveStyle2Layout;

    /** Both layouts show the same views, so one holder type binds either. */
    public LiveNewsExtraStyle2LayoutHolder extraStyle1LayoutHolder;
    public LiveNewsExtraStyle2LayoutHolder extraStyle2LayoutHolder;

    /**
     * Only the two containers are found here. Their view holders are built later by the init
     * methods.
     */
    public LiveNewsExtraStyleHolder(View view) {
        extraLiveStyle1Layout = view.findViewById(R.id.extraLiveStyle1Layout);
        extraLiveStyle2Layout = view.findViewById(R.id.extraLiveStyle2Layout);
    }

    /**
     * Call this only after extraLiveStyle1Layout is the inflated layout, because a stub has no
     * child views to find.
     */
    public void initExtraStyle1LayoutHolder() {
        extraStyle1LayoutHolder = new LiveNewsExtraStyle2LayoutHolder(extraLiveStyle1Layout);
    }

    /**
     * The same rule applies as for layout 1: the stub must be inflated first.
     */
    public void initExtraStyle2LayoutHolder() {
        extraStyle2LayoutHolder = new LiveNewsExtraStyle2LayoutHolder(extraLiveStyle2Layout);
    }
}
