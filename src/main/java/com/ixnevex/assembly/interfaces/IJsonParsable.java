package com.ixnevex.assembly.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可从服务端返回的JSON中解析自身的数据对象
 */
public interface IJsonParsable {

	/**
	 * 从JSON对象读取数据
	 */
	public void readFromJson(JSONObject json) throws JSONException;
}
