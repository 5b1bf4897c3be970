/*
 * A user profile bean stored as one JSON string in shared preferences. That string sits under the
 * key "UserInfo" in the preference set of the same name. saveUserInfo writes the raw JSON, and
 * getUserInfo(Context) reads it back and binds it with fastjson. An empty instance is returned
 * when nothing is stored or parsing fails. Login status depends only on a non-empty userid.
 * Logging out overwrites the entry with "{}" and sends a "SignOut" broadcast.
 */
package com.ixnevex.model.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.reslib.interfaces.IUserInfo;
import com.ixnevex.reslib.shared.AppSharePreference;

import java.util.HashMap;
import java.util.Map;

public class UserInfo implements IUserInfo{

	private static final long serialVersionUID = 5340158961508427362L;
	
	/**
	 * Serves as both the preference set name and the entry key. Inside this class, the bare name
	 * UserInfo in an expression means this string. UserInfo.class and new UserInfo() still refer
	 * to the type.
	 */
	public final static  String UserInfo="UserInfo";
	public final static  String Platform="platform";
	
	/**
	 * String fields start as "", so a fresh instance returns non-null text from these getters.
	 * rongyunToken and platform start as null.
	 */
	protected String userid = "";
	protected String username = "";
	protected String nickname = "";
	protected String mobile = "";
	protected String avatar = "";
	protected int redites;
	protected String userauth = "";
	protected int groupId;
	protected String token = "";
	protected int collectionCount;
	protected boolean registrationToday;
	protected int sex;
	protected String birthday = "";
	protected String realName = "";
	protected int integral_status_comment;
	protected int integral_status_read;
	protected int integral_status_share;
	protected String rongyunToken;
	protected String platform;
	
	
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getIntegral_status_comment() {
		return integral_status_comment;
	}

	public void setIntegral_status_comment(int integral_status_comment) {
		this.integral_status_comment = integral_status_comment;
	}

	public int getIntegral_status_read() {
		return integral_status_read;
	}

	public void setIntegral_status_read(int integral_status_read) {
		this.integral_status_read = integral_status_read;
	}

	public int getIntegral_status_share() {
		return integral_status_share;
	}

	public void setIntegral_status_share(int integral_status_share) {
		this.integral_status_share = integral_status_share;
	}

	public String getRongyunToken() {
		return rongyunToken;
	}

	public void setRongyunToken(String rongyunToken) {
		this.rongyunToken = rongyunToken;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getRedites() {
		return redites;
	}

	public void setRedites(int redites) {
		this.redites = redites;
	}

	public String getUserauth() {
		return userauth;
	}

	public void setUserauth(String userauth) {
		this.userauth = userauth;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getCollectionCount() {
		return collectionCount;
	}

	public void setCollectionCount(int collectionCount) {
		this.collectionCount = collectionCount;
	}

	public boolean isRegistrationToday() {
		return registrationToday;
	}

	public void setRegistrationToday(boolean registrationToday) {
		this.registrationToday = registrationToday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public static String getUserinfo(){
		return UserInfo;
	}
	
	/**
	 * Returns the stored JSON text unparsed, or null when no entry has been saved.
	 */
	public static String getUserInfo(Context context,Object... keys){
		Map<String, ?> map = AppSharePreference.getSharedData(UserInfo,context);
		String string=null;
		if(map!=null&&map.containsKey(UserInfo)){		
			string=String.valueOf(map.get(UserInfo));
		}
		return string;
	}
 public static UserInfo getUserInfo(Context context){
		Map<String, ?> map = AppSharePreference.getSharedData(UserInfo,context);
		UserInfo userinfo=null;
		if(map!=null&&map.containsKey(UserInfo)){
			String string=String.valueOf(map.get(UserInfo));
			try {
				// If parsing fails, the error is logged and an empty instance is used, which
				// reports not logged in.
				userinfo=	JSONObject.parseObject(string,UserInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(UserInfo, String.valueOf(e.getMessage()));
				userinfo=new UserInfo();
			}
		}else{
			userinfo=new UserInfo();
		}
		return userinfo; 
	}
	@Override
	public String toString() {
		// Produces the same JSON shape that getUserInfo(Context) parses back, with keys taken from
		// the getter names.
		return JSONObject.toJSONString(this);
	}
	
	/**
	 * Replaces the whole stored entry. A null object leaves the existing entry untouched.
	 */
	public static void saveUserInfo(org.json.JSONObject jsonObject,Context context){
		if(jsonObject!=null){
			Map<String, String> map=new HashMap<String, String>();
			map.put(UserInfo, jsonObject.toString());
			AppSharePreference.saveData(UserInfo, map, context);
		}
	}
	
	/**
	 * Stores the text as given without checking it. An empty or null string leaves the existing
	 * entry untouched.
	 */
	public static void saveUserInfo(String jsonStr,Context context){
		if(!TextUtils.isEmpty(jsonStr)){
			Map<String, String> map=new HashMap<String, String>();
			map.put(UserInfo, jsonStr);
			AppSharePreference.saveData(UserInfo, map, context);
		}
	}

	/**
	 * Reads and parses preferences on every call, so it reflects the latest save.
	 */
	public static boolean isLogin(Context context) {
		UserInfo userinfo=getUserInfo(context);
		return userinfo.isLogin();
	}
	/**
	 * Only userid is checked. A profile with a token but an empty userid counts as logged out.
	 */
	public boolean isLogin(){
		return !TextUtils.isEmpty(userid);
	}

	public static void loginOut(Context context) {
		// "{}" passes the empty check in saveUserInfo and parses to an instance whose userid is
		// "". isLogin therefore returns false from then on.
		saveUserInfo("{}",context);
		Intent intent=new Intent();
		// Receivers must register for exactly this action string to learn of the logout.
		intent.setAction("SignOut");
		context.sendBroadcast(intent);
		
	}
}
