/*
 * Submits a registration request and routes the reply to a caller-supplied callback, which the
 * constructor wraps in a SignUpDataHandler held in the inherited dataReciver. signUp forwards the
 * platform, mobile number, verification code, user name, password and device info to
 * DataInvokeUtil. A fresh BaseMessageReciver goes with them to parse the response.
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
 * 注册相关
 */
public class SignUpDataInvoker extends BaseDataInvoker {
    public SignUpDataInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        super();
        dataReciver = new SignUpDataHandler(dataInvokeCallBack);
    }
    
    /**
     * 注册
     *
     * @param platform
     * @param mobile
     * @param verificode
     * @param username
     * @param password
     * @param context
     */
    public void signUp(String platform, String mobile, String verificode, String username, String password,Context context){
        // Unlike login, no app version is sent, and the context is used only to read device info.
        DataInvokeUtil.signUp(platform, mobile, verificode, username, password, DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),(LoadNetworkBack<? extends IJsonParsable>)dataReciver, new BaseMessageReciver());
    }
    

    
    /**
     * Has no behaviour of its own over the base handler; it only fixes the response type to
     * BaseMessageReciver.
     */
    class SignUpDataHandler extends BaseDataReciverHandler<BaseMessageReciver>
    {

        public SignUpDataHandler(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
            super(dataInvokeCallBack);
        }

    }
}
