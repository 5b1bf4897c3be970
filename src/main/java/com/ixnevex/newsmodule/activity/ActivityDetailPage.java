/*
 * Activity detail page built on the web view page: it drops the comment and collection entries
 * from the share grid and takes its bar style from the server's activity setting.
 */
package com.ixnevex.newsmodule.activity;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class ActivityDetailPage extends WebViewPageActivity {

	@Override
	protected void initShare() {
		super.initShare();
		// Guards against a parent that built no share grid.
		if (shareGridDataUtil != null) {
			shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
			shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
		}
	}

	@Override
	protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
		return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getActivityNewsBar();
	}
}
