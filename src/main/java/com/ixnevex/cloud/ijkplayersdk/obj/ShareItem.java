package com.ixnevex.cloud.ijkplayersdk.obj;

/**
 * One target of the player's share panel: its label and icon.
 */
public interface ShareItem {

    String getTitle();

    /**
     * Resource id of the icon shown for the target.
     */
    int getImgId();
}
