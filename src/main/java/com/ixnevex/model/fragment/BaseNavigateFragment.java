/*
 * Wraps a subclass layout, on request, in a RelativeLayout beneath a TopActionBar. Its final
 * onCreateView replaces the base version and runs the same three init hooks. When the title-bar
 * flag is set, it then builds the bar, broadcasts the current login status and picks a title from
 * the arguments or the activity intent. The flag must be set through setNeedTitileBar before the
 * view is created, and it is carried across recreation in the saved state.
 */
package com.ixnevex.model.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnevex.model.R;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.TopActionBar;

public abstract class BaseNavigateFragment extends BaseFragment implements INaviateState {

    /**
     * Read only when a title bar is built: when the frame is "3" or "5", a nonzero index skips
     * setTopBarTitile and calls setTitle directly.
     */
    public int navigateIndex = 0;
    private boolean needTitleBar = false;
    final String NeedTitileBar = "NeedTitileBar";
    private TopActionBar mTopActionBar;
    private RelativeLayout mTitileBarContainer;
    private String title;

    public void setNeedTitileBar(boolean value) {
        needTitleBar = value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void unChosoed() {
    }

    @Override
    public void choosed() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Unlike the base class, a restore uses the saved bundle alone, without the original
        // arguments, and the root keeps its own background.
        if (savedInstanceState != null) {
            createBundle = savedInstanceState;
        } else if (getArguments() != null) {
            createBundle = getArguments();
        }
        if (savedInstanceState != null)
            needTitleBar = savedInstanceState.getBoolean(NeedTitileBar, false);
        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(), null);
        initArgs();
        initView();
        initOther();
        if (needTitleBar) {
            mTitileBarContainer = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mTitileBarContainer.setLayoutParams(containerLayoutParams);

            mTopActionBar = new TopActionBar(getActivity());
            mTopActionBar.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());
            mTitileBarContainer.addView(mTopActionBar);
            // Adding mRootView to the RelativeLayout gives it default RelativeLayout params, which
            // is why the cast below succeeds for a view inflated with no parent.
            mTitileBarContainer.addView(mRootView);

            UserInfo userInfo = UserInfo.getUserInfo(getActivity());
            LoginBrodcast.sendLoginStatusBorad(userInfo, getActivity());
            RelativeLayout.LayoutParams rootViewLayoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            rootViewLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rootViewLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // The bar takes the root_view id and the content is placed BELOW it, so the content
            // starts under the bar instead of overlapping it.
            mTopActionBar.setId(R.id.root_view);
            rootViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.root_view);
            mRootView.setLayoutParams(rootViewLayoutParams);
            // Bundle.getString with a default falls back to app_name only when "title" is missing
            // or null, and an empty string is kept. Without arguments the intent extra is used,
            // and an empty extra also becomes app_name.
            if (getFragmentArguments() != null) {
                title = getFragmentArguments().getString("title", getActivity().getString(R.string.app_name));
            } else {
                if (getActivity().getIntent() != null) {
                    title = getActivity().getIntent().getStringExtra("title");
                    if (TextUtils.isEmpty(title))
                        title = getActivity().getString(R.string.app_name);
                }
            }

            String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
            if ("3".equals(frame) || "5".equals(frame)) {
                if (navigateIndex == 0) {
                    // setTopBarTitile reports success as a boolean; when it returns false, the
                    // plain setTitle is used instead.
                    if (!mTopActionBar.setTopBarTitile(title)) {
                        mTopActionBar.setTitle(title);
                    }

                } else {
                    mTopActionBar.setTitle(title);
                }

            } else {
                if (!mTopActionBar.setTopBarTitile(title)) {
                    mTopActionBar.setTitle(title);
                }
            }

            return mTitileBarContainer;
        }
        return mRootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bar is torn down after the framework's onDestroy; the null check covers fragments
        // created without a title bar.
        if (mTopActionBar != null) {
            mTopActionBar.removeAllViews();
            mTopActionBar.destory();
        }
        mTopActionBar = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saving the flag lets a recreated fragment rebuild the bar even when setNeedTitileBar
            // is not called again.
            outState.putBoolean(NeedTitileBar, needTitleBar);
        }
        super.onSaveInstanceState(outState);

    }

}
