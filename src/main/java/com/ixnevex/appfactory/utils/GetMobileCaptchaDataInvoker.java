/*
 * Requests an SMS verification code for a phone number. The constructor stores the wrapped
 * callback in dataReciver. getMobileCaptcha passes the number and the type string unchanged to
 * DataInvokeUtil.getMobileCaptcha, which reports through that handler.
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
 * 获取短信验证码
 */
public class GetMobileCaptchaDataInvoker extends BaseDataInvoker {

    public GetMobileCaptchaDataInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        super();
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
    }

    /**
     * @param mobile 手机号
     * @param type   DataInvokeUtil.MobileCaptchaType_*: 1 注册, 2 忘记密码, 3 修改手机号
     */
    public void getMobileCaptcha(String mobile, String type) {
        // A fresh BaseMessageReciver per call receives the parsed reply.
        DataInvokeUtil.getMobileCaptcha(mobile, type, (LoadNetworkBack<? extends IJsonParsable>) dataReciver,
                new BaseMessageReciver());
    }
}
