// Stand-in for the Umeng social SDK: the app key the app sets.
package com.umeng.socialize.common;

public class SocializeConstants {
    public static String APPKEY;
}
