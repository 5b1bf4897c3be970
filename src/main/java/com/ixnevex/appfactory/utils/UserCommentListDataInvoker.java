/*
 * Fetches one page of a user's own comments. The constructor stores the wrapped callback in
 * dataReciver, and getCommentList forwards the user id and page to DataInvokeUtil.user_comment.
 * The caller tracks which page comes next.
 */
package com.ixnevex.appfactory.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.UserCommentDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 获取用户自己的评论列表
 */
public class UserCommentListDataInvoker extends BaseDataInvoker {

    public UserCommentListDataInvoker(DataInvokeCallBack<UserCommentDataReciver> dataInvokeCallBack) {
        super();
        dataReciver = new BaseDataReciverHandler<UserCommentDataReciver>(dataInvokeCallBack);
    }

    /**
     * @param userid 用户id
     * @param page   页码，从1开始
     */
    public void getCommentList(String userid, int page) {
        // Each call parses into a new UserCommentDataReciver, so pages are not merged here.
        DataInvokeUtil.user_comment(userid, page, (LoadNetworkBack<? extends IJsonParsable>) dataReciver,
                new UserCommentDataReciver());
    }
}
