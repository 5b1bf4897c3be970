/*
 * Reuses the catalog tab fragment unchanged, except that the top catalog children keep their
 * order.
 */
package com.ixnevex.newsmodule.fragment.navigate;

import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment;

public class TableNavigateFragmentChild extends TableCatalogItemsFragment {
    @Override
    protected void setTopCatalogElementChilds() {
        /**
         * 无需调整目录顺序，此处不做处理。
         */
    }
}
