/*
 * Turns a tap on a home-page component into either a section navigation screen or an article
 * screen. OpenItemComponent first drops repeated taps, then builds a CatalogItem from the
 * component, or from the element's "navigate" object when there is one, and orders the two names
 * by the show_second flag. openNavigate then starts NavigateActivity with the catalog, flag and
 * title, while elements without "navigate" are parsed as articles and handed to
 * NewsItemClickUtils. getNavigateArgs separately flattens a navigate JSON object into a list of
 * CatalogItems. The static lastClickTime is shared by every caller in the process.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.reslib.enums.Navigate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组件点击的处理方法
 */
public class ComponentClickUtils {
    public static final String TAG = "ComponentClickUtils";
    /**
     * Time in milliseconds of the last accepted click, shared by all callers; it starts at 0, so
     * the first click always passes.
     */
    protected static long lastClickTime = 0;

    /**
     * 根据对象进行组件对象的点击操作
     *
     * @param context
     * @param componentItem 组件的点击事件处理
     *                      判断如果是内页需要更新列表的点击
     */
    public static void OpenItemComponent(Context context, ComponentItem componentItem, JSONObject elementItem) {
        long current_time = System.currentTimeMillis();
        // A click passes only when more than 1000 ms have gone by since the last accepted one;
        // rejected clicks do not move the timestamp. For example, with a click accepted at 5000, a
        // click at 5800 or 6000 is dropped and one at 6001 passes.
        if (current_time - lastClickTime > 1000) {
            lastClickTime = current_time;
        } else {
            return;
        }
        boolean showSecondNavigate = false;
        // The component-level flag comes from other_field.show_second and stays false when the
        // component has no origin data or no such key.
        if (null != componentItem.orginDataObject && componentItem.orginDataObject.has("other_field")) {
            JSONObject otherObject = componentItem.orginDataObject.optJSONObject("other_field");
            if (otherObject.optInt("show_second", 0) == 1) {//是否进行二级的栏目跳转
                showSecondNavigate = true;
            } else {
                showSecondNavigate = false;
            }
        }
        CatalogItem item = new CatalogItem();
        item.setCatid("" + componentItem.getNavigate_id());
        item.setCatalog_type("" + componentItem.getCategory());
        item.setCatalogStyle(componentItem.getStyle());
        // With second-level navigation the short name becomes the catalog name and the full name
        // becomes the title; without it they swap. For example, name "Sports" and sname "Sp" with
        // show_second 0 give catalog name "Sports" and title "Sp".
        item.setCatname((!showSecondNavigate) ? (componentItem.name) : (componentItem.sname));

        String titleName = (!showSecondNavigate) ? (componentItem.sname) : (componentItem.name);//做标题的名称
        // A non-null element with non-empty text decides the route by its own content; otherwise
        // the catalog built from the component is opened as is.
        if (null != elementItem && !TextUtils.isEmpty(elementItem.toString())) {
            if (elementItem.has("navigate")) {
                JSONObject categoryItem = elementItem.optJSONObject("navigate");
                // The element's navigate object overrides the id, category and style taken from
                // the component; a missing style becomes 0.
                item.setCatid(categoryItem.optString("id"));
                item.setCatalog_type(categoryItem.optString("category"));
                item.setCatalogStyle(categoryItem.optInt("style", 0));

                // 如果子栏目配置了show_second,就以子栏目的为准，，没有配置则取父栏目的
                if (elementItem.has("show_second")) {
                    // Any value other than 1, including a non-numeric one that optInt turns into
                    // 0, gives false.
                    showSecondNavigate = elementItem.optInt("show_second", 0) == 1 ? true : false;
                }
                // The same name/sname swap is applied to the navigate object's names, and missing
                // names become empty strings.
                item.setCatname(!showSecondNavigate ? (categoryItem.optString("name", "")) : (categoryItem.optString("sname", "")));
                titleName = (!showSecondNavigate) ? (categoryItem.optString("sname", "")) : (categoryItem.optString("name", ""));
                openNavigate(context, item, showSecondNavigate, titleName);
            } else {//进行新闻对象的跳转---获取新闻对象
                // On the article path the catalog carries only the element's title as its name,
                // not the component's catalog id or type.
                CatalogItem catalogItem = new CatalogItem();
                String title = elementItem.optString("title");
                catalogItem.setCatname(title);
                String catalogId = null;
                try {
                    catalogId = elementItem.optString("catalogId");
                } catch (Exception e) {
                }
                // The parsed article's type chooses which NewsItemClickUtils overload is called.
                ArticleItem articleItem = ArticleItem.parse(elementItem);
                boolean is_share = elementItem.optInt("is_share", 1) == 1 ? true : false;
                // Type 4 gets the extended call with the element's tag (default 0) and the share
                // flag, which is true when is_share is absent because it defaults to 1.
                if (articleItem.getType() == 4) {
                    int tag = elementItem.optInt("tag", 0);
                    // optString returns an empty string for a missing key, so an element without
                    // catalogId marks the article as not linked news.
                    if (catalogId.equals("")) {
                        articleItem.setLinkNews(false);
                    }
                    NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, catalogItem, tag, true, is_share);
                } else {
                    NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, catalogItem);
                }
            }
        } else {
            openNavigate(context, item, showSecondNavigate, titleName);
        }

    }

    /**
     * 子栏目的跳转
     *
     * @param context
     * @param catalog            二级栏目的数据传递
     * @param showSecondNavigate 是否显示第二级栏目
     * @param titleBarName       标题栏目的名称
     */
    protected static void openNavigate(Context context, CatalogItem catalog, boolean showSecondNavigate, String titleBarName) {
        // The catalog, the flag and the title are sent as extras under the keys showSecondTag,
        // catalogs and title. When the context is not an Activity, Android needs
        // FLAG_ACTIVITY_NEW_TASK for startActivity.
        Intent intent = new Intent();
        intent.setClass(context, NavigateActivity.class);
        intent.putExtra("showSecondTag", showSecondNavigate);
        intent.putExtra("catalogs", catalog);
        intent.putExtra("title", titleBarName);
        context.startActivity(intent);
    }

    /**
     * 获取栏目数据的id信息
     *
     * @param categoryItem
     * @return
     */
    protected static ArrayList<CatalogItem> getNavigateArgs(JSONObject categoryItem) {
        // Parses one navigate JSON object into Navigate, then maps its entries to CatalogItems in
        // the same order.
        ArrayList<CatalogItem> catalogs = new ArrayList<CatalogItem>();
        Navigate itemNavigate = new Navigate();
        itemNavigate.setCategory(categoryItem.optString("category"));
        itemNavigate.setSname(categoryItem.optString("sname", ""));
        itemNavigate.setId(categoryItem.optString("id"));
        itemNavigate.setName(categoryItem.optString("name"));
        // A missing style becomes 0 through optInt.
        itemNavigate.setStyle(categoryItem.optInt("style"));
        // When there are children, the first entry is the parent itself, named by its sname or by
        // its name when sname is empty, and each child follows in order. For example, parent
        // "News" with an empty sname and two children gives three items: "News", child 1, child 2.
        if (null != categoryItem.optJSONArray("children")
                && categoryItem.optJSONArray("children").length() > 0) {//进行children的解析处理
            itemNavigate.setCategoryChildren(new ArrayList<Navigate.CategoryChildren>());
            JSONArray children = categoryItem.optJSONArray("children");
            Navigate.CategoryChildren itemChildren = new Navigate.CategoryChildren();

            itemChildren.setCategory(itemNavigate.getCategory());
            itemChildren.setId(itemNavigate.getId());
            itemChildren.setName(TextUtils.isEmpty(itemNavigate.getSname()) ? itemNavigate.getName() : itemNavigate.getSname());
            itemChildren.setStyle(itemNavigate.getStyle());
            itemNavigate.getCategoryChildren().add(itemChildren);
            for (int j = 0; null != children && j < children.length(); j++) {
                JSONObject childrenItem = children.optJSONObject(j);
                itemChildren = new Navigate.CategoryChildren();
                itemChildren.setCategory(childrenItem.optString("category"));
                itemChildren.setId(childrenItem.optString("id"));
                itemChildren.setName(childrenItem.optString("name"));
                itemChildren.setStyle(childrenItem.optInt("style"));
                itemNavigate.getCategoryChildren().add(itemChildren);
            }
        }
        // When no child list is set, the result is a single item built from the parent, using its
        // full name rather than sname.
        if (null != itemNavigate.getCategoryChildren()) {
            for (Navigate.CategoryChildren itemChildren : itemNavigate.getCategoryChildren()) {//解析数据
                CatalogItem catalogItem = new CatalogItem();
                catalogItem.setCatalogStyle(itemChildren.getStyle());
                catalogItem.setCatid(itemChildren.getId());
                catalogItem.setCatalog_type(itemChildren.getCategory());
                catalogItem.setCatname(itemChildren.getName());
                catalogs.add(catalogItem);
            }
        } else {
            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatalogStyle(itemNavigate.getStyle());
            catalogItem.setCatid(itemNavigate.getId());
            catalogItem.setCatalog_type(itemNavigate.getCategory());
            catalogItem.setCatname(itemNavigate.getName());
            catalogs.add(catalogItem);
        }
        return catalogs;
    }
}
