/*
 * Sends the like-or-unlike request for one comment and reports the reply, typed as
 * CommentupListDataReciver, to the callback wrapped in dataReciver. Nothing here picks like or
 * unlike; every call sends the same three ids.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.newsmodule.model.CommentupListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 评论点赞: the same request likes a comment or takes the like back.
 */
public class UpvoteCommentDataInvoker extends BaseDataInvoker {

    public UpvoteCommentDataInvoker(DataInvokeCallBack<CommentupListDataReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getCommentList(String commentId, String topicId, String userId) {
        // Passes the comment, topic and user ids to DataInvokeUtil.upvote_comment in that order,
        // with a fresh reply object on each call.
        DataInvokeUtil.upvote_comment(commentId, topicId, userId,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new CommentupListDataReciver());
    }
}
