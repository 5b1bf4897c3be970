/*
 * Reads string resources and this app's package details from PackageManager, picked by one of four
 * int codes.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 字符串资源与应用信息
 */
public class StringUtils {

	public static final int APP_PACKAGE_NAME = 0;
	public static final int APP_VERSION_NAME = 1;
	public static final int APP_VERSION_CODE = 2;
	public static final int APP_NAME = 3;

	public static String loadResString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * 应用信息：0 包名，1 版本名，2 版本号，3 应用名称；取不到时返回 ""
	 */
	public static String getAppInfo(Context context, int type) {
		try {
			// Any failure, such as the package lookup throwing, ends in the catch and gives an
			// empty string.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			switch (type) {
				case APP_VERSION_NAME:
					return info.versionName == null ? "" : info.versionName;
				case APP_VERSION_CODE:
					// versionCode is an int, turned into text.
					return String.valueOf(info.versionCode);
				case APP_NAME:
					return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
				// APP_PACKAGE_NAME and any unknown code both return the package name.
				default:
					return info.packageName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
