/*
 * Loads one article's details from the network. The constructor wraps the caller's callback in a
 * nested BaseDataReciverHandler subclass, and getArticleById passes it to DataInvokeUtil with
 * ArticleItemReciver as the parser.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 新闻详情
 */
public class NewsDetailInvoker extends BaseDataInvoker {
	public NewsDetailInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
		this.dataReciver = new BaseNewsListDataReciver(callBack);
	}

	/**
	 * Inner subclass that only forwards the callback to BaseDataReciverHandler; it is not static,
	 * so each instance keeps a reference to its invoker.
	 */
	class BaseNewsListDataReciver<T extends BaseMessageReciver> extends
			BaseDataReciverHandler<T> {
		public BaseNewsListDataReciver(DataInvokeCallBack<T> callBack) {
			super(callBack);
		}
	}

	/**
	 * 获取文章信息从网络
	 *
	 * @param id
	 * @param topId
	 */

	public void getArticleById(final String id,final String topId) {
		// Passes the article id and topId with fixed values of 1 for the two paging arguments; the
		// parsed result reaches the constructor's callback.
		DataInvokeUtil.getArticleById(id, topId, 1, 1,
				(LoadNetworkBack<? extends IJsonParsable>) dataReciver,
				new ArticleItemReciver());
	}
}
