/*
 * Sends one integral action for a user identified by token and user id. The constructor stores the
 * wrapped callback in dataReciver, and integral forwards the action, token and user id to
 * DataInvokeUtil.integral with that handler.
 */
package com.ixnevex.appfactory.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 积分签到
 */
public class IntegralInvoker extends BaseDataInvoker {

    public IntegralInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        super();
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
    }

    /**
     * @param action 动作类型，1 为签到
     */
    public void integral(int action, String token, String userId) {
        // A fresh BaseMessageReciver per call receives the parsed reply.
        DataInvokeUtil.integral(action, token, userId, (LoadNetworkBack<? extends IJsonParsable>) dataReciver,
                new BaseMessageReciver());
    }
}
