/*
 * Builds jingHuaLists with one JingHuaItem per catalog of the reply, each holding the catalog
 * fields and its parsed articles, and sets the inherited more flag from the paging block.
 */
package com.ixnevex.model.news;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the essence list (api/content/list/{id}): "data.meta" is an array of catalogs, each
 * {id, name, category, logo, list:[articles]}; "data.paging" {currentPage, lastPage} sets more.
 */
public class JingHuaMsgReciver extends BaseMessageReciver {
    public ArrayList<JingHuaItem> jingHuaLists = new ArrayList<JingHuaItem>();

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        // Cleared before the state check, so a failed or data-less reply leaves an empty list
        // rather than the previous one.
        jingHuaLists.clear();
        JSONObject data = json.optJSONObject("data");
        if (!state || data == null) {
            return;
        }
        JSONObject paging = data.optJSONObject("paging");
        if (paging != null) {
            // True when the pages differ: currentPage 2 of lastPage 5 gives true, while 5 of 5 or
            // both keys absent (1 and 1) gives false; without paging, more keeps its earlier
            // value.
            more = paging.optInt("lastPage", 1) != paging.optInt("currentPage", 1);
        }
        JSONArray meta = data.optJSONArray("meta");
        for (int i = 0; meta != null && i < meta.length(); i++) {
            JSONObject group = meta.optJSONObject(i);
            if (group == null) {
                continue;
            }
            JingHuaItem item = new JingHuaItem();
            item.catalogItem.setCatid(group.optString("id", ""));
            item.catalogItem.setCatname(group.optString("name", ""));
            item.catalogItem.setCatalog_type(group.optString("category", ""));
            item.catalogItem.setLogo(group.optString("logo", ""));
            JSONArray list = group.optJSONArray("list");
            for (int j = 0; list != null && j < list.length(); j++) {
                JSONObject article = list.optJSONObject(j);
                // Entries that are not objects are skipped, and a catalog is still added when its
                // list is missing or empty.
                if (article != null) {
                    item.articleItems.add(ArticleItem.parse(article));
                }
            }
            jingHuaLists.add(item);
        }
    }
}
