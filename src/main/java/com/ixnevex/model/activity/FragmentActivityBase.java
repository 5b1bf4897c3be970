/*
 * Base activity that sets the content view from getLayoutResID with no title bar and plays slide
 * animations on every start, finish and back press. It also sends activity results to all
 * fragments and resets the player Wi-Fi check flags on resume. The slide direction flips to the
 * left-hand variants when the app language matches the language_arabic string.
 */
package com.ixnevex.model.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.video.PlayerConfig;
import com.ixnevex.model.R;

import java.util.List;

public abstract class FragmentActivityBase extends FragmentActivity {
	/**
	 * Concrete class name, used as the log tag by subclasses.
	 */
	public final String TAG = this.getClass().getName();

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setActivityContentView();
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params){
		super.onWindowAttributesChanged(params);
	}

	protected void setActivityContentView() {
		// Must come before setContentView; the platform rejects window features that are requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutResID());
	}

	@Override
	public void startActivity(Intent intent){
		super.startActivity(intent);
		// Applies the enter animation after every start; the finish and back paths pass 0 as the
		// enter animation, so only the closing screen animates.
		overridePendingTransition(getActivityInResId(), getActivityOutResId());
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode){
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(getActivityInResId(), getActivityOutResId());

	}

	@TargetApi(16)
	@Override
	public void startActivityForResult(Intent intent, int requestCode,Bundle options){
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(getActivityInResId(), getActivityOutResId());
	}

	public abstract int getLayoutResID();

	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(0, getActivityOutResId());

	}
	 
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(0, getActivityOutResId());

	}
	
	/**
	 * 获取finish或onBackPressed时，退出当前界面的动画资源ID,子
     * 类可以重写此方法，实现覆盖
	 */
	protected int getActivityOutResId() {
		int outAnimId;
		String arabic = getString(com.ixnevex.model.R.string.language_arabic);
		boolean rtlResult = Utility.checkLanguageCodeEquals(arabic, this);
		if (rtlResult)
			outAnimId = com.ixnevex.model.R.anim.base_slide_left_out;
		else
			outAnimId = com.ixnevex.model.R.anim.base_slide_right_out;
		return outAnimId;
	}
	/**
	 * 获取startActivity时，出现当前界面的动画资源ID,子
     * 类可以重写此方法，实现覆盖
	 */
	protected int getActivityInResId() {
		int inAnimId;
		String arabic = getString(com.ixnevex.model.R.string.language_arabic);
		boolean rtlResult = Utility.checkLanguageCodeEquals(arabic, this);
		if (rtlResult)
			inAnimId = com.ixnevex.model.R.anim.base_slide_left_in;
		else
			inAnimId = com.ixnevex.model.R.anim.base_slide_right_in;
		return inAnimId;
	}
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 	// super is not called, so the result goes to every non-null fragment, nested ones
	 	// included, rather than only to the one that made the request.
	 	List<Fragment> fragments = getSupportFragmentManager().getFragments();
	 	int requestIndex = requestCode >> 16;
		//如果是动态加载Fragment界面的回掉结果
	 	if (fragments != null)
		 	for (Fragment frag : fragments) {  
            if (frag != null) {  
                handleResult(frag, requestCode, resultCode, data);  
                }  
             }  
	 }
	 private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
		// When a fragment starts an activity, the support library puts its index in the upper 16
		// bits of the request code; masking keeps the fragment's own code, so 0x00020005 becomes
		// 5.
		frag.onActivityResult(requestCode&(0xffff), resultCode, data);
		List<Fragment> frags = frag.getChildFragmentManager().getFragments();  
		if (frags != null) {  
			for (Fragment f : frags) {  
            if (f != null)  
                handleResult(f, requestCode, resultCode, data);  
        	}  
    	}  
	 }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		//		监测wifi状态是否可用 ************************************************************************************
		if(PlayerConfig.isHomed &&
				System.currentTimeMillis()-PlayerConfig.homeTimes
						>getResources().getInteger(com.ixnevex.model.R.integer.wifi_chick_blanking)*60*1000){
			// Reached when the wait, in minutes from the integer resource, has passed since
			// homeTimes: with 5, that means more than 300000 ms. Clearing isHomed makes the reset
			// happen once per return.
			PlayerConfig.CHECK_WIFI=true;
			PlayerConfig.isWIFI_CONNET=true;
			PlayerConfig.isHomed=false;
		}
	}
}
