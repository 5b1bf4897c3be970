/*
 * Fetches videos related to a tag and passes the parsed list to the callback given at
 * construction.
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

public class RelativeNewsInvoker extends BaseDataInvoker {
	
	public RelativeNewsInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack){
		// The receiver is set directly, not through an overridable method. The cast in
		// getRelativeVideoList needs it to implement LoadNetworkBack.
		dataReciver = new BaseNewsListDataReciver<>(callBack);
	}
	
	public void getRelativeVideoList(String tag){
		// Each call parses into a new ArticleListData.
		ArticleListData reciver = new ArticleListData();
		
		DataInvokeUtil.getRelativeVideoList(tag, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, reciver);
	}

}
