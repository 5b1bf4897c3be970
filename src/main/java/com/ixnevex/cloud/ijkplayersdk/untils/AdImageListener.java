/*
 * Handles the end, close and start of a full-screen image ad shown in player.mAdvertiseView, then
 * decides what the player does next. isAdStart picks between the branch that resumes the main
 * media at currentMediaIndex and the one that calls showView. isLast picks whether the ad sequence
 * finishes or adVideoView.playnext moves on to the next ad. Both flags must be set through their
 * setters before the ad ends.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import android.util.Log;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.FullscreenAdvertiseListener;

public class AdImageListener implements FullscreenAdvertiseListener {

    private VideoPlayer player;

    private boolean isAdStart = false;

    private boolean isLast = false;

    private int mCountDown = 0;

    public void setIsAdStart(boolean isAdStart) {
        this.isAdStart = isAdStart;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public AdImageListener(VideoPlayer videoPlayer){
        this.player = videoPlayer;
    }

    @Override
    public void onTimeEnd() {
        player.isAdstartplay=false;
        player.mAdvertiseView.hideAdvertiseView();

        // Example: with isAdStart true and isLast false, control goes to playnext, so
        // hideAdcontrolview runs only when the final ad finishes.
        if (isAdStart){
            if (isLast){
                player.hideAdcontrolview();
                player.playobj(player.currentMediaIndex);
            }else {
                player.adVideoView.playnext();
            }
        }else {
            if (isLast){
                player.hideAdcontrolview();
                player.showView();
            }else {
                player.adVideoView.playnext();
            }
        }
    }

    @Override
    public void onClose() {
        player.isAdstartplay=false;
        player.mAdvertiseView.hideAdvertiseView();
        // Cancels what sendAdImageMsg queued in onStart; onTimeEnd does not make this call.
        player.removeAdImageMsg();

        if (isAdStart){
            if (isLast){
                player.playobj(player.currentMediaIndex);
                player.hideAdcontrolview();
            }else {
                player.adVideoView.playnext();
            }
        }else {
            if (isLast){
                player.hideAdcontrolview();
                player.showView();
            }else {
                player.adVideoView.playnext();
            }
        }
    }

    @Override
    public void onStart() {
        Log.e("onStart()","onStart()");
        player.isAdstartplay=true;
        player.sendAdImageMsg();
    }
}
