/*
 * Applies the same swipe-back setup as SwipeBackActivity, but on top of
 * FragmentActivity4ChangeTheme. Once the parent's onCreate has run, a full-size SwipeBackLayout is
 * attached and its TouchOutMode is set to 2 for Arabic or 1 otherwise. The layout is disposed in
 * finish, ahead of the parent's finish.
 */
package com.ixnevex.model.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.R;
import com.ixnevex.model.view.SwipeBackLayout;

public abstract class SwipeBackFragmentActivity extends FragmentActivity4ChangeTheme {

	protected SwipeBackLayout swipeBackLayout ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackLayout = new SwipeBackLayout(this, null);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		swipeBackLayout.setLayoutParams(layoutParams);
		swipeBackLayout.attachToActivity(this) ;
		
		Configuration cf = getResources().getConfiguration(); 
		String languageArabic =  getResources().getString(R.string.language_arabic);
		// Needs both a non-empty locale language and a match of the language_arabic resource
		// through Utility.checkLanguageCodeEquals.
		boolean isLanguageArabic  = !TextUtils.isEmpty(cf.locale.getLanguage()) && Utility.checkLanguageCodeEquals(languageArabic, this);
		// 阿拉伯语从右侧滑动返回
		swipeBackLayout.TouchOutMode = isLanguageArabic ? 2 : 1;
	
	}

	@Override
	public void finish() {
		swipeBackLayout.dispose();
		super.finish();
	}


}
