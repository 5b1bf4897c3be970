/*
 * Reads a single-article response. When the base parse sets state and "data" is present, data.meta
 * becomes articleItem, and data.rong_cloud.chatRoomId, if that block exists, becomes chatRoomId.
 */
package com.ixnevex.model.news;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleItemReciver extends BaseMessageReciver {

    public ArticleItem articleItem;


    public String chatRoomId;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);

        if (state) {
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null) {

                JSONObject mateJson = dataJson.optJSONObject("meta");
                articleItem = ArticleItem.parse(mateJson);
                JSONObject rongCloudJson = dataJson.optJSONObject("rong_cloud");
                if (rongCloudJson != null) {
                    // optString yields an empty string when the key is missing.
                    chatRoomId = rongCloudJson.optString("chatRoomId");
                }

            }
        }
    }
}
