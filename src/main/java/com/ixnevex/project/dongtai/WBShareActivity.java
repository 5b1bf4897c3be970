/*
 * Subclasses the Umeng share callback activity without adding any behaviour.
 */
package com.ixnevex.project.dongtai;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
