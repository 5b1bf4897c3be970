/*
 * Sends login requests and routes the replies to a caller-supplied callback. The constructor wraps
 * that callback in a LoginReciver stored in the inherited dataReciver. Both request methods pass
 * this handler to DataInvokeUtil as the network listener, along with a fresh BaseMessageReciver
 * for parsing. signIn adds the app version from the server config and device info, while
 * refreshLoginInfo renews a session from a user id and token.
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
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 登录
 */
public class LoginDataInvoker extends BaseDataInvoker {

    public LoginDataInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        super();
        dataReciver = new LoginReciver(dataInvokeCallBack);
    }
    
    /**
     * 普通登录
     *
     * @param username
     * @param platform
     * @param password
     * @param context
     */
    public void signIn(String username, String platform, String password,Context context){
        // The cast works only because the handler set in the constructor is also a
        // LoadNetworkBack; the version comes from the server config for this context.
        DataInvokeUtil.signIn(username,platform,password,AppFactoryGlobalConfig.getAppServerConfigInfo(context).getVersion(), DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(),(LoadNetworkBack<? extends IJsonParsable>)dataReciver, new BaseMessageReciver());
    }
    
    /**
     * @Description: 刷新登录信息
     * @param uid  用户id
     * @param accessToken 当前用户的token
     * @param platform  平台
     */
    public void refreshLoginInfo(String uid,String accessToken,String platform){
        // The token is passed before the uid here, the reverse of this method's parameter order.
        DataInvokeUtil.refreshLoginInfo(accessToken, uid, platform, (LoadNetworkBack<? extends IJsonParsable>)dataReciver, new BaseMessageReciver());
    }
    

    
    /**
     * Adds nothing to the base handler beyond fixing its response type to BaseMessageReciver.
     */
    class LoginReciver extends BaseDataReciverHandler<BaseMessageReciver>
    {
        public LoginReciver(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
            super(dataInvokeCallBack);
        }
    }
}
