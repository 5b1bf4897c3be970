/*
 * Hosts a user comment list fragment in a back-navigable screen. Before placing the fragment in
 * the comment container, it passes the launching intent's "data" parcelable and a true "tag" flag
 * as the fragment's arguments.
 */
package com.ixnevex.appfactory.activity.collection;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.collection.UserCommentListFragment;
import com.ixnevex.model.activity.BaseBackActivity;

public class UserCommentListActivity extends BaseBackActivity {
    /**
     * Holds the fragment instance, whatever the field name says; it is set once in onCreate.
     */
    private UserCommentListFragment userCommentListActivity;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCommentListActivity = new UserCommentListFragment();
        Bundle bd = new Bundle();
        // If the intent carries no "data" extra, null is stored, and the fragment receives null
        // under that key.
        bd.putParcelable("data", getIntent().getParcelableExtra("data"));
        bd.putBoolean("tag", true);
        userCommentListActivity.setArguments(bd);
        FragmentManager mFragmentManager = null;
        FragmentTransaction mFragmentTransaction = null;
        mFragmentManager = getSupportFragmentManager();
        //将fragment放入评论区域
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.commentContent, userCommentListActivity);
        mFragmentTransaction.show(userCommentListActivity);
        mFragmentTransaction.commit();
        setTitle(R.string.comment);
    }

    @Override
    public void changedTheme(int dayThemC, int nightThemC) throws Exception {
    }
}
