/*
 * Sends a like request for an article: the constructor wraps the caller's callback in a
 * BaseDataReciverHandler, and addNewsLike hands that handler to DataInvokeUtil as the network
 * callback.
 */
package com.ixnevex.newsmodule.addnewslike.m;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

/** 
 * 点赞数据请求类
 */
public class AddLikeDataInvoke extends BaseDataInvoker{

	public AddLikeDataInvoke(DataInvokeCallBack<BaseMessageReciver> dataInvokeCallBack) {
		super();
		this.dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(dataInvokeCallBack);
	}

	// 点赞接口
	public void addNewsLike(int articleid) {
		// Relies on the handler set in the constructor; a new BaseMessageReciver instance is
		// passed with each call.
		DataInvokeUtil.articlepointslike(articleid, (LoadNetworkBack<? extends IJsonParsable>) dataReciver,
				new BaseMessageReciver());
	}
}
