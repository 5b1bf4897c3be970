package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * One playable line (stream address) of a video; getQuality names it in the player's line list.
 */
public interface MediaVideoItem {

    String getAddress();

    /**
     * Null or empty shows the quality label followed by the line's number from 1.
     */
    String getQuality();
}
