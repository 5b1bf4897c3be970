/*
 * When state is true, converts the "data" array into weekly program objects with fastjson. As
 * fastjson binds each week's "playbill" string through setPlaybill, that string is parsed a second
 * time into that week's programList.
 */
package com.ixnevex.model.news;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveProgramListReciver extends BaseMessageReciver {
	
	public List<ProgramWeekItem> programListItems;
	
	@Override
	public void readFromJson(JSONObject json) throws JSONException {
		super.readFromJson(json);
		if(state){
			JSONArray array= json.optJSONArray("data");
			// The org.json array is turned back into text so that fastjson can bind its entries to
			// ProgramWeekItem by property name.
			programListItems=com.alibaba.fastjson.JSONArray.parseArray(""+array, ProgramWeekItem.class);
		}
	}
	
 public static class ProgramWeekItem implements Serializable{
	 
		private static final long serialVersionUID = 234251910313043814L;
		
		protected String week;
		protected String date;
		public List<ProgramListItem> programList;
		protected String playbill;
		public String getWeek() {
			return week;
		}
		public void setWeek(String week) {
			this.week = week;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public String getPlaybill() {
			return playbill;
		}
		/**
		 * Every call also replaces programList from the new playbill text, so the list always
		 * reflects the latest playbill set.
		 */
		public void setPlaybill(String playbill) {
			this.playbill = playbill;
			programList=com.alibaba.fastjson.JSONArray.parseArray(playbill, ProgramListItem.class);
		}
	}
	
}
