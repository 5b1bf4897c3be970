/*
 * Runs a keyword news search in one ListView that shows either saved search history or search
 * results. Emptying the text box or clearing history reloads the history. Submitting text or
 * tapping a history row calls search, which saves the keyword, switches to result mode and asks
 * SearchDataInvoker to query. The invoker reports back through success or fault, and both close
 * the progress dialog. The isSearchMode flag, set by initSeachHistory and setSearchedData, tells
 * the item click handler which adapter the rows belong to.
 */
package com.ixnevex.appfactory.activity.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.SearchHistoryAdaptor;
import com.ixnevex.appfactory.adaptor.SearchListItemAdaptor;
import com.ixnevex.appfactory.model.SearchHistoryItem;
import com.ixnevex.appfactory.model.SearchMsgReciver;
import com.ixnevex.appfactory.model.SearchNewsItem;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EditTextWithDel;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.view.SimpleDialog;

import java.util.List;

public class SearchActivity extends BaseBackActivity implements DataInvokeCallBack<SearchMsgReciver> {
    protected SearchListItemAdaptor searchlistitemadaptor;
    protected EditTextWithDel searchText;
    protected View cancel;
    /**
     * Footer row under the history list; clicking it wipes the saved history, and it is visible
     * only while there is history to show.
     */
    protected View footerView;
    protected ListView searchList;
    /**
     * True while the list shows search results and false while it shows history; onItemClick reads
     * it to pick the adapter.
     */
    protected boolean isSearchMode = false;
    protected String searchKeyWords;
    protected SearchHistoryAdaptor searchHistoryAdaptor;
    SearchDataInvoker searchDataInvoker;
    protected View topBar;
    SimpleDialog simpleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTop_backContainer.setVisibility(View.GONE);
        //对话框
        simpleDialog = new SimpleDialog(this);
        simpleDialog.setCancelable(true);

