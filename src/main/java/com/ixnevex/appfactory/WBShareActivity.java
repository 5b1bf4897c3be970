/*
 * Empty subclass that inherits all share-callback handling from WBShareCallBackActivity.
 */
package com.ixnevex.appfactory;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
