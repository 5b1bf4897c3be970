/*
 * Keeps an activity's colors in step with the app theme and the server config. onCreate registers
 * a receiver for the CHANGED_THEME broadcast, reapplies the last theme picked in any activity,
 * computes main and status bar colors in refreshTheme and hands them to changedTheme, then sets
 * the status bar text mode. A later broadcast reruns the same refresh through changedThemeHandle,
 * and finish or onDestroy unregisters the receiver.
 */
package com.ixnevex.model.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.assembly.broadcast.ChangedThemeBroadcast;
import com.ixnevex.model.R;
import com.ixnevex.model.barhelper.BarHelper;
import com.ixnevex.model.interfaces.IChangeTheme;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.Locale;

/**
 * 需要在应用设置中主题选择功能 的activity
 *
 *
 */

public abstract class FragmentActivity4ChangeTheme extends FragmentActivityCustomSystemBar implements IChangeTheme,ChangedThemeBroadcast.ChangedThemeHandle{


	/**
	 * Static, so a theme picked through one activity's broadcast is applied by every activity
	 * created afterwards; 0 means none has been picked yet.
	 */
	protected static int themeID =0;
	/**
	 * Intent extra key that carries the theme resource id in the broadcast.
	 */
	private final  String ResID = "resID";



	private ChangedThemeBroadcast changeThemeReciver;
	protected int main_bgcolor=0;



	protected  int statusbar_bgcolor=0;

	@Override
	protected   void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		changeThemeReciver=new ChangedThemeBroadcast();
		// The receiver is handed this activity as its handler; finish clears it again.
		changeThemeReciver.changeThemeHandle=this;
		IntentFilter filter=new IntentFilter();
		filter.addAction("CHANGED_THEME");
		// The receiver is unregistered in finish(), or in onDestroy when the activity is destroyed
		// without finishing. The flag below keeps it from being unregistered twice.
		registerReceiver(changeThemeReciver, filter);

		registChangeThemeBd=true;

        // Skipped for 0, leaving the activity's current theme.
        if (themeID > 0)
			setTheme(themeID);
        refreshTheme();

		setBarTextColor();
	}

	@Override
	public boolean getBarTextColorIsDefault()
	{
		boolean darkmode = true;

		if (AppFactoryGlobalConfig.getAppServerConfigInfo(this) != null)
		{
			int statusbar_txcolor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getText_bar_color();

			// With a config present, only text bar color 1 counts as default; any other value
			// gives false.
			darkmode = statusbar_txcolor == 1;
		}
		else
			darkmode = super.getBarTextColorIsDefault();

		return darkmode;
	}

	@Override
	public  int getStatusBarColor() {
		int color = 0;
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(this) != null) {
			// Also cached in statusbar_bgcolor; without a config the theme attribute is read, and
			// 0 is returned if it is unset.
			statusbar_bgcolor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getBar_color();
			color =statusbar_bgcolor;
		}else {
			int[] attrs = new int[]{R.attr.statusbar_bgcolor};
			TypedArray a = getTheme().obtainStyledAttributes(attrs);
			if (a != null) {
				color= a.getColor(0, 0);
				a.recycle();
			}
		}
		return color;
	}





	/**
	 * Returns the value from the last refreshTheme run, or 0 before onCreate.
	 */
	public  int getMainColor(){
		return main_bgcolor;
	}



	/**
	 * 设置 状态栏 文字颜色
	 */
	protected final void setBarTextColor(){
		boolean isdefault=getBarTextColorIsDefault();
		// Acts only when getBarTextColorIsDefault is true. The mode passed on is 1 for a MIUI
		// model string above SDK 18, 2 for FIYME and 3 for SDK 23 or later. The vendor checks come
		// first, so a MIUI device on SDK 23 gets 1; otherwise nothing is called.
		if(isdefault){
			int sysVersion =0;
			if(BarHelper.getAndroidSDKVersion()>18&&BarHelper.getAndroidModel().toUpperCase(Locale.getDefault()).contains("MIUI")){
				sysVersion=1;
				BarHelper.statusBarLightMode(this, 1);
			}else if (BarHelper.getAndroidModel().toUpperCase(Locale.getDefault()).contains("FIYME")){
				sysVersion=2;
			}else if (BarHelper.getAndroidSDKVersion() >= 23){
				sysVersion=3;
			}
			if(sysVersion!=0){
				BarHelper.statusBarLightMode(this, sysVersion);
			}
		}
	}

	/**
	 * 如果不是需要被设置主题的activity则无需调用此方法<br>
	 *  修改主题
	 */
	@Override
	public final void changedThemeHandle(Intent intent) {
		int resid=intent.getIntExtra(ResID, 0);
		// A missing or non-positive extra keeps the current theme, yet refreshTheme still runs
		// below.
		if(resid>0){
			setTheme(resid);
			synchronized (TAG) {
				themeID=resid;
			}
		}
		refreshTheme();
	}


	/**
	 * A non-empty server color wins over the theme attributes; a malformed one gives red, as
	 * getMainColor does everywhere. From the theme, main defaults to white and the status bar
	 * color defaults to 0.
	 */
	private void refreshTheme() {
		//设置颜色优先顺序：1.服务器	 2.应用设置的主题配色
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(this)!=null && !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getColor()))
		{
			Log.d(TAG, "refreshTheme by config set");
			statusbar_bgcolor = getStatusBarColor();
			main_bgcolor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();

			// Wrapped so that a failure inside changedTheme is logged instead of ending onCreate
			// or the broadcast handling.
			try
			{
				changedTheme(main_bgcolor, statusbar_bgcolor);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e(TAG, "" + e.getMessage());
			}
		}
		else
		{
			int[] attrs = new int[] { com.ixnevex.model.R.attr.main_bgcolor, com.ixnevex.model.R.attr.statusbar_bgcolor };
			TypedArray a = getTheme().obtainStyledAttributes(attrs);
			if (a != null)
			{
				Log.d(TAG, "refreshTheme by change theme");
				main_bgcolor= a.getColor(0, Color.WHITE);
				statusbar_bgcolor = a.getColor(1, 0);
				a.recycle();

				try
				{
					changedTheme(main_bgcolor, statusbar_bgcolor);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Log.e(TAG, "" + e.getMessage());
				}
			}
		}

	}


	private boolean registChangeThemeBd;
	@Override
	public void finish()
	{
		if(changeThemeReciver!=null){
			// Detaches the activity from the receiver before unregistering.
			changeThemeReciver.changeThemeHandle=null;
			if(registChangeThemeBd){
				try
				{
					unregisterReceiver(changeThemeReciver);
					// Cleared only after a successful unregister.
					registChangeThemeBd=false;
				}
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e(TAG, "" + e.getMessage());
                }
			}
			changeThemeReciver=null;
		}
    	super.finish();
	}

	@Override
	protected void onDestroy()
	{
		if (registChangeThemeBd)
		{
			unregisterReceiver(changeThemeReciver);
			registChangeThemeBd = false;
		}
		super.onDestroy();
	}

}
