package com.ixnevex.cloud.ijkplayersdk.video.inter;

/**
 * Danmu typed in the player: sent with its colour (decimal RGB), size and position settings, or
 * cancelled.
 */
public interface DanmuClick {

    /**
     * Every setting arrives as text, so receivers parse the colour back themselves.
     */
    public void onSend(String content, String color, String size, String pos);

    public void onCancel();
}
