/*
 * Overrides the default style only to hide the home tab guide group, building no tabs.
 */
package com.ixnevex.appfactory.activity.home;

import android.view.View;

public class HomeNineGridActivity extends HomeActivityBase {

    @Override
    protected void initDefaultStyle() throws Exception {
        homeTableGuideGroup.setVisibility(View.GONE);
    }
}