        searchDataInvoker = new SearchDataInvoker(this);
        searchHistoryAdaptor = new SearchHistoryAdaptor(this);
        searchlistitemadaptor = new SearchListItemAdaptor(this);
        footerView = LayoutInflater.from(this).inflate(R.layout.search_history_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    footerView.setVisibility(View.GONE);
                    // The file is emptied first, so initSeachHistory reads no entries and keeps
                    // the footer hidden; the adapter's list is then cleared and redrawn so the old
                    // rows go away.
                    searchDataInvoker.clearSearchHistory();
                    initSeachHistory();
                    if (null != searchHistoryAdaptor.getListContentData()) {
                        searchHistoryAdaptor.getListContentData().clear();
                    }
                    searchHistoryAdaptor.notifyDataSetChanged();
                }
            }
        });
        searchText = (EditTextWithDel) Utility.findViewById(mRootView, R.id.searchText);
        cancel = Utility.findViewById(mRootView, R.id.cancel);
        topBar = Utility.findViewById(mRootView, R.id.topBar);
        searchList = (ListView) Utility.findViewById(mRootView, R.id.searchList);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchList.addFooterView(footerView);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box puts the list back into history mode with freshly read entries.
                if (searchText.getText().length() == 0) {
                    initSeachHistory();
                }
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Fires on the keyboard's search action or an Enter key event; event may be null
                // for editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    handled = true;
                    if (!TextUtils.isEmpty(searchText.getText())) {
                        search(searchText.getText().toString());

                    } else {
                        // Empty text is not searched, and the action is left unhandled by
                        // returning false to the framework.
                        handled = false;
                    }
                }

                return handled;
            }
        });
        initSeachHistory();
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts any list headers so that position indexes the adapter data.
                position -= searchList.getHeaderViewsCount();
                if (isSearchMode) {
                    SearchNewsItem info = searchlistitemadaptor.getItem(position);
                    if (null != info) {
                        // Before opening, the result's catalog item gets the article's catalog id
                        // as a string and the search title.
                        info.catalogItem.setCatid(info.articleItem.getCatalogId() + "");
                        info.catalogItem.setCatname(getResources().getString(R.string.search));
                        // Article types 4 and 1008611 open through the longer overload with 0,
                        // true, true; every other type uses the four-argument form.
                        if (4 != info.articleItem.getType() && 1008611 != info.articleItem.getType()) {
                            NewsItemClickUtils.OpenItemNewsHandle(SearchActivity.this, info.articleItem.getType(), info.articleItem, info.catalogItem);
                        } else {
                            NewsItemClickUtils.OpenItemNewsHandle(SearchActivity.this, info.articleItem.getType(), info.articleItem, info.catalogItem, 0, true, true);
                        }
                    }
                } else {
                    // The bound check keeps positions past the history data, such as the footer
                    // row, from being read: with 3 entries, position 3 is skipped.
                    if (null != searchHistoryAdaptor.getListContentData() && position < searchHistoryAdaptor.getListContentData().size()) {
                        String str = ((SearchHistoryItem) searchHistoryAdaptor.getListContentData().get(position)).getData();
                        searchText.setText(str);
                        searchText.setSelection(searchText.getText().length());
                        search(str);
                    }
                }
            }
        });
    }

    /**
     * Reads up to the newest 10 keywords from the invoker and leaves result mode. The history
     * adapter is set on the list only when there is at least one entry, and the footer shows or
     * hides with it.
     */
    protected void initSeachHistory() {
        isSearchMode = false;
        List<SearchHistoryItem> mdata = searchDataInvoker.getSearchHistory();
        searchHistoryAdaptor.setListContentData(mdata);
        if (mdata.size() > 0) {
            searchList.setAdapter(searchHistoryAdaptor);
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }

    }

    /**
     * 搜索
     *
     * @param str
     */
    protected void search(String str) {
        // The steps run in order: the progress dialog goes up, the keyword is stored in
        // searchKeyWords and the history file, and the footer is hidden. Then setSearchedData
        // starts the query and focus leaves the box.
        simpleDialog.show();
        simpleDialog.updateText(R.string.search_tips);
        searchKeyWords = str;
        searchDataInvoker.saveSeachData(str);
        footerView.setVisibility(View.GONE);
        setSearchedData();
        searchText.clearFocus();

    }

    protected void removeHistoryAdaptor() {
        footerView.setVisibility(View.GONE);
        if (null != searchHistoryAdaptor.getListContentData()) {
            searchHistoryAdaptor.getListContentData().clear();
        }
        searchHistoryAdaptor.notifyDataSetChanged();
    }

    protected void setSearchedData() {
        // Result mode is set before the query, so item clicks already read the results adapter.
        isSearchMode = true;
        removeHistoryAdaptor();
        // The adapter receives the keyword before the request, so it is in place when results
        // arrive.
        searchlistitemadaptor.searchKeyWords = searchKeyWords;
        searchDataInvoker.search(searchKeyWords);
    }

    @Override
    public void finish() {
        super.finish();
        // The invoker is released and nulled after finishing; the null check lets a repeat call
        // pass without calling destory again.
        simpleDialog.dismiss();
        if(null != searchDataInvoker){
            searchDataInvoker.destory();
        }
        searchDataInvoker = null;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    public void success(SearchMsgReciver data) {
        simpleDialog.dismiss();
        searchlistitemadaptor.setListContentData(data.searchNewsItems);
        searchList.setAdapter(searchlistitemadaptor);
        //判断为找到数据
        if (data.searchNewsItems.size() == 0) {
            // An empty result is reported through fault, which shows the no-data toast after the
            // list has been emptied.
            fault(null);
        }
    }

    @Override
    public void fault(Object data) {
        // Shown for failed and empty searches alike; data is not read, so success can pass null.
        simpleDialog.dismiss();
        ToastUtil.show(this, R.string.search_nodata);
    }

}
