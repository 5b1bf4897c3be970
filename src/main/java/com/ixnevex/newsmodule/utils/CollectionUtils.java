/*
 * Keeps two local stores through xUtils DbUtils. The first is a read-history table of ReadNewsItem
 * rows, keyed by the article id as a string, with each article stored as JSON. The second is a
 * favorites table with one CollectionData row per user, whose articleData is a JSON array of
 * ArticleItem. Read-history writes refresh the static UserReadNewsItems cache, and getReadItem and
 * hadRead look there instead of in the database, loading it on first use. Favorite operations read
 * the whole array, change it and rewrite it each time, and report the result with toasts.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.exception.DbException;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * One row per article, keyed by its id as text, with the whole article as JSON.
     */
    public static class ReadNewsItem {
        @Id
        public String newsId;
        public String newsContent;
    }

    /**
     * Shared cache of the read history. It is null until the first lookup and is reloaded after
     * every add or delete.
     */
    protected static List<ReadNewsItem> UserReadNewsItems = null;

    //删除历史记录
    public static void deleteReadRecord(Context mContext, ArticleItem articleItem) {
        // Ids of 0 or below are never stored, so there is nothing to delete for them.
        if (articleItem.getId() > 0) {
            DbUtils db = DbUtils.create(mContext);
            try {
                List<ReadNewsItem> newsList = db.findAll(ReadNewsItem.class);

                ReadNewsItem tmp_le = null;
                // Scans the whole table to confirm the record exists before deleting it.
                for (ReadNewsItem le : newsList) {
                    if (("" + articleItem.getId()).equals(le.newsId)) {
                        tmp_le = le;
                        break;
                    }
                }
                if (tmp_le != null) {
                    db.deleteById(ReadNewsItem.class, articleItem.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // The cache is reloaded even when the lookup or delete fails.
                UserReadNewsItems = getReadNewsItems(mContext);
            }
        }
    }

    public static void addReadRecord(Context mContext, ArticleItem articleItem) {
        addReadRecord(mContext, articleItem, false);
    }

    //添加历史记录 如果clearOld为true 则清除之前的记录
    public static void addReadRecord(Context mContext, ArticleItem articleItem, boolean clearOld) {
        // hadRead picks between save for a new record and saveOrUpdate for an existing one.
        boolean hadRead = false;
        if (articleItem.getId() > 0) {
            DbUtils db = DbUtils.create(mContext);
            try {
                List<ReadNewsItem> newsList = db.findAll(ReadNewsItem.class);

                ReadNewsItem tmp_le = null;
                for (ReadNewsItem le : newsList) {
                    if (("" + articleItem.getId()).equals(le.newsId)) {
                        hadRead = true;
                        tmp_le = le;
                        break;
                    }
                }
                // With clearOld the old row is deleted first, so the article is saved again as a
                // fresh row.
                if (tmp_le != null && clearOld) {
                    db.deleteById(ReadNewsItem.class, articleItem.getId());
                    hadRead = false;
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // The finally block writes the record even when the lookup threw, so an error
                // while reading does not stop the save.
                ReadNewsItem newsItem = new ReadNewsItem();
                newsItem.newsId = "" + articleItem.getId();
                String newsItemData = JSONObject.toJSONString(articleItem);
                newsItem.newsContent = newsItemData;
                try {
                    if (!hadRead) {
                        db.save(newsItem);
                    } else {
                        db.saveOrUpdate(newsItem);
                    }
                    UserReadNewsItems = getReadNewsItems(mContext);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //获得阅读历史记录
    public static List<ReadNewsItem> getReadNewsItems(Context mContext) {

        // Never returns null: a failed query gives an empty list.
        DbUtils db = DbUtils.create(mContext);
        List<ReadNewsItem> newsList = null;
        try {
            newsList = db.findAll(ReadNewsItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (newsList == null)
                newsList = new ArrayList<>();
        }
        return newsList;
    }

    //判断有没有阅读过
    public static boolean hadRead(Context mContext, ArticleItem newsItem) {
        boolean hadRead = false;

        // An id of 0 is always treated as unread.
        if (newsItem.getId() != 0) {

            ReadNewsItem n_le = getReadItem(mContext, newsItem);
            if (n_le != null)
                hadRead = true;
        }

        return hadRead;
    }

    public static ReadNewsItem getReadItem(Context mContext, ArticleItem newsItem) {
        if (newsItem.getId() == 0) {
            return null;
        }

        // Filled on first use; later calls use the cache without going to the database.
        if (UserReadNewsItems == null) {
            UserReadNewsItems = getReadNewsItems(mContext);
        }


        try {
            for (ReadNewsItem le : UserReadNewsItems) {
                if (("" + newsItem.getId()).equals(le.newsId)) {
                    return le;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * One row per user. articleData holds that user's favorite articles as a JSON array.
     */
    public static class CollectionData {
        @Id
        public String userID;
        public String articleData;
    }

    //收藏
    public static void addCollectionNewsItem(Context mContext, String userId, ArticleItem articleItem) {
        DbUtils db = DbUtils.create(mContext);


        CollectionData collectionData = null;
        try {
            collectionData = db.findById(CollectionData.class, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ArticleItem> newsItems;
        // A missing row or empty data starts an empty list.
        if (collectionData != null && !TextUtils.isEmpty(collectionData.articleData)) {
            newsItems = JSONArray.parseArray(collectionData.articleData, ArticleItem.class);
            if (newsItems != null) {
                for (ArticleItem tempItem : newsItems) {
                    // Duplicates are matched by article id. A match shows the already-collected
                    // toast and returns without writing.
                    if (articleItem.getId() == tempItem.getId()) {//已收藏
                        Toast.makeText(mContext, R.string.had_collected, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

            } else {
                newsItems = new ArrayList<>();
            }
        } else {
            newsItems = new ArrayList<>();
        }
        // A new row goes through saveBindingId and an existing row through saveOrUpdate, even when
        // the existing row's data was empty.
        boolean hadExist = collectionData != null ? true : false;
        if (collectionData == null) {

            collectionData = new CollectionData();
            collectionData.userID = userId;
        }
        try {
            // New favorites are added at the end, so the list keeps the order in which they were
            // collected.
            newsItems.add(articleItem);
            collectionData.articleData = JSONArray.toJSONString(newsItems);
            if (hadExist) {
                db.saveOrUpdate(collectionData);
            } else {
                db.saveBindingId(collectionData);
            }
            Toast.makeText(mContext, R.string.collection_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, R.string.collection_failed, Toast.LENGTH_SHORT).show();
        }
    }

    //删除收藏
    public static void deleteCollectionNewsItem(Context mContext, String userId, ArticleItem articleItem) {
        DbUtils db = DbUtils.create(mContext);


        CollectionData collectionData = null;
        try {
            collectionData = db.findById(CollectionData.class, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ArticleItem> newsItems;
        if (collectionData != null && !TextUtils.isEmpty(collectionData.articleData)) {
            newsItems = JSONArray.parseArray(collectionData.articleData, ArticleItem.class);
            if (newsItems != null) {
                for (ArticleItem tempItem : newsItems) {
                    if (articleItem.getId() == tempItem.getId()) {//找到要删除的收藏内容
                        try {
                            // The method returns right after the removal and never goes back into
                            // the loop over the list it just changed, which would throw
                            // ConcurrentModificationException.
                            newsItems.remove(tempItem);
                            collectionData.articleData = JSONArray.toJSONString(newsItems);
                            db.saveOrUpdate(collectionData);
                            Toast.makeText(mContext, R.string.collection_cancel, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;//删除失败时不提示成功
                        }
                        return;
                    }
                }
            }
        }
        // An article that is not in the favorites still gets the cancel toast, the same as a
        // successful removal.
        Toast.makeText(mContext, R.string.collection_cancel, Toast.LENGTH_SHORT).show();
    }

    //获得收藏列表
    public static List<ArticleItem> getCollectionNewsList(Context mContext, String userId) {
        DbUtils db = DbUtils.create(mContext);
        List<ArticleItem> newsItems = null;
        try {
            CollectionData collectionData = db.findById(CollectionData.class, userId);
            if (collectionData != null && !TextUtils.isEmpty(collectionData.articleData)) {
                newsItems = JSONArray.parseArray(collectionData.articleData, ArticleItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null: a missing row, empty data or a failed query gives an empty list.
        if (newsItems == null) {
            newsItems = new ArrayList<>();
        }

        return newsItems;
    }

    //判断是否被收藏
    public static boolean hadCollectionNewsItem(Context mContext, String userId, ArticleItem articleItem) {
        DbUtils db = DbUtils.create(mContext);
        CollectionData collectionData = null;
        try {
            collectionData = db.findById(CollectionData.class, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ArticleItem> newsItems;
        // Returns false when the user has no row or the data is empty or cannot be parsed.
        if (collectionData != null && !TextUtils.isEmpty(collectionData.articleData)) {
            newsItems = JSONArray.parseArray(collectionData.articleData, ArticleItem.class);
            if (newsItems != null) {
                for (ArticleItem tempItem : newsItems) {
                    if (articleItem.getId() == tempItem.getId()) {//已收藏

                        return true;
                    }
                }
            }
        }
        return false;
    }
}
