package com.ixnevex.newsmodule.adaptor.topic;

import android.view.View;

/**
 * 专题扩展样式1、2的容器; only style 3 binds data, so this keeps the container view.
 */
public class TopicNewsExtraStyle1and2Holder {

	public View extraTopicStyleLayout1and2;

	public TopicNewsExtraStyle1and2Holder(View view) {
		extraTopicStyleLayout1and2 = view;
	}
}
