/*
 * Parses the comment-list reply: the base class reads the common fields, then only on success each
 * object of "data" is mapped to a UserCommentitem with fastjson and "total" is read.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the user's comment list: "data" (the comments), "more" and "total" (all comments of the
 * user).
 */
public class UserCommentDataReciver extends BaseMessageReciver {

    /**
     * Appended to on each parse and never cleared here.
     */
    public ArrayList<UserCommentitem> commentList = new ArrayList<>();

    protected int total;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        if (state) {
            JSONArray data = json.optJSONArray("data");
            // A missing "data" array and entries that are not objects are skipped rather than
            // failing the parse.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    commentList.add(com.alibaba.fastjson.JSONObject.parseObject(item.toString(), UserCommentitem.class));
                }
            }
            // Without "total" the count falls back to the number of comments in the list; on a
            // failed reply it stays 0.
            total = json.optInt("total", commentList.size());
        }
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "UserCommentDataReciver{state=" + state + ", more=" + more + ", total=" + total
                + ", comments=" + commentList.size() + "}";
    }
}
