package com.ixnevex.newsmodule.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open video and audio pages, so that opening a new one closes the others and only one
 * page plays at a time.
 */
public class VideoAudioActivityRunningTask {

    public static class VideoActivity {
        /**
         * Pages leave these lists only through clear() or finishAll(), not when they finish on
         * their own.
         */
        static final List<Activity> activities = new ArrayList<>();

        public static void add(Activity activity) {
            activities.add(activity);
        }

        public static void clear() {
            activities.clear();
        }
    }

    public static class AudioActivity {
        static final List<Activity> activities = new ArrayList<>();

        public static void add(Activity activity) {
            activities.add(activity);
        }
    }

    /**
     * Closes every open video page.
     */
    public static void clearAllVideoTask() {
        finishAll(VideoActivity.activities);
    }

    /**
     * Closes every open audio page.
     */
    public static void clearAllAudioTask() {
        finishAll(AudioActivity.activities);
    }

    protected static void finishAll(List<Activity> activities) {
        // Copied first: a page's finish() may clear the list itself.
        List<Activity> open = new ArrayList<>(activities);
        // Cleared before finishing, so a page added during some finish() call stays listed for the
        // next round.
        activities.clear();
        for (Activity activity : open) {
            // Pages already closing are skipped, so finish() runs at most once for each page here.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
