/*
 * Holds the menu entries and context for subclasses and answers count, item and id by list
 * position; the list is kept by reference, not copied.
 */
package com.ixnevex.model.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import com.ixnevex.model.ModuleItem;

import java.util.List;

/**
 * Adapter over a list of menu entries; subclasses build the row views.
 */
public abstract class BaseModuleItemAdaptor extends BaseAdapter {
    protected List<ModuleItem> mDatas;
    protected Context mContext;

    public BaseModuleItemAdaptor(List<ModuleItem> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public ModuleItem getItem(int position) {
        // Expects a non-null list and a position below getCount().
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
