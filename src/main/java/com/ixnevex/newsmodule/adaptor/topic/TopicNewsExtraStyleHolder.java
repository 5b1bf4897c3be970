/*
 * Groups the extra-style layouts of a topic row. The combined layout for styles one and two gets
 * its holder right away. The style-three layout is only looked up here; its holder is built by
 * initExtraTopicStyle3Holder.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.view.View;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

public class TopicNewsExtraStyleHolder {


	/****************************扩展样式1集合模板****************************/

	//扩展样式集合模板
	public View extraTopicStyleLayout1and2;
	public TopicNewsExtraStyle1and2Holder extraTopicStyle1and2Holder;
	
	
	/****************************扩展样式2集合模板****************************/
	public View extraTopicStyleLayout3;
	public ExtraBaseStyleViewHolderTag extraTopicStyle3Holder;
	

	public TopicNewsExtraStyleHolder(View contentView) {
		extraTopicStyleLayout1and2 = contentView.findViewById(R.id.extraTopicStyleLayout1and2);
		extraTopicStyle1and2Holder = new TopicNewsExtraStyle1and2Holder(extraTopicStyleLayout1and2);
		extraTopicStyleLayout3 = contentView.findViewById(R.id.extraTopicStyleLayout3);
		
	}
	
	/**
	 * This must run after extraTopicStyleLayout3 has been replaced by its inflated view, because
	 * the holder is built on that field; each call creates a new holder.
	 */
	public void initExtraTopicStyle3Holder(){
		extraTopicStyle3Holder = new TopicNewsExtraStyle3HolderTag(extraTopicStyleLayout3);
	}

}
