package com.ixnevex.model.utils;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for the in-app web pages.
 */
public class WebViewUtils {

    /**
     * The decoded query parameters of a URL, in their order. A parameter without "=" maps to "".
     */
    public static Map<String, String> getUrlParms(String url) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return params;
        }
        // Everything after the first "?".
        String query = url.substring(url.indexOf("?") + 1);
        if (query.contains("#")) {
            // The "#fragment" part is dropped.
            query = query.substring(0, query.indexOf("#"));
        }
        // For example, "a=1&b&c=x%20y" gives {a="1", b="", c="x y"}. Empty pieces such as "&&" are
        // skipped.
        for (String pair : query.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int index = pair.indexOf("=");
            if (index < 0) {
                // Keys are not decoded. A repeated key keeps its first position but takes the last
                // value.
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, index), Uri.decode(pair.substring(index + 1)));
            }
        }
        return params;
    }

    /**
     * Whether a link followed from a page needs the user's login info added. tag is the page's
     * login mode (0 none, 1 asked on open, 2 asked when a link is followed); a link can also ask
     * for it itself with tag=2 in its query.
     */
    public static boolean judgeDelayLoginParam(FragmentActivity activity, int tag, Map<String, String> params) {
        // When the page mode is 2, the link's own query is not checked.
        if (tag == 2) {
            return true;
        }
        return params != null && "2".equals(params.get("tag"));
    }
}
