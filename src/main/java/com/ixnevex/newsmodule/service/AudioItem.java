package com.ixnevex.newsmodule.service;

import com.ixnevex.cloud.ijkplayersdk.obj.MediaMusicItem;

/**
 * An audio stream for the music player; url is its address.
 */
public class AudioItem extends MediaMusicItem {
}
