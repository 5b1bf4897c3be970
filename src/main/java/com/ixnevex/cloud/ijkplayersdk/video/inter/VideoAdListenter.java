package com.ixnevex.cloud.ijkplayersdk.video.inter;

/**
 * Events of the ad video player; isAdStartPostion tells a pre-roll ad from an end ad.
 */
public interface VideoAdListenter {

    public void onAdPrepared(boolean isAdStartPostion);

    public void onAdCompletion(boolean isAdStartPostion);

    /**
     * what and extra are the error codes the ad player reports for that ad.
     */
    public void onAdonError(boolean isAdStartPostion, int what, int extra);

    public void onAdInfo(boolean isAdStartPostion, int what, int extra);

    public void onFull(boolean isfull);
}
