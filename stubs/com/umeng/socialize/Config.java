// Stand-in for the Umeng social SDK: its global switches (kept, not acted on).
package com.umeng.socialize;

public class Config {
    public static boolean dialogSwitch = true;
    public static boolean IsToastTip = true;
    public static boolean isloadUrl = false;
}
