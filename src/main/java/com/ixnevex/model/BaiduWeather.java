/*
 * Parses a weather JSON response and keeps its status plus the temperature of the first
 * weather_data entry of the first result.
 */
package com.ixnevex.model;

import com.ixnevex.assembly.interfaces.IJsonParsable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduWeather implements IJsonParsable {
    public static final String SUCCESS = "success";
    public String status;

    public String temperature;


    @Override
    public void readFromJson(JSONObject source) throws JSONException {
        status = source.optString("status");
        // Temperature is read only when status equals "success". Otherwise, or when either array
        // is missing or empty, it keeps its previous value, which is null on a fresh object.
        if (SUCCESS.equals(status)) {
            JSONArray results = source.optJSONArray("results");
            if (results != null && results.length() > 0) {
                JSONObject result = results.optJSONObject(0);
                JSONArray data = result.optJSONArray("weather_data");
                if (data != null && data.length() > 0) {
                    JSONObject weather_data = data.optJSONObject(0);
                    temperature = weather_data.optString("temperature");
                }
            }
        }
    }

}
