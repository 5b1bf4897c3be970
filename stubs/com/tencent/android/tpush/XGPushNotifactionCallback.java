// Stand-in for the XG (Tencent) push SDK: sees each incoming notification before it is shown (none arrive here).
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction notification);
}
