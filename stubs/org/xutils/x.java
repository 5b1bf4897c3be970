// Small replacement for xUtils 3 (only x.Ext.init and x.http() are used): holds the application and the HTTP manager.
package org.xutils;

import android.app.Application;

public final class x {

    private static Application app;
    private static HttpManager httpManager;

    private x() {
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application application) {
            if (app == null) {
                app = application;
            }
        }
    }
}
