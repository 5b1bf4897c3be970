/*
 * Extends HttpHelper so that GET requests gain a sign field and an api_version field unless their
 * params are a RequestParamsX. The three-argument getNetData delegates with null params, so those
 * calls are signed too. The URL-only overload and the inherited postData go straight to
 * HttpHelper.
 */
package com.ixnevex.reslib.util;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.httpc.HttpHelper;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.StringSort;

import java.util.HashMap;
import java.util.Map;

public class HTTPClient extends HttpHelper {

    /**
     * Copied once when this class loads, so DataInvokeUtil.initVariable must run before HTTPClient
     * is first used, or the key stays test1.
     */
    public static String Sign = DataInvokeUtil.Sign;

    public static String api_version = DataInvokeUtil.HTTPInterfaceVersion;

    @Override
    public void getNetData(LoadNetworkBack<? extends IJsonParsable> cb, String url, IJsonParsable pa) {
        getNetData(cb, url, pa, null);
    }

    @Override
    public void getNetData(LoadNetworkBack<? extends Object> cb, String url) {
        super.getNetData(cb, url);
    }

    @Override
    public void getNetData(LoadNetworkBack<? extends IJsonParsable> cb, String url, IJsonParsable pa, RequestParams param) {
        //不是RequestParamsX才在这里加签
        Log.i("test", "url:" + url);
        boolean isRequestParamsX = param != null && param instanceof RequestParamsX ? true : false;
        if (!isRequestParamsX) {
            if (param == null) param = new RequestParams();
            Map<String, String> map = new HashMap<String, String>();
            map.put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
            String sortValue = StringSort.getMapSortKeyValue(StringSort.sortMap(map));
            String signParsed = sortValue + Sign;
            signParsed = Md5Encryption.md5(signParsed);
            param.put("sign", signParsed);
            param.put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
        }
        super.getNetData(cb, url, pa, param);

    }
}
