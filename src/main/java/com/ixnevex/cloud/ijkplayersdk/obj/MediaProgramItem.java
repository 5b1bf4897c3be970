package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * One programme of a live channel's playbill, as listed in the player's programme list. The start
 * time is "yyyy-MM-dd HH:mm:ss".
 */
public interface MediaProgramItem {

    String getName();

    /**
     * A value that doesn't parse shows as written and can set no reminder.
     */
    String getStarttime();
}
