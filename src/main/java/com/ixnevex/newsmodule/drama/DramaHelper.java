/*
 * Turns a drama detail response into plain objects: resolveJson reads the state flag and, when it
 * is true, the drama itself plus three arrays of related videos, feature, trailer and tidbits,
 * with each item tagged with the matching TAG value. resolveProperty is shared by the drama and
 * every video item to build their property lists. A missing required key throws, and readFromJson
 * swallows that after printing the trace, so fields parsed before the failure stay set while later
 * ones stay null.
 */
package com.ixnevex.newsmodule.drama;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.reslib.model.DataContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电视剧实体类 的之多订阅转换类
 */
public class DramaHelper implements IJsonParsable {
	/**
	 * Copied into DramaRelatedInfos.tag so each item records which of the three arrays it came
	 * from.
	 */
	public static int TAG_ZP = 1;// 正片
	public static int TAG_YG = 2;//预告
	public static int TAG_HX = 3;//花絮

	/** 正片 */
	public ArrayList<DramaRelatedInfos> PositiveInfos;

	/** 预告 */
	public ArrayList<DramaRelatedInfos> TrailerInfos;

	/** 花絮 */
	public ArrayList<DramaRelatedInfos> TidbitsInfos;

	/** 电视剧 */
	public Dramas mDramaInfo;
	
	public boolean state;

	@Override
	public void readFromJson(JSONObject obj) throws JSONException {
		try {
			resolveJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析json
	 */
	public void resolveJson(JSONObject obj)throws Exception {
		state = obj.optBoolean("state");
		// When state is false or missing, optBoolean gives false, and every list and mDramaInfo
		// keep their previous values, which are null on a fresh object.
		if(state){
			JSONObject mData = obj.getJSONObject("data");
			
			// Order matters on failure: if "hx" is absent, getJSONArray throws after TrailerInfos
			// is set, leaving TidbitsInfos and PositiveInfos null.
			mDramaInfo = resolveDramas(mData.getJSONObject("drama"));
			TrailerInfos = resolveDramaRelatedInfos(mData.getJSONArray("yg"), TAG_YG);
			TidbitsInfos = resolveDramaRelatedInfos(mData.getJSONArray("hx"), TAG_HX);
			PositiveInfos = resolveDramaRelatedInfos(mData.getJSONArray("zp"), TAG_ZP);
		}
	}
	
	public ArrayList<DramaRelatedInfos> resolveDramaRelatedInfos(JSONArray array,int tag)throws Exception{
		ArrayList<DramaRelatedInfos> RelatedInfos = new ArrayList<DramaRelatedInfos>();
		for (int i = 0; i < array.length(); i++) {
			DramaRelatedInfos item = new DramaRelatedInfos();
			JSONObject jItem = array.getJSONObject(i);
			item.tag = tag;
			// Missing string keys give empty strings through optString rather than null.
			item.articleid = jItem.optString("articleid");
			item.catalogid = jItem.optString("catalogid");
			item.duration = jItem.optString("duration");
			item.id = jItem.optString("id");
			item.title = jItem.optString("title");
			item.logo = jItem.optString("logo");
			item.lastupdate = jItem.optString("lastupdate");
			item.updated = jItem.optBoolean("updated");
			item.updatedtime = jItem.optString("updatedtime");
			// An item without a "property" array throws and aborts the whole array, not just this
			// item.
			item.PositiveProfiles = resolveProperty(jItem.getJSONArray("property"));
			RelatedInfos.add(item);
		}
		return RelatedInfos;
	}

	public Dramas resolveDramas(JSONObject jObj)throws Exception {
		Dramas item = new Dramas();
		item.DramaProfiles = resolveProperty(jObj.getJSONArray("property"));
		item.id = jObj.optString("id");
		item.logo = jObj.optString("logo");
		item.title = jObj.optString("title");
		return item;
	}

	/**
	 * 解析属性
	 */
	public ArrayList<Profiles> resolveProperty(JSONArray array)throws Exception  {
		ArrayList<Profiles> Property = new ArrayList<Profiles>();
		for (int i = 0; i < array.length(); i++) {
			Profiles item = new Profiles();
			JSONObject jItem = array.getJSONObject(i);
			item.id = jItem.optString("id");
			item.title = jItem.optString("title");
			item.code = jItem.optString("code");
			item.value = jItem.optString("value");
			item.no = jItem.optInt("no");
			Property.add(item);
		}
		return Property;
	}

	/** 属性 */
	public static class Profiles {
		public String id;
		public String title;
		public String code;
		public String value;
		public int no;
	}

	public static class Dramas {
		/** 属性 */
		public ArrayList<Profiles> DramaProfiles;
		public String id;
		public String logo;
		public String title;
	}

	public static class DramaRelatedInfos {
		/** 属性 */
		public ArrayList<Profiles> PositiveProfiles;
		public String articleid;
		public String catalogid;
		public String duration;
		public String id;
		/**
		 * isChoce, no and urls are not filled by this parser.
		 */
		public boolean isChoce;
		public String lastupdate;
		public int no;
		public int tag;
		public String logo;
		public String title;
		public boolean updated;
		public String updatedtime;
		public ArrayList<DataContent> urls;
	}
}
