/*
 * Parses an album response into lists, provided the base parse sets state. Each object in
 * data.components becomes both an ArticleItem holding the raw JSON and a ComponentItem. Each
 * data.meta entry becomes a video CatalogItem, and each data.audio entry becomes an audio
 * CatalogItem. isOpenedGroup reports whether an audio array was present.
 */
package com.ixnevex.model.news;

import android.text.TextUtils;

import com.ixnevex.model.component.ComponentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumListData extends BaseMessageReciver {

    public List<ArticleItem> componentList;
    public ArrayList<ComponentItem> componentItems;
    public List<CatalogItem> videoList;
    public List<CatalogItem> audioList;
    /**
     * True when the response had an "audio" array, even an empty one, so an album with no tracks
     * still counts as opened.
     */
    protected boolean openedGroup = false;

    public boolean isOpenedGroup() {
        return openedGroup;
    }

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        // The lists are recreated on every call, before the state check, so after a failed
        // response they are empty rather than null or holding the previous result.
        videoList = new ArrayList<>();
        audioList = new ArrayList<>();
        componentList = new ArrayList<>();
        componentItems = new ArrayList<>();
        if (state) {
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null) {
                JSONArray components = dataJson.optJSONArray("components");
                for (int index = 0; components != null && index < components.length(); index++) {
                    JSONObject componentJson = components.optJSONObject(index);
                    if (componentJson != null) {
                        ArticleItem item = new ArticleItem();
                        item.setType(10086);
                        item.orginData = componentJson.toString() + "";
                        item.orginDataObject = componentJson;
                        if (!TextUtils.isEmpty(item.orginData)) {
                            // The ArticleItem and its ComponentItem are added together, so index i
                            // in componentList and componentItems refers to the same component.
                            componentList.add(item);
                            ComponentItem compItem = new ComponentItem();
                            compItem.parse(item.orginDataObject);
                            componentItems.add(compItem);
                        }

                    }
                }
                JSONArray meta = dataJson.optJSONArray("meta");
                if (meta != null && meta.length() > 0) {
                    for (int i = 0; meta != null && i < meta.length(); i++) {
                        JSONObject item = meta.optJSONObject(i);
                        if (item != null) {
                            // fastjson binds the entry's fields onto CatalogItem. Only "type"
                            // decides the style: 11 gives 10011, and any other value, including a
                            // missing one read as 0, gives 10010.
                            CatalogItem catalogItem = com.alibaba.fastjson.JSONObject.parseObject(item.toString(), CatalogItem.class);
                            if (item.optInt("type") == 11)
                                catalogItem.setCatalogStyle(10011);
                            else
                                catalogItem.setCatalogStyle(10010);
                            videoList.add(catalogItem);
                        }
                    }
                }
                JSONArray audio = dataJson.optJSONArray("audio");
                openedGroup = (audio != null);
                if (audio != null && audio.length() > 0) {
                    for (int i = 0; audio != null && i < audio.length(); i++) {
                        JSONObject item = audio.optJSONObject(i);
                        if (item != null) {
                            CatalogItem catalogItem = com.alibaba.fastjson.JSONObject.parseObject(item.toString(), CatalogItem.class);
                            // Audio entries always get style 10011, the same style that meta
                            // entries of type 11 receive.
                            catalogItem.setCatalogStyle(10011);
                            audioList.add(catalogItem);
                        }
                    }
                }
            }
        }
    }
}
