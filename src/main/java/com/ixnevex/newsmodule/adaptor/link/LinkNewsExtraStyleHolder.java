package com.ixnevex.newsmodule.adaptor.link;

import android.view.View;

/**
 * 链接新闻的扩展样式容器; links have no extra style of their own, so it only keeps the view.
 */
public class LinkNewsExtraStyleHolder {

	public View extraLinkStyle;

	public LinkNewsExtraStyleHolder(View view) {
		// No child lookups are done; the view is only shown or hidden as a whole.
		extraLinkStyle = view;
	}
}
