/*
 * Rewrites a web URL so it carries the signed-in user's details and a signature.
 * getContractUserInfoUrl strips the query, uses checkOrginUrlParam to fill empty original
 * parameters from the user map, and builds a sorted signing map with getSBEncryptParam. It then
 * rebuilds the URL as signing params, original params and user params, ending with SourceToken.
 * SourceToken is EncryptUtils.SHA1 applied to the string StringSort.getMapSortValue builds from
 * the sorted map. The seconds timestamp in the signing map makes results differ from one second to
 * the next.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnevex.assembly.util.StringSort;
import com.ixnevex.model.R;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.util.EncryptUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class WebUrlContractParam {

    /**
     * 添加用户信息到 URL 中并生成 SourceToken
     *
     * @param userInfo       用户信息
     * @param orginUrlString 原Web地址
     * @param context        Context环境
     * @return 新的Web地址
     */
    public static String getContractUserInfoUrl(UserInfo userInfo, String orginUrlString, Context context) {
        String newUrlString = "";
        String webUrlSource = orginUrlString;
        // Only the part before the first '?' is kept, and the query values are added back from the
        // parsed map. Example: "h/p?a=1" becomes "h/p".
        if (!TextUtils.isEmpty(webUrlSource) && webUrlSource.contains("?")) {
            webUrlSource = webUrlSource.substring(0, webUrlSource.indexOf("?"));
        }
        Map<String, String> orginUrlParams = WebViewUtils.getUrlParms(orginUrlString);
        Map<String, String> userInfoParams = getBaoLiaoUserInfoParam(userInfo);
        // This must run before serializing, so that the filled values appear in the output. The
        // user params are still appended as well, so a key can appear twice. Example: a link with
        // "uid=" and user id 42 yields "uid=42&" from the original map and "uid=42&" again from
        // the user map.
        checkOrginUrlParam(orginUrlParams, userInfoParams); // 检测 URL 中的参数项和用户信息的参数项
        // 拼接渠道中的参数信息
        newUrlString = newUrlString.concat(parseMap2HTTPParam(orginUrlParams)).concat(parseMap2HTTPParam(userInfoParams));
        String TenantID = null;
        // A non-empty TenantID in the link overrides the tenant id from resources; an empty one
        // falls back to the resource value.
        if (null != orginUrlParams && !orginUrlParams.isEmpty() && orginUrlParams.containsKey("TenantID")) {
            // 优先使用链接中的渠道ID
            TenantID = orginUrlParams.get("TenantID");
        }
        Map<String, String> SBEncryptParams = null;
        if (TextUtils.isEmpty(TenantID)) {
            SBEncryptParams = getSBEncryptParam(context, userInfo);
        } else {
            SBEncryptParams = getSBEncryptParam(context, userInfo, TenantID);
        }
        SBEncryptParams = StringSort.sortMap(SBEncryptParams);
        // The signing params go first. Every pair ends with '&', which lets SourceToken be
        // appended directly at the end.
        newUrlString = parseMap2HTTPParam(SBEncryptParams) + newUrlString;
        String SourceToken = StringSort.getMapSortValue(SBEncryptParams);
        SourceToken = EncryptUtils.SHA1(SourceToken);
        if (webUrlSource.contains("?")) {
            webUrlSource = webUrlSource.concat("&").concat(newUrlString);
        } else {
            webUrlSource = webUrlSource.concat("?").concat(newUrlString);
        }

        // Example: base "h/p" with params "TenantID=t&...&uid=42&" becomes
        // "h/p?TenantID=t&...&uid=42&SourceToken=" followed by the hash.
        webUrlSource = webUrlSource + "SourceToken=" + SourceToken;
        return webUrlSource;
    }

    /**
     * 转换参数项为字符串
     *
     * @param paramMap 参数表
     * @return 以 & 连接的参数串
     */
    protected static String parseMap2HTTPParam(Map<String, String> paramMap) {
        // Keys are written unencoded and values are encoded with Uri.encode, each pair ending in
        // '&'. Example: {a: "x y"} gives "a=x%20y&". A null or empty map gives "".
        String params = "";
        if (null != paramMap && !paramMap.isEmpty()) {
            Iterator<Map.Entry<String, String>> paramKeyValue = paramMap.entrySet().iterator();
            Map.Entry<String, String> entry;
            for (; paramKeyValue.hasNext(); ) {
                entry = paramKeyValue.next();
                params = params + entry.getKey() + "=" + Uri.encode(entry.getValue()) + "&";
            }
        }
        return params;
    }


    /**
     * 获取用户信息项
     *
     * @param userInfo 用户信息
     * @return 用户信息参数表
     */
    public static Map<String, String> getBaseUserInfoParam(UserInfo userInfo) {
        // LinkedHashMap keeps insertion order, and the user id is put under both "uid" and
        // "userid".
        LinkedHashMap<String, String> userInfoMap = new LinkedHashMap<>();
        userInfoMap.put("uid", userInfo.getUserid());
        userInfoMap.put("token", userInfo.getToken());
        userInfoMap.put("userid", userInfo.getUserid());
        userInfoMap.put("username", userInfo.getNickname());
        userInfoMap.put("avatar", userInfo.getAvatar());
        return userInfoMap;
    }

    /**
     * The nickname goes under both "nickname" and "userName", and there is no "userid" key.
     * getContractUserInfoUrl uses this map, so userInfo must be non-null.
     */
    public static Map<String, String> getBaoLiaoUserInfoParam(UserInfo userInfo) {
        LinkedHashMap<String, String> userInfoMap = new LinkedHashMap<>();
        userInfoMap.put("uid", userInfo.getUserid());
        userInfoMap.put("token", userInfo.getToken());
        userInfoMap.put("nickname", userInfo.getNickname());
        userInfoMap.put("userName", userInfo.getNickname());
        userInfoMap.put("avatar", userInfo.getAvatar());
        return userInfoMap;
    }

    /**
     * The tenant id comes from the string resource.
     */
    public static Map<String, String> getSBEncryptParam(Context context, UserInfo userInfo) {
        return getSBEncryptParam(context, userInfo, context.getString(R.string.tenantid));
    }

    /**
     * 获取生成签名所需的URL参数项
     *
     * @param context  Context环境
     * @param userInfo 用户信息
     * @param TenantID 渠道ID
     * @return 签名参数表
     */
    public static Map<String, String> getSBEncryptParam(Context context, UserInfo userInfo, String TenantID) {
        // SecretKey is the tenant id followed by the source id, so it changes when a link supplies
        // its own TenantID. The caller sorts this map, so the insertion order here does not affect
        // the signature.
        LinkedHashMap<String, String> sbParamMap = new LinkedHashMap<>();
        sbParamMap.put("TenantID", TenantID);
        sbParamMap.put("SourceID", context.getString(R.string.sourceid));
        sbParamMap.put("SecretKey", TenantID + context.getString(R.string.sourceid));
        sbParamMap.put("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        sbParamMap.put("OpenID", userInfo.getUserid());
        return sbParamMap;
    }

    /**
     * 核对URL中的参数和用户信息中的参数项
     *
     * @param source 原始参数
     * @param des    加入参数
     */
    static void checkOrginUrlParam(Map<String, String> source, Map<String, String> des) {
        // Only source entries with an empty value are filled, using a case-insensitive key match
        // against des. setValue writes into the source map itself, so the caller sees the change.
        // Example: "UID=" in the link takes the user id from "uid". Non-empty link values are left
        // as they are, and a null or empty map makes this a no-op.
        if (null != source && null != des && !source.isEmpty() && !des.isEmpty()) {
            Iterator<Map.Entry<String, String>> sourceItertorEntry = source.entrySet().iterator();
            while (sourceItertorEntry.hasNext()) {
                Map.Entry<String, String> sourceItem = sourceItertorEntry.next();
                String sourceItemKey = sourceItem.getKey();
                String sourceItemValue = sourceItem.getValue();
                if (TextUtils.isEmpty(sourceItemValue)) {
                    Iterator<Map.Entry<String, String>> desItertorEntry = des.entrySet().iterator();
                    while (desItertorEntry.hasNext()) {
                        Map.Entry<String, String> desItem = desItertorEntry.next();
                        String desItemKey = desItem.getKey();
                        String desItemValue = desItem.getValue();
                        if (sourceItemKey.toLowerCase(Locale.getDefault()).equals(desItemKey.toLowerCase(Locale.getDefault()))) {
                            sourceItem.setValue(desItemValue);
                        }
                    }
                }
            }
        }
    }
}
