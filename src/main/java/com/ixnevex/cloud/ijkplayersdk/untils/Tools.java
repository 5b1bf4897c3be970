package com.ixnevex.cloud.ijkplayersdk.untils;

import java.util.Locale;

/**
 * Helpers for the player screens.
 */
public class Tools {

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on; e.g. 125 gives "02:05", 3725 gives
     * "01:02:05". Negative values count as 0.
     */
    public static String convertTimeFormat(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        // Minutes within the hour only: 3725 gives 2, not 62.
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
