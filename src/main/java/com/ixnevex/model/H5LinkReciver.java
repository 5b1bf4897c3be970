/*
 * Turns the "data" array of a reply into H5LinkItem objects kept in the public list h5LinkItems,
 * which callers read once readFromJson returns.
 */
package com.ixnevex.model;

import com.ixnevex.model.news.BaseMessageReciver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the user center link list: "data" is an array of
 * {url, title, tag, type, icon, share_qrcode, share_url}.
 */
public class H5LinkReciver extends BaseMessageReciver {
    public List<H5LinkItem> h5LinkItems = new ArrayList<H5LinkItem>();

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        // Clearing first makes each parse replace the list instead of appending to it, so reusing
        // one receiver for a later reply keeps no stale links.
        h5LinkItems.clear();
        JSONArray array = json.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // Entries that are not objects are skipped; a missing array leaves the list empty, and
            // missing fields become "" or tag 0.
            if (object == null) {
                continue;
            }
            H5LinkItem item = new H5LinkItem();
            item.setUrl(object.optString("url", ""));
            item.setTitle(object.optString("title", ""));
            item.setTag(object.optInt("tag", 0));
            item.setType(object.optString("type", ""));
            item.setIcon(object.optString("icon", ""));
            item.setShare_qrcode(object.optString("share_qrcode", ""));
            item.setShare_url(object.optString("share_url", ""));
            h5LinkItems.add(item);
        }
    }
}
