/*
 * Sends a nickname change for a user. The constructor stores the wrapped callback in dataReciver.
 * modifynickname forwards the user id, method string, new nickname, token and the device info for
 * the given context to DataInvokeUtil.modifynickname, which reports through that handler.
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
 * 修改昵称
 */
public class ModifyNickNameDate extends BaseDataInvoker {

    public ModifyNickNameDate(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        super();
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
    }

    /**
     * @param user_id  用户id
     * @param _method  "PUT"
     * @param nickname 新昵称
     * @param token    当前用户的token
     */
    public void modifynickname(String user_id, String _method, String nickname, String token, Context context) {
        // _method is passed on exactly as given, and each call supplies a new BaseMessageReciver
        // to parse the reply into.
        DataInvokeUtil.modifynickname(user_id, _method, nickname, token,
                DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }
}
