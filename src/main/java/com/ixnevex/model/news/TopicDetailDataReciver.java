/*
 * Fills the topic's name, logo, lead text and article list from "data", and the inherited more
 * flag from its paging block.
 */
package com.ixnevex.model.news;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a topic (special) or album detail: "data" {name, logo, prop1 (lead text),
 * meta:[articles], paging:{currentPage, lastPage}}.
 */
public class TopicDetailDataReciver extends BaseMessageReciver {
    public String name;
    public String logo;
    public String prop1;
    public List<ArticleItem> articleList = new ArrayList<ArticleItem>();

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        // Only articleList is cleared here; name, logo and prop1 keep their earlier values when
        // state is false or data is missing.
        articleList.clear();
        JSONObject data = json.optJSONObject("data");
        if (!state || data == null) {
            return;
        }
        name = data.optString("name", "");
        logo = data.optString("logo", "");
        prop1 = data.optString("prop1", "");
        JSONObject paging = data.optJSONObject("paging");
        if (paging != null) {
            // True while currentPage differs from lastPage, for example 1 of 3; when both keys are
            // absent they default to 1, giving false.
            more = paging.optInt("lastPage", 1) != paging.optInt("currentPage", 1);
        }
        JSONArray meta = data.optJSONArray("meta");
        for (int i = 0; meta != null && i < meta.length(); i++) {
            JSONObject article = meta.optJSONObject(i);
            if (article != null) {
                articleList.add(ArticleItem.parse(article));
            }
        }
    }
}
