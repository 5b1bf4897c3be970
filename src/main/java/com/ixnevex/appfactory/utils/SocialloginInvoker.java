/*
 * Registers a user from a third-party login by passing the image URL, a platform tag, the open id
 * and the user name to DataInvokeUtil.SharePop. The reply goes through a handler that wraps the
 * caller's callback.
 */
package com.ixnevex.appfactory.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class SocialloginInvoker extends BaseDataInvoker {
    public SocialloginInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        super();
        dataReciver = new SignUpDataHandler(dataInvokeCallBack);
    }

    public void signUp(String imageurl, String platform, String openid, String username) {
        // The platform gets a fixed prefix, so platform "x" becomes "appfactory_x".
        String upath = "appfactory" + "_" + platform;
        DataInvokeUtil.SharePop(imageurl, upath, openid, username, (LoadNetworkBack<? extends IJsonParsable>) dataReciver,
                new BaseMessageReciver());
    }

    class SignUpDataHandler extends BaseDataReciverHandler<BaseMessageReciver> {

        public SignUpDataHandler(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
            super(dataInvokeCallBack);
        }

    }
}
