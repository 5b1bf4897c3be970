package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.LBSCityListChooseActivity;
import com.ixnevex.newsmodule.utils.LBSChooseListener;

import java.util.List;

/**
 * Header of a location-bound catalog: shows the chosen city; a tap opens the city chooser. The
 * choice comes back to LBSChooseListener for the fragment whose FGTag id is "tag".
 */
public class LocationChooseHeader extends LinearLayout implements View.OnClickListener {

	public CatalogItem catalogItem;

	/**
	 * FGTag id of the fragment showing this header.
	 */
	public String tag;

	protected TextView locationTitle;

	public LocationChooseHeader(Context context) {
		this(context, null);
	}

	public LocationChooseHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
		setPadding(padding, 0, padding, 0);
		setBackgroundColor(Color.WHITE);
		locationTitle = new TextView(context);
		locationTitle.setTextColor(Color.DKGRAY);
		locationTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		locationTitle.setSingleLine(true);
		addView(locationTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView arrow = new TextView(context);
		arrow.setText("\u25BC");
		arrow.setTextColor(Color.GRAY);
		addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
	}

	/**
	 * Sets the header height (as a list header when it has no layout params yet) and shows the
	 * current city.
	 */
	public void setVisiableHeight(int height) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (layoutParams == null) {
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		} else {
			layoutParams.height = height;
			setLayoutParams(layoutParams);
		}
		showCityName();
	}

	protected void showCityName() {
		String title = getResources().getString(R.string.current_location_navigate_title);
		if (catalogItem != null && catalogItem.getLbsItem() != null) {
			title = title + catalogItem.getLbsItem().getName();
		}
		locationTitle.setText(title);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showCityName();
	}

	@Override
	public void onClick(View v) {
		if (catalogItem == null || catalogItem.getLbsItem() == null || !(getContext() instanceof FragmentActivity)) {
			return;
		}
		FragmentActivity activity = (FragmentActivity) getContext();
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		if (fragmentManager.findFragmentByTag(ChooseResultFragment.TAG) == null) {
			fragmentManager.beginTransaction().add(new ChooseResultFragment(), ChooseResultFragment.TAG).commitAllowingStateLoss();
		}
		Intent intent = new Intent(activity, LBSCityListChooseActivity.class);
		intent.putExtra("data", catalogItem);
		intent.putExtra("tag", tag);
		activity.startActivityForResult(intent, LBSChooseListener.Request);
	}

	/**
	 * Invisible fragment that takes the chooser's result (the app's activities hand results to
	 * every fragment) and passes it on to LBSChooseListener with the fragment it belongs to.
	 */
	public static class ChooseResultFragment extends Fragment {
		static final String TAG = "LBSChooseResult";

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode != LBSChooseListener.Request || resultCode != android.app.Activity.RESULT_OK
					|| data == null || getActivity() == null) {
				return;
			}
			BaseFragment fragment = findFragment(getActivity().getSupportFragmentManager().getFragments(),
					data.getStringExtra("tag"));
			if (fragment != null) {
				LBSChooseListener.getInstance().onActivityResult(data, fragment);
			}
		}

		protected BaseFragment findFragment(List<Fragment> fragments, String tagId) {
			for (int i = 0; fragments != null && tagId != null && i < fragments.size(); i++) {
				Fragment fragment = fragments.get(i);
				if (fragment == null) {
					continue;
				}
				if (fragment instanceof BaseFragment && tagId.equals(((BaseFragment) fragment).FGTag.TagID)) {
					return (BaseFragment) fragment;
				}
				BaseFragment child = findFragment(fragment.getChildFragmentManager().getFragments(), tagId);
				if (child != null) {
					return child;
				}
			}
			return null;
		}
	}
}
