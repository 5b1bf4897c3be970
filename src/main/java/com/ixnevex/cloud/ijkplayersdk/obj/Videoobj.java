package com.ixnevex.cloud.ijkplayersdk.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist video given by its list of lines, with no configured duration.
 */
public class Videoobj implements MediaVideoObj {

    /**
     * Returned as is by getMediaItem, so lines added to it show in the line list.
     */
    public List<MediaVideoItem> list = new ArrayList<MediaVideoItem>();

    @Override
    public List<MediaVideoItem> getMediaItem() {
        return list;
    }

    @Override
    public int getDuration() {
        return 0;
    }
}
