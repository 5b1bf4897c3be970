package com.ixnevex.cloud.ijkplayersdk.video.inter;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaProgramItem;

/**
 * Tap on a programme of the player's programme list, with its day group and row.
 */
public interface ProgramClickListener {

    /**
     * groupPosition picks the day group; childPosition is the row within it.
     */
    public void onProgramClickListener(MediaProgramItem info, int groupPosition, int childPosition);
}
