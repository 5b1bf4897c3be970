// Stand-in for the CalveVo analytics SDK: keeps the registered app key and sends nothing.
package com.calvevo.sdk;

import android.content.Context;

public class CalveVoUtils {

	static String appKey;

	public static void regist(Context context, String key) {
		appKey = key;
	}

}
