/*
 * Hosts an activity list fragment that is loaded by class name at runtime, with no compile-time
 * reference to that class. The catalog from the launching intent is forwarded to the fragment as
 * arguments, and the fragment fills the activityListContent container.
 */
package com.ixnevex.interact.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.ixnevex.interact.R;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;

public class MoreInteractActivity extends BaseBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These inherited title bar views are touched only after super.onCreate has returned.
        mMoreText.setVisibility(View.GONE);
        mTitlebar_More.setVisibility(View.GONE);
        setTitle(R.string.moreactivity);
        try {
            CatalogItem catalog = getIntent().getParcelableExtra("catalog");
            // If the class is absent, ClassNotFoundException is caught below, and the container
            // stays empty.
            Class<?> cls = getClassLoader().loadClass("com.ixnevex.newsmodule.fragment.activity.ActivityListFragment");

            // newInstance needs an accessible no-argument constructor, and the cast fails if the
            // class is not a support Fragment; both cases end in the catch.
            Fragment activityFragment = (Fragment) cls.newInstance();
            Bundle args = new Bundle();
            // Without a catalog extra, the fragment still gets an empty Bundle rather than null
            // arguments.
            if (catalog != null) {
                args.putParcelable("catalog", catalog);
                args.putString("id", catalog.getCatid());
            }
            activityFragment.setArguments(args);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.activityListContent, activityFragment);
            ft.show(activityFragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_moreinteract;
    }

    /**
     * Theme colour changes are ignored on this screen.
     */
    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }
}
