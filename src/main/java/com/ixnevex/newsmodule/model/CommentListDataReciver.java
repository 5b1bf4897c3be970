/*
 * Turns a response's "data" array into NewsCommentItem objects with fastjson, once the base class
 * has read the common fields and left state true.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListDataReciver extends BaseMessageReciver {

    public List<NewsCommentItem> commentList;

    @Override
    public void readFromJson(JSONObject object) throws JSONException {
        super.readFromJson(object);
        if (state) {
            JSONArray data = object.optJSONArray("data");
            try {

                // If "data" is absent, calling toString() on null throws; the catch prints it and
                // commentList keeps its previous value.
                commentList = com.alibaba.fastjson.JSONArray.parseArray("" + data.toString(), NewsCommentItem.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
