package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * A video line given by its fields.
 */
public class VideoMedia implements MediaVideoItem {

    public String address;
    /**
     * Null or empty makes the line list show a numbered default name.
     */
    public String Quality;

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getQuality() {
        return Quality;
    }
}
