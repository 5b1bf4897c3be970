package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 直播回看地址: the playback url (data.url) of a live line for a past programme.
 */
public class LiveMediaPlayBackInvoker extends BaseDataInvoker {

    public LiveMediaPlayBackInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    /**
     * startTime and endTime are epoch milliseconds.
     */
    public void getLiveUrlPlayBackUrl(String url, long startTime, long endTime) {
        // Both times go to the request unchanged. The reply is read into a new BaseMessageReciver,
        // and the caller takes data.url from it.
        DataInvokeUtil.getLiveUrlPlayBackUrl(url, startTime, endTime,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }
}
