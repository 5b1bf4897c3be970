package com.ixnevex.model.component;

/**
 * Integer codes for component layout kinds, matched against ComponentItem.widget.
 */
public class ComponentType {
	public static final int gongge = 1; // 宫格
	public static final int Groupingpalace = 2; // 分组宫格
	public static final int Equalbanner = 3; // 等高的轮播组件
	public static final int AloneTitle = 4; // 单独标题
	
	public static final int SliceLine = 5;// 分割线
	
	public static final int CatalogEssenceListStyle = 6;// 栏目精华 list
	public static final int TongLanStyle = 7; // 通栏 分组
	public static final int TongLanHengFu = 8;

	
	public static final int ScrollbroadcastStyle = 9;// 分组新闻， 文章样式 不带滚动
	public static final int Scrollbroadcast = 10;// 分组新闻， 文章样式 带滚动
	/**
	 * Lies outside the 1–10 run of the other codes.
	 */
	public static final int CatalogEssenceGridStyle = 108; //栏目精华，grid
	/**
	 * Count constant; it does not equal the highest code above.
	 */
	public static final int ComponetLength = 9;
}
