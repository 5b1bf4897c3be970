/*
 * Sends a password reset request. The constructor wraps the caller's callback in a
 * BaseDataReciverHandler kept in the inherited dataReciver field. Findpsw forwards the mobile
 * number, new password, confirmation, SMS code and the device info for the given context to
 * DataInvokeUtil.findpsw together with that handler.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.device.DeviceInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 找回密码：用手机号和短信验证码设置新密码
 */
public class FindpswDate extends BaseDataInvoker {

    public FindpswDate(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        super();
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
    }

    /**
     * @param mobile   手机号
     * @param password 新密码
     * @param opt      确认密码
     * @param verify   短信验证码
     */
    public void Findpsw(String mobile, String password, String opt, String verify, Context context) {
        // Each call supplies a new BaseMessageReciver to parse the reply into.
        DataInvokeUtil.findpsw(mobile, password, opt, verify, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }
}
