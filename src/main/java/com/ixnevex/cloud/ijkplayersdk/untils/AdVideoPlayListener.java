/*
 * Receives callbacks from the ad video view and steers the player between ads and the main media.
 * In each callback, isAdStartPostion separates the ad played before the main media from the other
 * ad sequence, whose last ad ends in showView instead of playobj. When adVideoView.isLast() is
 * false, the listener only calls playnext. When it is true, the listener restores the video
 * surface, hides the ad view and its controls, and clears that sequence's ad-playing flag. Errors
 * follow the same routing as completion, so a failed ad is skipped like a finished one.
 */
package com.ixnevex.cloud.ijkplayersdk.untils;

import android.util.Log;

import com.ixnevex.cloud.ijkplayersdk.obj.Msg;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.VideoAdListenter;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AdVideoPlayListener implements VideoAdListenter {

    private String TAG = "AdVideoPlayListener";

    private VideoPlayer player;

    public AdVideoPlayListener(VideoPlayer videoPlayer){
        this.player = videoPlayer;
    }

    @Override
    public void onAdPrepared(boolean isAdStartPostion) {
        Log.e(TAG,"onAdPrepared="+isAdStartPostion);
        // The start-position ad needs the main surface hidden and the ad view shown before its
        // controls appear; other ads only show the controls.
        if (isAdStartPostion) {
            player.hideVideoSurfaceView();
            player.adVideoView.show();
            player.adVideoView.showAdControl();

        } else {
            player.adVideoView.showAdControl();
        }
    }

    @Override
    public void onAdCompletion(boolean isAdStartPostion) {
        Log.e(TAG,"onAdCompletion="+isAdStartPostion+"=="+player.adVideoView.isLast());

        if (isAdStartPostion) {
            player.isAdstartplay=false;
            if (player.adVideoView.isLast()){
                player.showVideoSurfaceView();
                player.hideAdcontrolview();
                // Drops any pending UPDATE_TIMELABEL message, which onAdInfo may have posted
                // during ad buffering, before playobj hands playback back to the main media.
                player.getHandler().removeMessages(Msg.UPDATE_TIMELABEL);
                player.adVideoView.hide();
                Log.e(TAG,"currentMediaIndex=="+player.currentMediaIndex);
                player.playobj(player.currentMediaIndex);
            }else {
                player.adVideoView.playnext();
            }
        }else {
            if (player.adVideoView.isLast()){
                // Clears isAdeendplay for this sequence at the same point where the start branch
                // clears isAdstartplay.
                player.isAdeendplay=false;
                player.showVideoSurfaceView();
                player.getHandler().removeMessages(Msg.UPDATE_TIMELABEL);
                player.adVideoView.hide();
                player.hideAdcontrolview();
                player.showView();
            }else {
                player.adVideoView.playnext();
            }
        }
    }

    @Override
    public void onAdonError(boolean isAdStartPostion, int what, int extra) {

        // Hides the loading view on every error, before routing the same way as onAdCompletion.
        player.getLoadingViewControl().hideLoadingView();
        Log.e(TAG,"onAdonError="+isAdStartPostion);
        if (isAdStartPostion) {
            if (player.adVideoView.isLast()){
                player.isAdstartplay=false;
                player.showVideoSurfaceView();
                player.hideAdcontrolview();
                player.adVideoView.hide();
                player.playobj(player.getCurrentMediaIndex());
            }else {
                player.adVideoView.playnext();
            }
        }else {
            if (player.adVideoView.isLast()){
                player.isAdeendplay=false;
                player.showVideoSurfaceView();
                player.hideAdcontrolview();
                player.adVideoView.hide();
                player.showView();
            }else {
                player.adVideoView.playnext();
            }
        }
    }

    @Override
    public void onAdInfo(boolean isAdStartPostion, int what, int extra) {
        Log.e(TAG,"onAdInfo="+isAdStartPostion);

        // pause the time label while buffering, resume it afterwards
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                player.getHandler().removeMessages(Msg.UPDATE_TIMELABEL);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                player.getHandler().sendEmptyMessage(Msg.UPDATE_TIMELABEL);
                break;
        }

    }

    @Override
    public void onFull(boolean isfull) {
        Log.e(TAG,"onFull="+isfull);
        // Passes isfull straight to toggleFullScreen, so the ad view shares the player's
        // full-screen handling.
        player.toggleFullScreen(isfull);
    }
}
