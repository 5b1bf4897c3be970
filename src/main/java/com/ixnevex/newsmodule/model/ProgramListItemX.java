package com.ixnevex.newsmodule.model;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;
import com.ixnevex.model.news.ProgramListItem;

/**
 * A playbill programme as the player's programme list shows it.
 */
public class ProgramListItemX extends ProgramListItem implements MediaProgramItem {

    /**
     * Copies only the name and the start and end times; other fields keep their defaults.
     */
    public void parse(ProgramListItem item) {
        setName(item.getName());
        setStarttime(item.getStarttime());
        setEndtime(item.getEndtime());
    }
}
