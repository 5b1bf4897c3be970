package com.ixnevex.assembly.interfaces;

import com.ixnevex.assembly.pbl.view.AbsXListSeondHeader;

/**
 * 支持在下拉刷新头下方再加一个可伸缩头部的列表
 */
public interface ISecondHeader {

	/**
	 * @param secondHeaderHeight 第二头部完全展开时的高度
	 * @param second_header 第二头部
	 */
	public void addSecondHeader(int secondHeaderHeight, AbsXListSeondHeader second_header);
}
