/*
 * Builds a StatisticItem from an article and its catalog, returning null unless the article id is
 * positive and the catalog type and id are non-empty.
 */
package com.ixnevex.model.utils;

import android.text.TextUtils;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.model.StatisticItem;

public class StatisticItemBuilder {

    /**
     * 构造一个统计项，若缺少必要信息则返回 null
     */
    public static StatisticItem build(ArticleItem article, CatalogItem catalog) {
        StatisticItem statisticItem = null;
        if (article != null && article.getId() > 0
                && catalog != null
                && !TextUtils.isEmpty(catalog.getCatalog_type())
                && !TextUtils.isEmpty(catalog.getCatid())) {
            statisticItem = new StatisticItem();

            statisticItem.article_id = String.valueOf("" + article.getId());
            // Integer.valueOf throws NumberFormatException for a non-numeric type or id, and this
            // method does not catch it. Example: "12" gives 12.
            statisticItem.category = Integer.valueOf("" + catalog.getCatalog_type());
            statisticItem.nid = Integer.valueOf("" + catalog.getCatid());
            // Example: 123456789 ms gives 123456.
            statisticItem.timestamp = System.currentTimeMillis() / 1000;//秒级
            statisticItem.type = article.getType();
        }
        return statisticItem;
    }
}
