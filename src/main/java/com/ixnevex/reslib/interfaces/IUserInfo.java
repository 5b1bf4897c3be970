package com.ixnevex.reslib.interfaces;

import java.io.Serializable;

/**
 * Serializable so a user can be put in an intent extra, as LoginBrodcast does under "data".
 */
public interface IUserInfo extends Serializable {
	/**
	 * 用户ID
	 */
	String getUserid();

	/**
	 * 用户名称
	 */
	String getUsername();

	/**
	 * 用户昵称
	 */
	String getNickname();
	
	/**
	 * 云平台用户名
	 */
	String getPlatform();

	/**
	 * 用户生日日期
	 */
	String getBirthday();

	/**
	 * 用户性别,1为男,其它情况为女
	 */
	int getSex();

	/**
	 * 用户现金红利数量
	 */
	int getRedites();

	/**
	 * 用户手机号码
	 */
	String getMobile();

	/**
	 * 用户头像地址
	 */
	String getAvatar();

	/**
	 * 用户认证标志
	 */
	String getUserauth();
	
	String getRealName();

	/**
	 * 收藏信息数量
	 */
	int getCollectionCount();

	/**
	 * 用户Token
	 */
	String getToken();

	/**
	 * 用户组
	 */
	int getGroupId();

	/** 用户是否已登陆*/
	boolean isLogin();
	
	/**
	 * 评论获得积分
	 */
	int getIntegral_status_comment();
	/**
	 * 浏览获得积分
	 */
	int getIntegral_status_read();
	/**
	 * 分享获得积分
	 */
	int getIntegral_status_share();

	String getRongyunToken();

	/**
	 * IUser提供的字符串描述
	 */
	String toString();
}
