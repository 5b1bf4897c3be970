/*
 * Builds the window around a layout inflated from getLayoutResID. From API 19 it makes the status
 * bar translucent, wraps the root view in a full-size RelativeLayout and tints both system bars
 * through SystemBarTintManager. It then starts a Handler that reruns every 20 ms to reapply the
 * status bar color and to switch the navigation bar tint by comparing display heights. finish and
 * onDestroy remove the pending message to end that loop. Below API 19 the inflated view is set as
 * content directly and no loop runs.
 */
package com.ixnevex.model.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.util.SystemBarTintManager;

@SuppressLint("HandlerLeak")
public abstract class FragmentActivityCustomSystemBar extends FragmentActivityBase{
	protected final String TAG = getClass().getSimpleName();
	protected View mRootView;
	protected SystemBarTintManager tintManager;
	private Handler systemNavigateBarHandle;
	/**
	 * Set in finish; the polling Handler reads it so the navigation bar tint is not turned off
	 * while the activity is closing.
	 */
	protected boolean isFinish =false; 
	public boolean isFinish(){
		return isFinish;
	}
	@Override
	protected final void setActivityContentView(){}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before any setContentView call, since window features cannot be requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mRootView = getView();
		mRootView.setFitsSystemWindows(getFitSystemWindow());
		setRootViewBackground();
		if (Build.VERSION.SDK_INT >= 19) {
			// 状态栏透明
			setTranslucentStatus(true);
			
			RelativeLayout rootViewContainer = new RelativeLayout(this);
			rootViewContainer.setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams rootViewLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			rootViewContainer.setLayoutParams(rootViewLayoutParams);
			rootViewContainer.setFitsSystemWindows(getFitSystemWindow());
			rootViewContainer.addView(this.mRootView, rootViewLayoutParams);
			setContentView(rootViewContainer);
			tintManager = new SystemBarTintManager(this);
			
			tintManager.setStatusBarTintEnabled(true); 
			// 自定义颜色
			tintManager.setStatusBarTintColor(getStatusBarColor());
			
			// 导航栏
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setNavigationBarTintColor(Color.BLACK);
			
			// 周期性检测导航栏是否显示，并相应显示或隐藏导航栏着色
			systemNavigateBarHandle = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					// Each tick rereads getStatusBarColor, so a subclass returning a new color
					// sees it applied within one tick.
					super.handleMessage(msg);
					// 重新确定状态栏颜色
					tintManager.setStatusBarTintEnabled(true); 
					// 自定义颜色
					tintManager.setStatusBarTintColor(getStatusBarColor());
					
					// Queued before the height check, so the loop keeps going until finish or
					// onDestroy removes message 0.
					systemNavigateBarHandle.sendEmptyMessageDelayed(0, 20);

					// The display height can leave out a navigation bar that the real height
					// includes; e.g. 1794 against 1920 means the bar is showing and gets the black
					// tint, while equal heights turn the tint off.
					if (getScreenContentHeight() < getScreenHeightPixels()) {// 显示导航条
						tintManager.setNavigationBarTintEnabled(true);
						tintManager.setNavigationBarTintColor(Color.BLACK);

					} else {
						if(!isFinish){
							tintManager.setNavigationBarTintEnabled(false);
						}
					}
				}

			};
			systemNavigateBarHandle.sendEmptyMessage(0);
		} else {
			setContentView(this.mRootView);
		}
	}
	protected boolean getFitSystemWindow(){ 
		return true;
	}
	
	public int getStatusBarColor(){
		return Color.TRANSPARENT;
	}
	/**
	 * 获取状态栏上字体颜色
	 * return  true 默认      false 白色
	 */
	public boolean getBarTextColorIsDefault(){ 
		return false;
	}
	/**
	 * 获取当前内容高度
	 * 
	 * @return
	 */
	private int getScreenContentHeight() {
		return getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
	}
	/**
	 * 获取屏幕真实高度
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(17)
	private int getScreenHeightPixels() {
		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics, which counts system decorations, exists only from API 17; older versions
		// fall back to getMetrics.
		if (android.os.Build.VERSION.SDK_INT >= 17){
			getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		}else{
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		return metrics.heightPixels;
	}
	private View getView() {
		return LayoutInflater.from(this).inflate(getLayoutResID(), null);
	}

	/**
	 * 设置状态栏透明
	 * 
	 * @param on
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		android.view.WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onDestroy() {
		// The Handler stays null below API 19; removing message 0 ends the repeating tick.
		if(systemNavigateBarHandle != null ){
			systemNavigateBarHandle.removeMessages(0);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		if(systemNavigateBarHandle != null ){
			systemNavigateBarHandle.removeMessages(0);
		}
		isFinish = true;
		super.finish();
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
	}

	@Override
	@TargetApi(21)
	public void finishAfterTransition(){
		super.finishAfterTransition();
	}

	protected void setRootViewBackground() {
		if ( mRootView.getBackground() == null) {
			mRootView.setBackgroundColor(Color.WHITE);
			} 
		mRootView.setBackgroundColor(Color.WHITE);
	}
}
