/*
 * Fetches the programme list of one live channel and passes the reply, typed as
 * LiveProgramListReciver, to the callback held through dataReciver. Each call starts its own
 * request with a fresh reply object.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.LiveProgramListReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 直播节目单: the week's programme list of a live channel (its vid).
 */
public class VideoLiveProgramListInvoker extends BaseDataInvoker {

    public VideoLiveProgramListInvoker(DataInvokeCallBack<LiveProgramListReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getLiveVideoProgramList(String videoId) {
        // videoId is the channel's vid and goes on unchanged.
        DataInvokeUtil.getLiveVideoProgramList(videoId,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new LiveProgramListReciver());
    }
}
