package com.ixnevex.cloud.ijkplayersdk.untils;

/**
 * Settings shared by the players: the user agent the app set for media requests (null for the
 * player's default).
 */
public class MediaPlayerFactory {

    /**
     * Static, so one value applies to every player in the process.
     */
    public static String mUserAgent;
}
