/*
 * Builds the navigation catalog list from a response. When the base parse leaves state true, each
 * object in the "data" array becomes a CatalogItem with its id, category, style and name copied
 * over.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigateListReciver extends BaseMessageReciver {

    /**
     * Never reassigned: each readFromJson call appends, so parsing twice on one instance yields
     * duplicate entries.
     */
    public ArrayList<CatalogItem> catalogs = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);

        if (state) {
            JSONArray data = object.optJSONArray("data");
            // A missing "data" array ends the loop at once and adds nothing.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                CatalogItem catalogItem = new CatalogItem();
                catalogItem.setCatid(item.optString("id"));
                catalogItem.setCatalog_type(item.optString("category"));
                catalogItem.setCatalogStyle(item.optInt("style",0));
                catalogItem.setCatname(item.optString("name"));
                catalogs.add(catalogItem);
            }
        }
    }

}
