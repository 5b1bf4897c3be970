package com.ixnevex.model.news;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the essence list: a catalog and its articles.
 */
public class JingHuaItem {
    /**
     * Both fields are created up front, so the parser fills them without null checks.
     */
    public CatalogItem catalogItem = new CatalogItem();
    public List<ArticleItem> articleItems = new ArrayList<ArticleItem>();
}
