package com.ixnevex.newsmodule.addnewslike.v;

/**
 * 点赞数据连接类接口
 */
public interface ILikesNumUpdate {
	/**
	 * 点赞成功 更新数量
	 */
	public void updateLikesNum(int num);
}
