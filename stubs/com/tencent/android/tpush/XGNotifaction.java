// Stand-in for the XG (Tencent) push SDK: an incoming notification (the stand-in never receives any).
package com.tencent.android.tpush;

public class XGNotifaction {

    private final String title;
    private final String content;
    private boolean notified;

    public XGNotifaction(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /** Marks the notification as shown. */
    public void doNotify() {
        notified = true;
    }

    @Override
    public String toString() {
        return "XGNotifaction[title=" + title + ", content=" + content + "]";
    }
}
