package com.ixnevex.appfactory.model;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

/**
 * One search hit: the article and the catalog it is opened under.
 */
public class SearchNewsItem {
    /**
     * Both fields start as empty objects, so readers need no null check unless a field is
     * reassigned.
     */
    public ArticleItem articleItem = new ArticleItem();
    public CatalogItem catalogItem = new CatalogItem();
}
