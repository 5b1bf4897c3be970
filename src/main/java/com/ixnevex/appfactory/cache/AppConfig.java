package com.ixnevex.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's app settings, kept in the shared preferences file "AppConfig".
 */
public class AppConfig {
    static final String PREFS = "AppConfig";
    static final String AUTOPLAY = "autoplay";

    private final SharedPreferences preferences;

    public AppConfig(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Whether video and audio start playing when their page opens; on unless turned off in the
     * settings.
     */
    public boolean isAutoplay() {
        // A missing key reads as true, so autoplay stays on until the user turns it off.
        return preferences.getBoolean(AUTOPLAY, true);
    }

    public void setAutoplay(boolean autoplay) {
        // apply writes to disk in the background but updates the in-memory value at once, so
        // isAutoplay already returns the new value right after.
        preferences.edit().putBoolean(AUTOPLAY, autoplay).apply();
    }
}
