/*
 * Requests a navigation item's children from the network. The constructor wraps the caller's
 * callback in BaseNewsListDataReciver, and invokeChildNavigate sends the request with
 * NavigateListReciver as the parser.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.newsmodule.model.NavigateListReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * 主页导航数据接口请求类
 */
public class NavigateDataInvoker extends BaseDataInvoker {
    public NavigateDataInvoker(DataInvokeCallBack<? extends
            BaseMessageReciver> callBack) {
        // Sets the inherited dataReciver that invokeChildNavigate later casts to the network
        // callback type.
        dataReciver = new BaseNewsListDataReciver(callBack);
    }

    /**
     * 调取子菜单的数据
     *
     * @param id
     */
    public void invokeChildNavigate(String id) {
        // Results reach the callback given to the constructor through dataReciver.
        DataInvokeUtil.getNavigateChildren(id, (LoadNetworkBack<? extends
                IJsonParsable>) dataReciver, new NavigateListReciver());
    }


}
