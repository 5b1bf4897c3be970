/*
 * Constants for the big-image recommend list styles: one default style, 0, is defined, and the
 * extra style set is empty.
 */
package com.ixnevex.newsmodule.adaptor.recommend;

/**
 * 
 * 大图推荐列表适配器样式。
 * 
 */

public class BigImgRecommendListStyle {
	public static class DefaultStyle {
		public static final int DefaultStyle1 = 0;
	}
	
	/**
	 * 
	 * 扩展样式集合
	 * 
	 */
	public static class ExtraStyle {
	}
}
