package com.ixnevex.barrage.until;

import android.content.Context;

import com.ixnevex.barrage.tool.Setting;

import org.json.JSONException;
import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/**
 * Puts danmu on the player's danmaku view: the user's own (styled by Setting), live ones received
 * as JSON {"val": text, "cl": hex RGB, "sz": size in sp, "pos": Setting.LOC_ value}, and plain
 * text ones.
 */
public class BarrageUntil {

    /**
     * The view must be built before any danmu is added; add reads its current time and its display
     * metrics.
     */
    private DanmakuSurfaceView danmakuView;

    public BarrageUntil(DanmakuSurfaceView danmakuView) {
        this.danmakuView = danmakuView;
    }

    /** Prepares the view; danmu stay hidden until show. */
    public void initDamu() {
        danmakuView.prepare();
        danmakuView.hide();
    }

    /** The user's own danmu, in the user's style. */
    public void addDamu(Context context, String text) {
        add(text, Setting.getColor(context), Setting.getSize(context), Setting.getBarLocConfig(context), false);
    }

    /** A danmu received from the chat room; text that is not JSON is shown as it is. */
    public void addLiveDanmu(Context context, String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            int color = Setting.DEFAULT_COLOR;
            try {
                // Hex RGB without alpha: "ff8800" gives 0xFF8800. A missing or non-hex value fails
                // to parse and keeps the default colour.
                color = Integer.parseInt(json.optString("cl"), 16);
            } catch (NumberFormatException e) {
                // keeps the default colour
            }
            // A missing sz or pos gives the middle size and the full-screen layout. A missing val
            // gives empty text, which add drops.
            add(json.optString("val"), color, json.optInt("sz", Setting.SIZE_MIDDLE),
                    json.optInt("pos", Setting.LOC_FULL), true);
        } catch (JSONException e) {
            // Text that is not JSON still counts as a live danmu, only in the default style.
            add(msg, Setting.DEFAULT_COLOR, Setting.SIZE_MIDDLE, Setting.LOC_FULL, true);
        }
    }

    /** A plain text danmu in the default style. */
    public void initBarrage(String text) {
        add(text, Setting.DEFAULT_COLOR, Setting.SIZE_MIDDLE, Setting.LOC_FULL, false);
    }

    private void add(String text, int color, int size, int loc, boolean isLive) {
        // Null or empty text adds nothing, so a live message without "val" is dropped here.
        if (text == null || text.length() == 0) {
            return;
        }
        // Any loc other than top or bottom scrolls right to left, including LOC_FULL and unknown
        // pos values.
        int type = BaseDanmaku.TYPE_SCROLL_RL;
        if (loc == Setting.LOC_TOP) {
            type = BaseDanmaku.TYPE_FIX_TOP;
        } else if (loc == Setting.LOC_BOTTOM) {
            type = BaseDanmaku.TYPE_FIX_BOTTOM;
        }
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.text = text;
        // The alpha byte is always forced to 0xFF, so 0xFF0000 becomes the opaque 0xFFFF0000.
        danmaku.textColor = 0xFF000000 | color;
        // The size is in sp and scaledDensity follows the user's font scale; 25 sp at a
        // scaledDensity of 3 gives 75 px.
        danmaku.textSize = size * danmakuView.getResources().getDisplayMetrics().scaledDensity;
        danmaku.isLive = isLive;
        // Timed at the view's current position so the danmu appears now.
        danmaku.setTime(danmakuView.getCurrentTime());
        danmakuView.addDanmaku(danmaku);
    }

    public void clear() {
        danmakuView.clearDanmakusOnScreen();
    }

    public void show() {
        danmakuView.show();
    }

    public void hide() {
        danmakuView.hide();
    }

    public void pause() {
        danmakuView.pause();
    }

    public void resume() {
        danmakuView.resume();
    }
}
