/*
 * Turns one server response into lists of items after the base class has read the envelope fields.
 * Nothing changes unless state is true. Then the "data" object is read in three passes. Each
 * "components" entry becomes a COMPONENT item, and a ComponentItem is parsed from the same object.
 * Each "meta" entry becomes an article, and the "paging" object decides whether more pages exist.
 * Each "audio" entry becomes an audio item.
 */
package com.ixnevex.model.news;

import android.text.TextUtils;

import com.ixnevex.model.component.ComponentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListData extends BaseMessageReciver{
	
	/**
	 * Becomes true whenever "data" holds an "audio" array, even an empty one. It keeps its old
	 * value when state is false or "data" is missing.
	 */
	protected boolean openedGroup=false;
	
	public List<ArticleItem> articleList=new ArrayList<ArticleItem>();
	/**
	 * Entries are added in the same branch as componentItems, so index i in this list and index i
	 * in componentItems come from the same JSON object.
	 */
	public List<ArticleItem> componentList=new ArrayList<ArticleItem>();
	public List<ArticleItem> audioList=new ArrayList<ArticleItem>();
	
	public ArrayList<ComponentItem> componentItems=new ArrayList<ComponentItem>();
	
	@Override
	public void readFromJson(JSONObject json) throws JSONException {
		super.readFromJson(json);
		if(state){
			// All lists are cleared here, so parsing a second response replaces the items
			// already held.
			articleList.clear();
			audioList.clear();
			componentList.clear();
			componentItems.clear();
			
			JSONObject dataObject = json.optJSONObject("data");
			if(dataObject!=null){
				JSONArray componsArray = dataObject.optJSONArray("components");
				for (int i = 0; componsArray!=null && i < componsArray.length(); i++) {
					JSONObject componObj = componsArray.optJSONObject(i);
					if(componObj!=null){									
						ArticleItem item = new ArticleItem();
						item.setType(NewsType.COMPONENT);
						item.orginData = ""+componObj.toString();
						// The parsed object is kept next to its text form so the ComponentItem
						// below can parse it without reading the text again.
						item.orginDataObject = componObj;
						if(!TextUtils.isEmpty(item.orginData)){
							componentList.add(item);
							ComponentItem componItem = new ComponentItem();
							componItem.parse(item.orginDataObject);
							componentItems.add(componItem);
						}
					}
				}
				JSONArray data =  dataObject.optJSONArray("meta");
				// Paging is read only when "meta" has entries, so an empty page leaves more as the
				// base class read it from the top-level "more" key.
				if(data!=null&&data.length()>0){
					JSONObject paging = dataObject.optJSONObject("paging");
					if(paging!=null){	
						int lastPage=paging.optInt("lastPage", 1);
						int currentPage=paging.optInt("currentPage", 1);
						// For example, lastPage 3 and currentPage 2 give more = true. Missing keys
						// both default to 1, which gives false.
						this.more=(lastPage!=currentPage);
					}
					for (int i = 0; data!=null && i < data.length(); i++) {
						JSONObject obj = data.optJSONObject(i);
						if(obj!=null){
							ArticleItem item = ArticleItem.parse(obj);
							articleList.add(item);
						}
					}
				}
				
				JSONArray audio=dataObject.optJSONArray("audio");
				openedGroup=(audio!=null);
				if(audio!=null&&audio.length()>0){
					for (int i = 0; audio!=null && i < audio.length(); i++) {
						JSONObject obj = audio.optJSONObject(i);
						if(obj!=null){
							ArticleItem item = ArticleItem.parse(obj);
							audioList.add(item);
						}
					}
				}
			}
		}
	}
	public boolean isOpenedGroup() {
		return openedGroup;
	}
	
}
