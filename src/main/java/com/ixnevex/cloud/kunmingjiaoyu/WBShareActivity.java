package com.ixnevex.cloud.kunmingjiaoyu;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * This's just a empty activity and implement by {@link WBShareCallBackActivity}
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
