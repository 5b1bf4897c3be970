/*
 * Base class for the app's support-library fragments. onCreateView inflates the layout named by
 * getLayoutResID into mRootView, then runs initArgs, initView and initOther in that order, so
 * subclasses can look up views during those hooks. Arguments and saved state are merged into
 * createBundle, which getFragmentArguments exposes, and onSaveInstanceState adds FGTag to that
 * saved state. startActivityForResult is routed through the outermost parent fragment.
 * onDestroyView detaches and drops the root view.
 */
package com.ixnevex.model.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.model.FragmentTag;

public abstract class BaseFragment extends Fragment {
    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    protected final String TAG = this.getClass().getName();

    protected Bundle createBundle;

    /**
     * Becomes true once onDestroy has run and is never reset in this class.
     */
    protected boolean isDispose = false;

    protected ViewGroup mRootView;
    public final FragmentTag FGTag = new FragmentTag();

    public BaseFragment() {
        Log.d(TAG, this + "newInstance");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Prefers the bundle captured in onCreateView, which adds the saved state to the original
     * arguments when one exists; before onCreateView runs this is just getArguments().
     */
    public Bundle getFragmentArguments() {
        Bundle bundle = getArguments();
        if (createBundle != null)
            bundle = createBundle;
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Saved state wins over arguments on shared keys, so after a restore getFragmentArguments()
        // returns the original arguments with the saved bundle laid over them.
        if (savedInstanceState != null) {
            createBundle = new Bundle();
            if (getArguments() != null) {
                createBundle.putAll(getArguments());
            }
            createBundle.putAll(savedInstanceState);
        } else if (getArguments() != null) {
            createBundle = getArguments();
        }

        // Inflated with no parent, so the root's layout_* attributes from XML are not applied; the
        // background is then forced to white.
        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(), null);
        mRootView.setBackgroundColor(Color.WHITE);
        // The hooks run only after mRootView is set, because findViewById below returns null while
        // it is null.
        initArgs();
        initView();
        initOther();
        return mRootView;
    }

    protected void initArgs() {
    }

    protected void initOther() {
    }

    /**
     * Searches only inside mRootView through Utility, so it returns null before onCreateView and
     * after onDestroyView; the unchecked cast means a wrong T fails where the caller assigns the
     * result.
     */
    protected <T extends View> T findViewById(int id) {
        if (mRootView == null) {
            return null;
        } else {
            return (T) Utility.findViewById(mRootView, id);
        }
    }

    protected int getThemeColor() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
    }

    /**
     * Climbs getParentFragment until it reaches a fragment with no parent. With A hosting B
     * hosting this, fragment1 starts at B, moves to A, and A is returned; a top-level fragment
     * returns itself.
     */
    public Fragment getRootFragment() {
        Fragment fragment = this;
        Fragment fragment1 = fragment.getParentFragment();
        if (fragment1 != null) {
            while (fragment1 != null && fragment1.getParentFragment() != null) {
                fragment1 = fragment1.getParentFragment();
            }
            fragment = fragment1;
        }
        return fragment;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Nested fragments hand the request to the root, so the result comes back to the root's
        // onActivityResult rather than to this fragment's.
        if (getRootFragment() != this) {
            getRootFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onDestroyView() {
        // Empties and detaches the root so the view tree can be released, and nulls it so
        // findViewById returns null afterwards.
        if (mRootView != null) {
            mRootView.removeAllViews();
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }

            mRootView = null;
        }
        super.onDestroyView();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // FragmentTag is stored as a Parcelable; on restore it lands in createBundle under "FGTag"
        // along with the rest of the saved state.
        outState.putParcelable("FGTag", FGTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDispose = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mRootView.requestLayout();
        mRootView.postInvalidate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract int getLayoutResID();

    public abstract void initView();
}
