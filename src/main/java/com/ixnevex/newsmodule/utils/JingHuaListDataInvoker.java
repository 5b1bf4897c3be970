/*
 * Reuses NewsListDataInvoker's callback wiring but parses article lists into JingHuaMsgReciver
 * instead of the parent's receiver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.JingHuaMsgReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 精华列表的数据处理
 */
public class JingHuaListDataInvoker extends NewsListDataInvoker {
    public JingHuaListDataInvoker(DataInvokeCallBack<? extends
            BaseMessageReciver> callBack) {
        super(callBack);
    }

    /**
     * 获取文章列表根据catalogid
     * @param catalogid
     */
    @Override
    public void getArticleListById(String catalogid, int pageIndex, int perPageSize) {
        // Hands the page request to DataInvokeUtil, with the inherited dataReciver cast to the
        // network callback type and a new JingHuaMsgReciver as the parser.
        DataInvokeUtil
                .getArticleListById(catalogid, pageIndex, perPageSize,
                        (LoadNetworkBack<? extends IJsonParsable>) dataReciver,
                        new JingHuaMsgReciver());
    }
}
