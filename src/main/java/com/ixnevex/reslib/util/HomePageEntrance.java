/*
 * Chooses the home screen activity and lists the class names this module treats as entry screens.
 * getHomeActivity reads the frame code from the server config held by AppFactoryGlobalConfig and
 * builds an explicit Intent by class name, so each target class is resolved only at launch.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.content.Intent;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

public class HomePageEntrance {
	/**
	 * Filled by an anonymous subclass's instance initializer. The names it adds are compile-time
	 * String constants, so their values are in place even though they are declared further down.
	 * It includes the splash and guide screens, which getHomeActivity never returns.
	 */
	public static  final ArrayList<String> HomeActivityClasses = new ArrayList<String>() {
		private static final long serialVersionUID = 1650768833102991016L;
		{
			add(HomeDoubleMenuActivity);
			add(HomeLeftMenuActivity);
			add(HomeTableActivity);
			add(HomeNineGridActivity);
			add(HomeLeftMenu4NavigateActivity);
			add(HomeTableWithSearchUserActivity);
			add(HomeTopCenterSearchUserActivity);
			add(SplashAcvity);
			add(GuideActivity);
		}
	};
	
	public static Intent getHomeActivity(Context context) {
		Intent intent = new Intent();
		String homeFrameKey = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame();
		// Frame codes map as 1 to table, 2 to left menu, 3 to double menu, and 5, 6 and 7 to the
		// three variants below. Any other value, including "4" or null, falls to the table
		// activity, because the constant-first equals tolerates null. HomeNineGridActivity is
		// never chosen here.
		if("1".equals(homeFrameKey)){
			intent.setClassName(context, HomeTableActivity);
		} else if ("2".equals(homeFrameKey)){
			intent.setClassName(context, HomeLeftMenuActivity);
		} else if ("3".equals(homeFrameKey)){
			intent.setClassName(context, HomeDoubleMenuActivity);
		} else if ("5".equals(homeFrameKey)){
			intent.setClassName(context, HomeLeftMenu4NavigateActivity);
		} else if ("6".equals(homeFrameKey)){
			intent.setClassName(context, HomeTableWithSearchUserActivity);
		} else if ("7".equals(homeFrameKey)){
			intent.setClassName(context, HomeTopCenterSearchUserActivity);
		} else {
			intent.setClassName(context,HomeTableActivity);
		}
		return intent;
	}

	public static final String HomeTableActivity = "com.ixnevex.appfactory.activity.home.HomeTableActivity";
	public static final String HomeLeftMenuActivity = "com.ixnevex.appfactory.activity.home.HomeLeftMenuActivity";
	public static final String HomeDoubleMenuActivity = "com.ixnevex.appfactory.activity.home.HomeDoubleMenuActivity";
	public static final String HomeNineGridActivity = "com.ixnevex.appfactory.activity.home.HomeNineGridActivity";
	public static final String HomeLeftMenu4NavigateActivity = "com.ixnevex.appfactory.activity.home.HomeLeftMenu4NavigateActivity";
	public static final String HomeTableWithSearchUserActivity = "com.ixnevex.appfactory.activity.home.HomeTableWithSearchUserActivity";
	public static final String HomeTopCenterSearchUserActivity = "com.ixnevex.appfactory.activity.home.HomeTopCenterSearchUserActivity";
	
	static final String SplashAcvity = "com.ixnevex.appfactory.activity.home.SplashAcvity";
	static final String GuideActivity = "com.ixnevex.appfactory.activity.home.GuideActivity";
}
