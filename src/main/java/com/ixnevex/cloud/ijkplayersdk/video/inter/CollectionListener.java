package com.ixnevex.cloud.ijkplayersdk.video.inter;

import android.view.View;

/**
 * Tap on the player's collect button; DidNor and DidPre are its not-collected and collected images.
 */
public interface CollectionListener {

    /**
     * v is the tapped button, so the listener can set DidNor or DidPre on it.
     */
    public void onClick(View v, int DidNor, int DidPre);
}
