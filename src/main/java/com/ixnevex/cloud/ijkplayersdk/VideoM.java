package com.ixnevex.cloud.ijkplayersdk;

import com.ixnevex.cloud.ijkplayersdk.obj.VideoMedia;

/**
 * The video line (address and Quality fields) under the name the screens use.
 */
public class VideoM extends VideoMedia {
}
