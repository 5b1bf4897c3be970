package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;

import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaGridItemAdaptor;

/**
 * 栏目精华的宫格; the same picture-and-title cells as the essence list grid.
 */
public class JinghuaItemGridViewAdapter extends JingHuaGridItemAdaptor {

    /**
     * Behaves exactly as JingHuaGridItemAdaptor; only the type differs.
     */
    public JinghuaItemGridViewAdapter(Context context) {
        super(context);
    }
}
