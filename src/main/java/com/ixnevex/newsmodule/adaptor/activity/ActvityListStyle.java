/*
 * Holds the integer codes the activity list adapter switches on. DefaultStyle lists catalog style
 * codes, and ItemTypeStyleIndex lists the view types derived from them.
 */
package com.ixnevex.newsmodule.adaptor.activity;

public class ActvityListStyle {
    public static class DefaultStyle {
        public static final int DefaultStyle1 = 0;
        public static final int DefaultStyle2 = 1;
        public static final int DefaultStyle3 = 2;
    }

    public static class ExtraStyle {
    }

    public static class ItemTypeStyleIndex {
        public static final int DefaultStyle1 = 0;
        public static final int DefaultStyle2 = 1;
        public static final int DefaultStyle3 = 2;
        public static final int ExtraStyle1 = -1;
    }
}
