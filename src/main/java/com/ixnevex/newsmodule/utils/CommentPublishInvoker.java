/*
 * Submits a comment on an asset under the given nickname and user id. The caller's callback is
 * wrapped in a BaseNewsListDataReciver, and publishComment hands it to
 * DataInvokeUtil.submitComment. It also passes a new BaseMessageReciver that the server's reply is
 * parsed into, so each submission reports through its own receiver.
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
 * Comment发布类
 */
public class CommentPublishInvoker extends BaseDataInvoker {

    public CommentPublishInvoker(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseNewsListDataReciver(dataInvokeCallBack);
    }


    public void publishComment(String assetid, String nickname, String userid, String comment) {
        DataInvokeUtil.submitComment(assetid, nickname, userid, comment,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());

    }


}
