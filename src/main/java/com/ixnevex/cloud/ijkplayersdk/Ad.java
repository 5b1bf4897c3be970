/*
 * Holds an ad's fields as public fields and returns each one unchanged through the AdItem getters;
 * unset fields read as null, false or 0, except canClose, which starts true.
 */
package com.ixnevex.cloud.ijkplayersdk;

import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;

/**
 * An ad given by its fields, as the demo player screen builds them.
 */
public class Ad implements AdItem {

    public String url;
    public String linkUrl;
    public boolean isVideo;
    public int countDown;
    public boolean canClose = true;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public boolean getIsVideo() {
        return isVideo;
    }

    @Override
    public int getCountDown() {
        return countDown;
    }

    @Override
    public boolean getCanClose() {
        return canClose;
    }
}
