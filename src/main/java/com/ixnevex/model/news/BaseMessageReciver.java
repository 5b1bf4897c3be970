/*
 * Reads the envelope fields common to every server response. Subclasses call this first and check
 * state before reading their own payload.
 */
package com.ixnevex.model.news;

import com.ixnevex.assembly.interfaces.IJsonParsable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseMessageReciver implements IJsonParsable{
	public final String TAG=getClass().getSimpleName();
	public String time;
	public boolean state;//服务端返回状态
	public boolean more;
	public String message;
	public JSONObject orginData;
	@Override
	public void readFromJson(JSONObject json) throws JSONException {
		// When "time" is absent, the current epoch milliseconds are used as text.
		time=json.optString("time", ""+System.currentTimeMillis());
		state=json.optBoolean("state", false);
		more=json.optBoolean("more",false);
		message=json.optString("message", "");
		orginData=json;
	}
	
}
