/*
 * Holds a grid view and title view from one drama row and binds a whole article list into that
 * grid. It creates one adapter per grid and caches it in the grid's tag. After each bind it
 * schedules a delayed re-layout.
 */
package com.ixnevex.newsmodule.adaptor.drama;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.jinghua.GridItemListener;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaGridItemAdaptor;

import java.util.List;

public class DramaGridIitemViewHoder {
    public final EmbedGridView jinghuaItemGridView;
    public View jinghua_list_title;
    protected Handler handler = new Handler();


    public DramaGridIitemViewHoder(View convertView) {
        jinghuaItemGridView = (EmbedGridView) convertView.findViewById(R.id.jinghuaItemGridView);
        jinghua_list_title = convertView.findViewById(R.id.jinghua_list_title);
    }

    /**
     * 绑定宫格数据，并延迟刷新布局
     */
    public void DramaGridIitemViewHoder(List<ArticleItem> item, Context mContext, CatalogItem catalogItem) {
        // The adapter is created only on the first bind. Later binds reuse the cached one and
        // replace its list.
        if (jinghuaItemGridView.getTag() == null) {
            JingHuaGridItemAdaptor adaptor = new JingHuaGridItemAdaptor(mContext);
            jinghuaItemGridView.setTag(adaptor);
            jinghuaItemGridView.setAdapter(adaptor);
        }
        //承载数据的GridViewAdaptor
        JingHuaGridItemAdaptor gridItemAdaptor = (JingHuaGridItemAdaptor) jinghuaItemGridView.getTag();
        gridItemAdaptor.setListContentData(item);
        // A fresh listener is installed each bind so clicks resolve against the current list and
        // catalog.
        jinghuaItemGridView.setOnItemClickListener(new GridItemListener(item, catalogItem));
        gridItemAdaptor.notifyDataSetInvalidated();
        // The handler is bound to the constructing thread's Looper. Each bind posts a new 1200 ms
        // invalidate and requestLayout, and earlier posts are not removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jinghuaItemGridView.invalidate();
                jinghuaItemGridView.requestLayout();
            }
        }, 1200);
    }
}
