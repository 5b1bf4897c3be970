package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import com.ixnevex.model.news.ArticleItem;

/**
 * One CMS row style (title only, multiple images, big image) that can show an article.
 */
public interface CMSStyleItemHandle {
    /**
     * Each style fills its own views from the article.
     */
    void setCMSStyleItemData(ArticleItem item);
}
