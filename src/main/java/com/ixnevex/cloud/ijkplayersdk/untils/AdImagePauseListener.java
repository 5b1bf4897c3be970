/*
 * Clears the pause-screen image ad state when that ad ends or is closed. Both paths reset
 * isAdpuaseplay and adpauseImageItem and hide mAdvertiseView, but only the timed end shows the
 * controller view again; onStart does nothing.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.FullscreenAdvertiseListener;

public class AdImagePauseListener implements FullscreenAdvertiseListener{

    private VideoPlayer player;

    public AdImagePauseListener(VideoPlayer videoPlayer){
        this.player = videoPlayer;
    }

    @Override
    public void onTimeEnd() {
        player.isAdpuaseplay = false;
        player.adpauseImageItem = null;
        player.mAdvertiseView.hideAdvertiseView();
        player.showControlerView();
    }

    @Override
    public void onClose() {
        player.isAdpuaseplay=false;
        player.adpauseImageItem = null;
        player.mAdvertiseView.hideAdvertiseView();
    }

    @Override
    public void onStart() {

    }
}
