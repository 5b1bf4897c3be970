package com.ixnevex.newsmodule.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture of an article's html body: its address and caption, as one gallery image.
 */
public class JSImgItem {
    public String src;
    public String info;

    /**
     * {"src":…,"info":…}, the form of the gallery's image list.
     */
    public JSONObject toJsonObject() throws JSONException {
        // A null field is left out, because JSONObject.put with a null value removes the key.
        JSONObject object = new JSONObject();
        object.put("src", src);
        object.put("info", info);
        return object;
    }
}
