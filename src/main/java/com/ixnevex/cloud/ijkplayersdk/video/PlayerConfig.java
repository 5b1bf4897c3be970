/*
 * Holds mutable static boolean flags and one long value, shared process-wide.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

public class PlayerConfig {
    public static boolean CHECK_WIFI = true;
    public static boolean isWIFI_CONNET = true;
    public static long homeTimes = 0L;
    public static boolean isHomed = false;
}
