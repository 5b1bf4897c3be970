/*
 * Loads one page of a catalog's content list and delivers it, read as AlbumListData, to the
 * callback that the constructor wraps in dataReciver. Every call starts a new request through that
 * same receiver, so the replies for several pages all reach the one callback.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AlbumListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 专辑列表: the catalog's content list read as video and audio albums.
 */
public class AlbumListDataInvoker extends BaseDataInvoker {

    public AlbumListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<>(callBack);
    }

    public void getArticleListById(String catalogId, int pageIndex, int pageSize) {
        // A new AlbumListData is passed with each call, so the object for one page is not reused
        // for the next; pageIndex and pageSize go on unchanged.
        DataInvokeUtil.getArticleListById(catalogId, pageIndex, pageSize,
                (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new AlbumListData());
    }
}
