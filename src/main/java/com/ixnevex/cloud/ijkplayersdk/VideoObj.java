package com.ixnevex.cloud.ijkplayersdk;

import com.ixnevex.cloud.ijkplayersdk.obj.Videoobj;

/**
 * The playlist video (list of lines) under the name the screens use.
 */
public class VideoObj extends Videoobj {
}
