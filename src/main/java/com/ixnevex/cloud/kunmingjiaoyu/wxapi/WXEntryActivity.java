package com.ixnevex.cloud.kunmingjiaoyu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * This's just a empty activity and implement by {@link WXCallbackActivity}
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
