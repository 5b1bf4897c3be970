package com.ixnevex.newsmodule.model;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoItem;
import com.ixnevex.cloud.ijkplayersdk.obj.MediaVideoObj;

import java.util.ArrayList;
import java.util.List;

/**
 * A video for the player: its title, id and lines (one per quality).
 */
public class VideoPlayObj implements MediaVideoObj {
    protected String title;
    protected String VID;
    /**
     * Starts empty and has no setter, so lines are added to the list that getMediaItem() returns.
     */
    protected List<MediaVideoItem> mediaItem = new ArrayList<>();

    /**
     * title and VID are kept for this module only; the player reads the lines and the duration.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setVID(String VID) {
        this.VID = VID;
    }

    @Override
    public List<MediaVideoItem> getMediaItem() {
        return mediaItem;
    }

    /**
     * No duration is configured here; the pages give the player theirs.
     */
    @Override
    public int getDuration() {
        return 0;
    }

    /**
     * One stream line: its address and quality name.
     */
    public static class VideoLineItem implements MediaVideoItem {
        protected String address;
        protected String quality;

        @Override
        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }
    }
}
