package com.ixnevex.baoliao.model;

import com.ixnevex.model.news.BaseMessageReciver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A baoliao (news tip) column, and the parser of the column list (api/content/baoliao): "data" is
 * an array of {id, name, catalogId}.
 */
public class BaoliaoColumn extends BaseMessageReciver {
	public String id;
	public String name;
	public String catalogId;
	/**
	 * Only the reply object fills this list. Each parsed column keeps an empty one.
	 */
	public List<BaoliaoColumn> columns = new ArrayList<BaoliaoColumn>();

	@Override
	public void readFromJson(JSONObject json) throws JSONException {
		super.readFromJson(json);
		// This is cleared so reading the same object twice does not duplicate the columns.
		columns.clear();
		JSONArray array = json.optJSONArray("data");
		// A missing "data" gives an empty list. Non-object entries are skipped, and missing fields
		// become "".
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			if (object != null) {
				BaoliaoColumn column = new BaoliaoColumn();
				column.id = object.optString("id", "");
				column.name = object.optString("name", "");
				column.catalogId = object.optString("catalogId", "");
				columns.add(column);
			}
		}
	}
}
