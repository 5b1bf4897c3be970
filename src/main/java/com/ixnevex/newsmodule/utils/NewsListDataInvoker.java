/*
 * Requests one page of a news list by id and passes the parsed result to the caller's callback,
 * through a receiver built at construction.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 新闻列表数据请求类
 */
public class NewsListDataInvoker extends BaseDataInvoker{
	
	public NewsListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack){
		initDataReciver(callBack);
	}
	
	/**
	 * Builds the shared dataReciver that every request passes to the network call. Subclasses may
	 * override it to supply another receiver. It runs from the constructor, before any subclass
	 * fields are set.
	 */
	protected void initDataReciver(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
		dataReciver = new BaseNewsListDataReciver<>(callBack);
	}
	
	public void getArticleListById(String newsId, int pageIndex, int pageSize) {
		// Each request parses into its own new ArticleListData.
		ArticleListData reciver = new ArticleListData();
		
		DataInvokeUtil.getArticleListById(newsId, pageIndex, pageSize, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, reciver);
		
	}
}
