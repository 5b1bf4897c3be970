package com.ixnevex.cloud.ijkplayersdk;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;

/**
 * A programme given by its fields, as the demo player screen builds them.
 */
public class Program implements MediaProgramItem {

    /**
     * Empty rather than null. A start time that doesn't parse is shown as written.
     */
    public String name = "";
    public String starttime = "";

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getStarttime() {
        return starttime;
    }
}
