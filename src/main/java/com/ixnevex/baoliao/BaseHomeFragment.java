/*
 * Base for home-screen fragments. On initView it takes the host activity as its context, looks up
 * the shared toolbar views, hides the toolbar and creates a progress dialog. Subclasses then use
 * the protected helpers to set the toolbar title, the navigation text, image and menu, switch
 * their visibility, show or hide the dialog, check login state and start activities. initView must
 * run before the dialog, title, login and intent helpers are used, because the fields they read
 * are assigned there.
 */
package com.ixnevex.baoliao;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.views.MyProcessDialog;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.user.UserInfo;

public abstract class BaseHomeFragment extends BaseNavigateFragment
		implements InterfaceLayout {

	/**
	 * Set to the host activity in initView and null before that. isLogin and intentToTarget both
	 * read it.
	 */
	protected Context mContext;

	protected MyProcessDialog mProgressDialog;

	protected RelativeLayout toolbar;
	protected LinearLayout mNavLayout;
	protected TextView mNavigationText;
	protected ImageButton mNavigationImage;

	protected TextView mToolbarText;

	protected ImageView mUserHeader;

	protected TextView mNavigationMenu;
	protected LinearLayout mNavigationMenuLayout;
	protected ImageView mNavigationImageMenu;
	protected ImageView mNavigationSettingMenu;

	@Override
	public void initView() {
		mContext = getActivity();
		initToolbar();
		// Created after the toolbar lookup. showLoadingProgress and hideLoadingProgress call it
		// with no null check, so they need initView to have run first.
		mProgressDialog = new MyProcessDialog(mContext);
	}

	protected void showLoadingProgress() {
		mProgressDialog.show();
	}

	protected void hideLoadingProgress() {
		mProgressDialog.dismiss();
	}

	/**
	 * Looks up each toolbar view by id. Most setters below do nothing when one of these fields is
	 * null here, so a layout can leave some of them out.
	 */
	private void initToolbar() {
		toolbar = (RelativeLayout) findViewById(R.id.toolbar);

		mNavLayout = (LinearLayout) findViewById(R.id.toolbar_navigation_layout);
		mNavigationText = (TextView) findViewById(R.id.toolbar_navigation_text);
		mNavigationImage = (ImageButton) findViewById(R.id.toolbar_navigation_image);

		mToolbarText = (TextView) findViewById(R.id.toolbar_title);

		mUserHeader = (ImageView) findViewById(R.id.toolbar_navigation_head);

		mNavigationMenu = (TextView) findViewById(R.id.toolbar_single_menu);
		mNavigationMenuLayout = (LinearLayout) findViewById(R.id.toolbar_navigation_menu_layout);
		mNavigationImageMenu = (ImageView) findViewById(R.id.toolbar_navigation_login_flag);
		mNavigationSettingMenu = (ImageView) findViewById(R.id.toolbar_navigation_setting_flag);

		// The toolbar starts hidden, and nothing in this class makes it visible again.
		if (this.toolbar != null) {
			this.toolbar.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike the other setters, the title setters have no null check, so mToolbarText must be
	 * non-null when they are called.
	 */
	protected void setToolbarText(String title) {
		mToolbarText.setText(title);
	}

	protected void setToolbarText(int resid) {
		mToolbarText.setText(resid);
	}

	/**
	 * Hiding uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
	 */
	protected void setDisplayNavigationImage(boolean isShow) {
		if (this.mNavigationImage != null) {
			if (isShow) {
				this.mNavigationImage.setVisibility(View.VISIBLE);
			} else {
				mNavigationImage.setVisibility(View.GONE);
			}
		}
	}

	protected void setDisplayNavigationText(boolean isShow) {
		if (this.mNavigationText != null) {
			if (isShow) {
				this.mNavigationText.setVisibility(View.VISIBLE);
			} else {
				mNavigationText.setVisibility(View.GONE);
			}
		}
	}

	protected void setDisplayNavigationMenu(boolean isShow) {
		if (this.mNavigationMenuLayout != null) {
			if (isShow) {
				this.mNavigationMenuLayout.setVisibility(View.VISIBLE);
			} else {
				this.mNavigationMenuLayout.setVisibility(View.GONE);
			}
		}
	}

	protected void setNavigationText(CharSequence text) {
		if (this.mNavigationText != null) {
			this.mNavigationText.setText(text);
		}
	}

	protected void setNavigationText(int resId) {
		if (this.mNavigationText != null) {
			this.mNavigationText.setText(resId);
		}
	}

	protected void setNavigationImage(int resId) {
		if (this.mNavigationImage != null) {
			this.mNavigationImage.setImageResource(resId);
		}
	}

	protected void setNavigationImage(Drawable drawable) {
		if (this.mNavigationImage != null) {
			this.mNavigationImage.setImageDrawable(drawable);
		}
	}

	protected void setNavigationMenuText(CharSequence text) {
		if (this.mNavigationMenu != null) {
			this.mNavigationMenu.setText(text);
		}
	}

	protected void setNavigationMenuText(int resId) {
		if (this.mNavigationMenu != null) {
			this.mNavigationMenu.setText(resId);
		}
	}

	/**
	 * Counts the user as logged in when the stored auth value is neither null nor empty, as
	 * TextUtils.isEmpty checks both cases.
	 */
	protected boolean isLogin() {
		UserInfo userInfo = UserInfo.getUserInfo(mContext);
		return !TextUtils.isEmpty(userInfo.getUserauth());
	}

	protected void showNavUser() {

	}

	protected void hideNavUser() {

	}

	protected void initNavListener() {
		if (this.mNavLayout != null) {
			this.mNavLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("", "toolbar========setNavigationOnClickListener=====");
				}
			});
		}
	}

	/**
	 * Starts the given activity class with an explicit intent built on mContext, so initView must
	 * have run first.
	 */
	protected void intentToTarget(Class<?> clas) {

		Intent intent = new Intent(mContext, clas);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
