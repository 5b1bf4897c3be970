package com.ixnevex.newsmodule.model;

import org.json.JSONObject;

/**
 * Where a video was left: the play position in seconds and when it was watched. Kept as JSON text
 * in the read record of the article.
 */
public class VideoPlayHistory {
    public String date;
    public long time;

    /**
     * Reads the text written by toString(); anything else gives null.
     */
    public static VideoPlayHistory parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            VideoPlayHistory history = new VideoPlayHistory();
            // Missing or mistyped keys fall back to the optString and optLong defaults instead of
            // failing the parse.
            history.date = json.optString("date");
            history.time = json.optLong("time");
            return history;
        } catch (Exception e) {
            // Text that is not a JSON object ends here, so callers must check for null.
            return null;
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("date", date);
            // time is the play position in seconds, written as a JSON number.
            json.put("time", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
