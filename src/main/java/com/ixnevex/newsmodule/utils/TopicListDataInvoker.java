/*
 * Adds topic requests to the news list invoker: topic detail, and a single article by id and
 * catalog. All results go through the receiver that the parent constructor sets up.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.TopicDetailDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class TopicListDataInvoker extends NewsListDataInvoker {
	
	public TopicListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack){
		super(callBack);
	}
	
	@Override
	public void getArticleListById(String newsId, int pageIndex, int pageSize) {
		// Makes the same request as the parent's version, with each call parsing into a new
		// ArticleListData.
		ArticleListData reciver = new ArticleListData();
		
		DataInvokeUtil.getArticleListById(newsId, pageIndex, pageSize, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, reciver);
	}
	
	public void getTopicDetailById(String newsId,int pageIndex, int pageSize){
		// Topic detail parses into a TopicDetailDataReciver instead of an article list, but
		// reports through the same callback receiver.
		TopicDetailDataReciver reciver = new TopicDetailDataReciver();
		
		DataInvokeUtil.getTopicDetailById(newsId, pageIndex, pageSize, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, reciver);
	}
	
	public void getArticleById(String newsId,String catalog_id,int pageIndex, int pageSize){
		// The article lookup also uses a TopicDetailDataReciver as its result object and adds
		// catalog_id to the request.
		TopicDetailDataReciver reciver = new TopicDetailDataReciver();
		DataInvokeUtil.getArticleById(newsId, catalog_id, pageIndex, pageSize, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, reciver);
	}
}
