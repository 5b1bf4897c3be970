/*
 * Fetches one page of comments for an asset. The caller's callback is wrapped in a
 * BaseNewsListDataReciver, and getCommentList passes that to DataInvokeUtil as the network
 * callback. It also passes a new CommentListDataReciver that the reply is parsed into, so each
 * page request parses into a fresh object.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class CommentListDataInvoker extends BaseDataInvoker {

    public CommentListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dataInvokeCallBack) {
        dataReciver = new BaseNewsListDataReciver(dataInvokeCallBack);
    }

    public void getCommentList(String assetid, int page, String userid) {
        DataInvokeUtil.getCommentList(assetid, page, userid, (LoadNetworkBack<? extends IJsonParsable>) dataReciver,
                new CommentListDataReciver());
    }
}
