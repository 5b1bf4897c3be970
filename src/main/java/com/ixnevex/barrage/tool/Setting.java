/*
 * Reads and writes three danmu style values in one private preferences file, each through a static
 * getter and setter that open the file on every call. Getters fall back to white, SIZE_MIDDLE and
 * LOC_FULL when nothing is stored; setters save in the background with apply.
 */
package com.ixnevex.barrage.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's danmu style, kept in preferences: colour (RGB without alpha, e.g. 0xFFFFFF white),
 * text size in sp, and position (one of the LOC_ values).
 */
public class Setting {

    public static final int LOC_FULL = 0;
    public static final int LOC_TOP = 1;
    public static final int LOC_CENTER = 2;
    public static final int LOC_BOTTOM = 3;

    public static final int SIZE_SMALL = 16;
    public static final int SIZE_MIDDLE = 18;
    public static final int SIZE_LARGE = 20;

    public static final int DEFAULT_COLOR = 0xFFFFFF;

    private static final String PREFS = "barrage_setting";
    private static final String KEY_COLOR = "color";
    private static final String KEY_SIZE = "size";
    private static final String KEY_LOC = "loc";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getColor(Context context) {
        return prefs(context).getInt(KEY_COLOR, DEFAULT_COLOR);
    }

    public static void setColor(Context context, int color) {
        // Drops the alpha byte before saving, e.g. 0xFF00FF00 is stored as 0x00FF00, so a caller
        // drawing with it adds its own alpha.
        prefs(context).edit().putInt(KEY_COLOR, color & 0xFFFFFF).apply();
    }

    public static int getSize(Context context) {
        return prefs(context).getInt(KEY_SIZE, SIZE_MIDDLE);
    }

    public static void setSize(Context context, int size) {
        // Any int is stored as given; it isn't checked against the SIZE_ values.
        prefs(context).edit().putInt(KEY_SIZE, size).apply();
    }

    public static int getBarLocConfig(Context context) {
        return prefs(context).getInt(KEY_LOC, LOC_FULL);
    }

    public static void setBarLocConfig(Context context, int loc) {
        // Any int is stored; it isn't checked against the LOC_ values.
        prefs(context).edit().putInt(KEY_LOC, loc).apply();
    }
}
