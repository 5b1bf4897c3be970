/*
 * Parses a single video's detail response: the required "data" object supplies the scalar fields,
 * an optional "property" array is appended to mProperty, and an optional "urls" object fills at
 * most one of the three address lists in Urls. Exceptions from missing required keys are printed
 * and swallowed in readFromJson, leaving whatever was set before the failure.
 */
package com.ixnevex.newsmodule.drama;

import android.util.Log;

import com.ixnevex.assembly.interfaces.IJsonParsable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电视剧视频数据管理类
 */
public class DramaVideoHelper implements IJsonParsable {
	public String articleid;
	public String catalogid;
	public String code;
	public String duration;
	public String logo;
	public String title;
	public String updatedtime;
	public boolean lastupdate;
	public boolean updated;
	public boolean state;
	public int no;
	/**
	 * Never reset before parsing, so reading a second response into the same object appends its
	 * properties after the first one's.
	 */
	ArrayList<Property> mProperty = new ArrayList<DramaVideoHelper.Property>();// 属性

	@Override
	public void readFromJson(JSONObject obj) throws JSONException {
		try {
			resolutionJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resolutionJson(JSONObject obj) throws Exception {
		Log.i("test", "resolutionJson obj:" + obj.toString());
		JSONObject data = obj.getJSONObject("data");
		articleid = data.optString("articleid");
		catalogid = data.optString("catalogid");
		duration = data.optString("duration");
		logo = data.optString("logo");
		title = data.optString("title");
		updatedtime = data.optString("updatedtime");
		lastupdate = data.optBoolean("lastupdate");
		updated = data.optBoolean("updated");
		no = data.optInt("no");
		// Unlike "data", both "property" and "urls" are optional and are checked with has before
		// use.
		if (data.has("property")) {

			JSONArray property = data.getJSONArray("property");
			for (int i = 0; i < property.length(); i++) {
				JSONObject jItem = property.getJSONObject(i);
				Property prope = new Property();
				prope.code = jItem.optString("code");
				prope.id = jItem.optString("id");
				prope.title = jItem.optString("title");
				prope.value = jItem.optString("value");
				prope.no = jItem.optInt("no");
				mProperty.add(prope);
			}
		}

		if (data.has("urls")) {
			mUrls = new Urls();
			JSONObject urls = data.getJSONObject("urls");
			// Only the first key present wins, in the order mp4, vod, ts: a urls object holding
			// both mp4Address and tsAddress fills mp4Address and leaves tsAddress null.
			if (urls.has("mp4Address")) {
				mUrls.mp4Address = resolutionAddress(urls.getJSONArray("mp4Address"));
			} else if (urls.has("vodAddress")) {
				mUrls.vodAddress = resolutionAddress(urls.getJSONArray("vodAddress"));
			} else if (urls.has("tsAddress")) {
				mUrls.tsAddress = resolutionAddress(urls.getJSONArray("tsAddress"));
			} else {
				Log.i("test", "urls:" + urls);
			}
		}

	}

	public ArrayList<Address> resolutionAddress(JSONArray array) throws Exception {
		ArrayList<Address> data = new ArrayList<DramaVideoHelper.Address>();
		for (int i = 0; i < array.length(); i++) {
			Address item = new Address();
			JSONObject Jitem = array.getJSONObject(i);
			item.title = Jitem.optString("title");
			item.url = Jitem.optString("url");
			data.add(item);
		}
		return data;
	}

	/**
	 * Stays null when the response has no "urls" key.
	 */
	Urls mUrls;

	public static class Address {
		public String title;
		public String url;
	}

	public static class Property {
		public String id;
		public String title;
		public String code;
		public String value;
		public int no;
	}

	public static class Urls {
		public ArrayList<Address> mp4Address;
		public ArrayList<Address> vodAddress;
		public ArrayList<Address> tsAddress;
	}
}
