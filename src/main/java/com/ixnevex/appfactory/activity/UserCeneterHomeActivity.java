/*
 * Shows the user-centre layout as a back-navigable screen whose inherited title bar is emptied and
 * hidden, and which ignores theme changes.
 */
package com.ixnevex.appfactory.activity;

import android.os.Bundle;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.activity.BaseBackActivity;

public class UserCeneterHomeActivity extends BaseBackActivity{

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_usercenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the inherited title and then hides the bar, leaving only this layout's own
        // content visible.
        setTitle("");
        mTitileBar.setVisibility(View.GONE);
    }

    @Override
    public void changedTheme(int dayThemeC, int nightThemeC) throws Exception {

    }

}
