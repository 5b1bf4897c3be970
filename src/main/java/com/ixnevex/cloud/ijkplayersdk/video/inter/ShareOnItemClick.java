package com.ixnevex.cloud.ijkplayersdk.video.inter;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on a target of the player's share panel.
 */
public interface ShareOnItemClick {

    /**
     * The arguments match AdapterView's item click, so position indexes the share targets.
     */
    public void shareonItemClick(AdapterView<?> parent, View view, int position, long id);
}
