/*
 * List rows of search keywords, one TextView per item holding its getData text, in list order; a
 * recycled row is reused and only its text is replaced.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.SearchHistoryItem;
import com.ixnevex.model.adaptor.BaseAdaptor;

/**
 * 搜索历史列表：每行一个关键字，按保存顺序
 */
public class SearchHistoryAdaptor extends BaseAdaptor<SearchHistoryItem> {

    public SearchHistoryAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.search_history_item, null);
        }
        TextView historyText = (TextView) view.findViewById(R.id.historyText);
        historyText.setText(getItem(position).getData());
        return view;
    }
}
