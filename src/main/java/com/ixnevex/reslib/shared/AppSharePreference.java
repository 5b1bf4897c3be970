package com.ixnevex.reslib.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Small key/value store over SharedPreferences. Every name gets its own preference file, named
 * after the name itself, and the callers keep their value under the same name inside it.
 */
public class AppSharePreference {

    protected static SharedPreferences getPreferences(String name, Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Everything stored in the file "name"; an empty map (never null) when nothing is stored.
     */
    public static Map<String, ?> getSharedData(String name, Context context) {
        // Per the SharedPreferences contract, the map returned by getAll must not be modified.
        return getPreferences(name, context).getAll();
    }

    /**
     * Writes every entry of data into the file "name", keeping its type for Boolean, Integer,
     * Long and Float; any other value is stored as its text. A null value removes the
     * key.
     */
    public static void saveData(String name, Map<String, ?> data, Context context) {
        SharedPreferences.Editor editor = getPreferences(name, context).edit();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                // Such values come back as String on read. For example, a Double 1.5 is read back
                // as "1.5".
                editor.putString(key, value.toString());
            }
        }
        // commit writes to disk before returning, on the caller's thread.
        editor.commit();
    }

    /**
     * Removes everything stored in the file "name".
     */
    public static void clearShareData(String name, Context context) {
        getPreferences(name, context).edit().clear().commit();
    }
}
