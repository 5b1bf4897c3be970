/*
 * Lifecycle callbacks for a fullscreen ad: started, ended, and closed.
 */
package com.ixnevex.cloud.ijkplayersdk.video.inter;

public interface FullscreenAdvertiseListener {


    public void onStart();

    public void onTimeEnd();

    public void onClose();
}
