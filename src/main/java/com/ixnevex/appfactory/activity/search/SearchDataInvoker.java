/*
 * Keeps the search keyword history in a JSON file under FileUtil.CONTENT and starts the news
 * search request. The file holds one object whose "data" array lists keywords oldest first.
 * saveSeachData appends to it, getSearchHistory returns the newest 10, and clearSearchHistory
 * empties the file. Search results go to the callback handed to the constructor, wrapped in a
 * SearchDataReciver.
 */
package com.ixnevex.appfactory.activity.search;

import android.text.TextUtils;

import com.ixnevex.appfactory.model.SearchHistoryItem;
import com.ixnevex.appfactory.model.SearchMsgReciver;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchDataInvoker extends BaseDataInvoker {
    /**
     * File name under FileUtil.CONTENT, shared by the read, save and clear methods.
     */
    protected final String SearchData = "sarch.txt";

    public SearchDataInvoker(DataInvokeCallBack<SearchMsgReciver> callBack) {
        super();
        // dataReciver comes from BaseDataInvoker; search below passes it as the network listener.
        dataReciver = new SearchDataReciver(callBack);
    }

    public List<SearchHistoryItem> getSearchHistory() {
        List<SearchHistoryItem> searchHistoryList = new ArrayList<SearchHistoryItem>();
        try {
            String content = FileUtil.readTextFile(FileUtil.CONTENT + SearchData);
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonobject = new JSONObject(content);
                JSONArray jsonarray = jsonobject.optJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    // Empty array entries are skipped.
                    if (!TextUtils.isEmpty(jsonarray.optString(i))) {
                        SearchHistoryItem info = new SearchHistoryItem(jsonarray.optString(i));
                        searchHistoryList.add(info);
                    }
                }
            }
        } catch (Exception e) {
            // A read or parse failure is caught and logged, leaving the entries collected so far.
            e.printStackTrace();
        }

        //获取最新的10条设置
        if (searchHistoryList.size() > 10) {
            int s = searchHistoryList.size() - 10;
            searchHistoryList = searchHistoryList.subList(s, searchHistoryList.size());

        }

        return searchHistoryList;
    }

    public void saveSeachData(String str) {
        try {
            String content = FileUtil.readTextFile(FileUtil.CONTENT + SearchData);
            JSONArray jsonarray = null;
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonobject = new JSONObject(content);
                jsonarray = jsonobject.optJSONArray("data");
                // keywords already in the history are not stored again
                for (int i = 0; i < jsonarray.length(); i++) {
                    if (str.equals(jsonarray.optString(i))) {
                        return;
                    }
                }
                // The file keeps every distinct keyword; only getSearchHistory trims the list to
                // 10.
                jsonarray.put(str);
                FileUtil.saveData(jsonobject.toString(), FileUtil.CONTENT, SearchData);

            } else {
                // With no prior content, a new object with a one-element "data" array is written.
                JSONObject jsonobject = new JSONObject();
                jsonarray = new JSONArray();
                jsonarray.put(str);
                jsonobject.put("data", jsonarray);
                FileUtil.saveData(jsonobject.toString(), FileUtil.CONTENT, SearchData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clearSearchHistory() {
        // An empty file makes both readers above take their no-content branch.
        FileUtil.saveData("", FileUtil.CONTENT, SearchData);
    }

    public void search(String key) {
        DataInvokeUtil.searchNews(key, (LoadNetworkBack<? extends IJsonParsable>) dataReciver, new SearchMsgReciver());
    }

    class SearchDataReciver extends BaseDataReciverHandler<SearchMsgReciver> {
        public SearchDataReciver(DataInvokeCallBack<SearchMsgReciver> callBack) {
            super(callBack);
        }
    }
}
