/*
 * Sends an add-points request and hands its reply to a callback: the constructor wraps the
 * callback in a receiver kept in dataReciver, and each addintegral call passes that receiver and a
 * fresh BaseMessageReciver to DataInvokeUtil.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 用户加积分 (2 阅读 / 3 评论 / 4 分享)
 */
public class AddIntegralInvoker extends BaseDataInvoker {

    public AddIntegralInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void addintegral(int action, String token, String userId) {
        // The cast lets the shared dataReciver field be passed as the network listener; action,
        // token and userId go on unchanged, so the caller picks the action code.
        DataInvokeUtil.addintegral(action, token, userId,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }
}
