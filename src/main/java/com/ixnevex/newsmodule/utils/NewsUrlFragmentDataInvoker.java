/*
 * Requests the content of a link catalog and reports it to the callback through dataReciver. After
 * destory() the disposed flag is set, so owners can check isDisposed() before asking again;
 * getArticleById itself does not check the flag.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 链接栏目的地址: the content of a link catalog, whose data.url is the page to show.
 */
public class NewsUrlFragmentDataInvoker extends BaseDataInvoker {

    protected boolean disposed = false;

    public NewsUrlFragmentDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getArticleById(String catalogId, int pageIndex, int pageSize) {
        // catalogId fills both of the first two parameters of DataInvokeUtil.getArticleById.
        DataInvokeUtil.getArticleById(catalogId, catalogId, pageIndex, pageSize,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new BaseMessageReciver());
    }

    @Override
    public void destory() {
        super.destory();
        // Set after super.destory() and never reset, so a destroyed invoker stays disposed for
        // good.
        disposed = true;
    }

    /**
     * True once destory() has run; callers stop retrying then.
     */
    public boolean isDisposed() {
        return disposed;
    }
}
