/*
 * Connects the like request to the view: it registers itself as the request's callback and, on a
 * successful response, tells the view to add one like; failures are ignored.
 */
package com.ixnevex.newsmodule.addnewslike.p;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;

/**
 * 点赞数据连接类
 */
public class NewsLikePresenter implements DataInvokeCallBack<BaseMessageReciver> {

	public ILikesNumUpdate likesNumUpdate;

	public AddLikeDataInvoke addLikeDataInvoke = new AddLikeDataInvoke(this);

	public NewsLikePresenter(ILikesNumUpdate likesNumUpdate) {
		this.likesNumUpdate = likesNumUpdate;
	}

	@Override
	public void success(BaseMessageReciver t) {
		// 点赞成功 增加点赞数
		if (t.state && likesNumUpdate != null) {
			likesNumUpdate.updateLikesNum(1);
		}
	}

	@Override
	public void fault(Object e) {

	}
}
