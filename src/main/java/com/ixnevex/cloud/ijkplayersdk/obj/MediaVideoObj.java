package com.ixnevex.cloud.ijkplayersdk.obj;

import java.util.List;

/**
 * One video of the player's playlist: its lines (one per quality) and its configured duration in
 * seconds (0 or less when none is configured).
 */
public interface MediaVideoObj {

    /**
     * Indexed by line; the line list's selected index points into this list.
     */
    List<MediaVideoItem> getMediaItem();

    int getDuration();
}
