/*
 * Hosts the news comment list for one article, passing the "data" article from the launching
 * Intent to a NewsCommentFragment together with the boolean "tag" set to true, and placing it in
 * the commentContent container.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.NewsCommentFragment;

public class CommentActivity extends BaseBackActivity {
    private NewsCommentFragment fragment;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_comment;
    }

    @Override
    public void changedTheme(int topThemeItem, int statusThemeItem) throws Exception {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragment = new NewsCommentFragment();
        Bundle bundle =new Bundle();
        ArticleItem articleItem = getIntent().getParcelableExtra("data");
        bundle.putParcelable("data",articleItem);
        // The fragment receives the same "data" key that BaseAudioActivity.intoComment puts in the
        // Intent.
        bundle.putBoolean("tag", true);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container before adding this one.
        fragmentTransaction.replace(R.id.commentContent, fragment);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
        setTitle(R.string.comment);
    }
}
