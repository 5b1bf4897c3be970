/*
 * Parses a search response into SearchNewsItem objects. After the base class reads the common
 * fields, each element of the "data" array fills one item's article fields and keeps the raw JSON
 * object. Results from an earlier parse are cleared first, so the list reflects only the latest
 * response.
 */
package com.ixnevex.appfactory.model;

import com.ixnevex.model.news.BaseMessageReciver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMsgReciver extends BaseMessageReciver {
    public List<SearchNewsItem> searchNewsItems=new ArrayList<SearchNewsItem>();
    
    @Override
    public void readFromJson(JSONObject json) throws JSONException{
        super.readFromJson(json);
        searchNewsItems.clear();
        // Items are read only when the base parse set state to true; otherwise the list stays
        // empty.
        if(state){
            JSONArray array=json.optJSONArray("data");
            // A missing "data" array gives zero iterations instead of an error.
            for(int i=0;array!=null&&i<array.length();i++){
                JSONObject object=array.optJSONObject(i);
                SearchNewsItem item=new SearchNewsItem();
                searchNewsItems.add(item);
                // Integer.valueOf throws NumberFormatException for an empty or non-numeric id or
                // type, and the exception leaves readFromJson with that item already added.
                item.articleItem.setId(Integer.valueOf(object.optString("id", "")+""));
                item.articleItem.setType(Integer.valueOf(object.optString("type", "")+""));
                item.articleItem.setTitle(object.optString("title", "")+"");
                item.articleItem.setUrl(object.optString("url", "")+"");
                item.articleItem.setSummary(object.optString("summary", "")+"");
                item.articleItem.setPublishdate(object.optString("publishdate", "")+"");
                item.catalogItem.setCatid("");
                item.articleItem.orginData=object+"";
                item.articleItem.orginDataObject=object;
            }
        }
    }
}
