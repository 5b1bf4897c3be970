package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * One ad the player shows before, after or on pause of a video: a video ad (getIsVideo) plays its
 * url for getCountDown seconds, an image ad shows it for that long; getLinkUrl is opened on a tap.
 */
public interface AdItem {

    String getUrl();

    String getLinkUrl();

    /**
     * Chooses whether getUrl is played as a video or shown as an image.
     */
    boolean getIsVideo();

    /** seconds the ad is shown */
    int getCountDown();

    /** whether an image ad shows its close button */
    boolean getCanClose();
}
