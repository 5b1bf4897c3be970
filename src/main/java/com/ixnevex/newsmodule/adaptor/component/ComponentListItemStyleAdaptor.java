/*
 * Maps a component's widget to a list view type, a layout and a binding, and binds the grid
 * components itself. Callers take the view type from getViewTypeX, inflate getLayoutResID(widget)
 * for a new row, then call decideShowComponentItem. That method reuses or creates the holder kept
 * in the row's tag and fills it from the component's "element" array. The two scrolling-broadcast
 * widgets are instead cast to their own views and refreshed with the element articles. The
 * switches must stay in step, because widgets sharing a view type must also share a layout, or a
 * recycled row would be bound to the wrong views.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.component.ComponentType;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.newsmodule.view.HorseNightTwoView;
import com.ixnevex.newsmodule.view.HorseNightView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组件样式分发: picks the layout, the list view type and the holder of a component by its widget.
 * Used for the component rows (type 10086) of the news lists and for the component header.
 */
public class ComponentListItemStyleAdaptor {

    public CatalogItem catalogItem;
    protected Context mContext;

    public ComponentListItemStyleAdaptor(Context context) {
        mContext = context;
    }

    /**
     * List view type of a component row. Types run from 1 to 8: 0 belongs to the news rows of the
     * list adaptors, and the news types of NewsListItemStyleAdaptor start at 9. Widgets sharing a
     * layout share a type.
     */
    public int getViewTypeX(ComponentItem componentItem) {
        // For example, Groupingpalace returns 1, the same as gongge, because both are bound as
        // grids on one layout.
        switch (componentItem.getWidget()) {
            case ComponentType.gongge:
            case ComponentType.Groupingpalace:
            case ComponentType.Equalbanner:
                return 1;
            case ComponentType.AloneTitle:
                return 2;
            case ComponentType.CatalogEssenceListStyle:
            case ComponentType.CatalogEssenceGridStyle:
                return 3;
            case ComponentType.TongLanStyle:
                return 4;
            case ComponentType.TongLanHengFu:
                return 5;
            case ComponentType.ScrollbroadcastStyle:
                return 6;
            case ComponentType.Scrollbroadcast:
                return 7;
            default:
                // SliceLine and unknown widgets: a plain divider.
                return 8;
        }
    }

    /**
     * Uses the same widget groups as getViewTypeX, except that TongLanStyle and TongLanHengFu have
     * different view types but share the banner layout. The default sliceline layout matches view
     * type 8.
     */
    public int getLayoutResID(int widget) {
        switch (widget) {
            case ComponentType.gongge:
            case ComponentType.Groupingpalace:
            case ComponentType.Equalbanner:
                return R.layout.aappfactory_component_grid;
            case ComponentType.AloneTitle:
                return R.layout.aappfactory_component_alonetitle;
            case ComponentType.CatalogEssenceListStyle:
            case ComponentType.CatalogEssenceGridStyle:
                return R.layout.aappfactory_component_catalogessence;
            case ComponentType.TongLanStyle:
            case ComponentType.TongLanHengFu:
                return R.layout.aappfactory_component_banner;
            case ComponentType.ScrollbroadcastStyle:
                return R.layout.aappfactory_component_horsenight;
            case ComponentType.Scrollbroadcast:
                return R.layout.aappfactory_component_horsenighttwo;
            default:
                return R.layout.aappfactory_component_sliceline;
        }
    }

    /**
     * Binds the component to a view inflated from getLayoutResID(widget). The holder is kept in
     * the view's tag and made again when the tag holds another holder type.
     */
    public void decideShowComponentItem(View convertView, ComponentItem componentItem) {
        switch (componentItem.getWidget()) {
            case ComponentType.gongge:
            case ComponentType.Groupingpalace:
            case ComponentType.Equalbanner:
                // A tagged holder is kept only if it is the right class. A row recycled from
                // another widget group gets a new holder whose constructor looks up the views in
                // this row, and setTag replaces the old one.
                GridComponentHolder gridHolder = convertView.getTag() instanceof GridComponentHolder
                        ? (GridComponentHolder) convertView.getTag() : new GridComponentHolder(convertView);
                convertView.setTag(gridHolder);
                gridHolder.setViewHolderData(componentItem);
                break;
            case ComponentType.AloneTitle:
                AloneTitileHolder aloneTitileHolder = convertView.getTag() instanceof AloneTitileHolder
                        ? (AloneTitileHolder) convertView.getTag() : new AloneTitileHolder(convertView);
                convertView.setTag(aloneTitileHolder);
                aloneTitileHolder.setViewHolderData(componentItem);
                break;
            case ComponentType.CatalogEssenceListStyle:
            case ComponentType.CatalogEssenceGridStyle:
                CatalogEssenceHolder essenceHolder = convertView.getTag() instanceof CatalogEssenceHolder
                        ? (CatalogEssenceHolder) convertView.getTag() : new CatalogEssenceHolder(convertView);
                convertView.setTag(essenceHolder);
                essenceHolder.setViewHolderData(componentItem);
                break;
            case ComponentType.TongLanStyle:
                TongLanStyleHolder tongLanStyleHolder = convertView.getTag() instanceof TongLanStyleHolder
                        ? (TongLanStyleHolder) convertView.getTag() : new TongLanStyleHolder(convertView);
                convertView.setTag(tongLanStyleHolder);
                tongLanStyleHolder.setViewHolderData(componentItem);
                break;
            case ComponentType.TongLanHengFu:
                TongLanHengFuHolder tongLanHengFuHolder = convertView.getTag() instanceof TongLanHengFuHolder
                        ? (TongLanHengFuHolder) convertView.getTag() : new TongLanHengFuHolder(convertView);
                convertView.setTag(tongLanHengFuHolder);
                tongLanHengFuHolder.setViewHolderData(componentItem);
                break;
            case ComponentType.ScrollbroadcastStyle:
                ((HorseNightView) convertView).refreshData(getElementArticles(componentItem), componentItem,
                        componentItem.getTitle_type());
                break;
            case ComponentType.Scrollbroadcast:
                ((HorseNightTwoView) convertView).refreshData(getElementArticles(componentItem), componentItem,
                        componentItem.getTitle_type());
                break;
            // SliceLine and unknown widgets need no binding; the divider layout is shown as
            // inflated.
            default:
                break;
        }
    }

    /**
     * The component's "element" entries as articles.
     */
    protected List<ArticleItem> getElementArticles(ComponentItem componentItem) {
        List<ArticleItem> items = new ArrayList<>();
        // A missing orginDataObject or element array gives an empty list, not null. Entries that
        // are not JSON objects are skipped.
        JSONArray element = componentItem.orginDataObject != null
                ? componentItem.orginDataObject.optJSONArray("element") : null;
        for (int i = 0; element != null && i < element.length(); i++) {
            JSONObject json = element.optJSONObject(i);
            if (json != null) {
                items.add(ArticleItem.parse(json));
            }
        }
        return items;
    }

    /**
     * 宫格/分组宫格/等高组件: an optional title over a grid of the elements. Equal-height banners
     * show the element icons only, the other grids icon and name; a tap opens the element.
     */
    class GridComponentHolder extends BaseViewHolder implements AdapterView.OnItemClickListener {
        TextView componentTitle;
        EmbedGridView componentGridView;
        ComponentItem componentItem;
        /**
         * Holds the raw element JSON in grid order, so onItemClick can map a tapped position back
         * to the element it opens.
         */
        List<JSONObject> elements = new ArrayList<>();

        GridComponentHolder(View view) {
            super(view);
            componentTitle = (TextView) Utility.findViewById(view, R.id.componentTitle);
            componentGridView = (EmbedGridView) Utility.findViewById(view, R.id.componentGridView);
            componentGridView.setOnItemClickListener(this);
        }

        void setViewHolderData(ComponentItem item) {
            componentItem = item;
            // Cleared on every bind, because recycled rows reuse the holder.
            elements.clear();
            JSONArray element = item.orginDataObject != null ? item.orginDataObject.optJSONArray("element") : null;
            for (int i = 0; element != null && i < element.length(); i++) {
                if (element.optJSONObject(i) != null) {
                    elements.add(element.optJSONObject(i));
                }
            }
            // The title shows only when it is non-empty and title_type is not 3, and it is tinted
            // with the app's main color.
            if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle_type() != 3) {
                componentTitle.setVisibility(View.VISIBLE);
                componentTitle.setText(item.getTitle());
                componentTitle.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
            } else {
                componentTitle.setVisibility(View.GONE);
            }
            // A column count of 0 or less falls back to 4.
            int col = item.getCol() > 0 ? item.getCol() : 4;
            componentGridView.setNumColumns(col);
            // Example ratios: a 750 by 150 component gives a percent of 5.0. Without both sizes,
            // the column count is used, so 4 columns give 4.
            if (item.getWidget() == ComponentType.Equalbanner) {
                // The whole row keeps the component's width/height ratio.
                float percent = item.getWidth() > 0 && item.getHeight() > 0
                        ? item.getWidth() * 1f / item.getHeight() : col;
                List<ArticleItem> articles = new ArrayList<>();
                for (JSONObject json : elements) {
                    ArticleItem article = ArticleItem.parse(json);
                    // The article's own icon wins; otherwise the icon/logo/navigate chain of
                    // getElementIcon fills it.
                    if (TextUtils.isEmpty(article.getIcon())) {
                        article.setIcon(getElementIcon(json));
                    }
                    articles.add(article);
                }
                AssemblyEqualbannerAtapter equalbannerAtapter = new AssemblyEqualbannerAtapter(getContext(), percent, col);
                equalbannerAtapter.setListContentData(articles);
                componentGridView.setAdapter(equalbannerAtapter);
            } else {
                // Other grids bind the raw JSON list itself, so the cells and the click handler
                // index the same elements.
                GridCellAdaptor cellAdaptor = new GridCellAdaptor(getContext());
                cellAdaptor.setListContentData(elements);
                componentGridView.setAdapter(cellAdaptor);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The Equalbanner articles are built one per element in the same order, so this index
            // check and lookup hold for both grid kinds.
            if (position >= 0 && position < elements.size()) {
                ComponentClickUtils.OpenItemComponent(getContext(), componentItem, elements.get(position));
            }
        }
    }

    /**
     * 宫格单元: the element icon with its name.
     */
    static class GridCellAdaptor extends BaseAdaptor<JSONObject> {

        GridCellAdaptor(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only the cell view is reused. Its child views are looked up again on every call
            // because no holder is kept.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_component_gridcell, null);
            }
            NetImageViewX gridCellIcon = (NetImageViewX) Utility.findViewById(convertView, R.id.gridCellIcon);
            TextView gridCellTitle = (TextView) Utility.findViewById(convertView, R.id.gridCellTitle);
            JSONObject element = getItem(position);
            gridCellTitle.setText(getElementName(element));
            gridCellIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // The default picture is set before load, so a recycled cell is reset before the new
            // icon arrives.
            gridCellIcon.setDefaultRes();
            gridCellIcon.load(getElementIcon(element));
            return convertView;
        }
    }

    /**
     * An element is either an article or a link to a navigate; its picture is "icon" or "logo" of
     * the element, else of the navigate.
     */
    static String getElementIcon(JSONObject element) {
        // For example, {"logo":"a"} returns "a". An element with neither field but navigate
        // {"icon":"b"} returns "b". The navigate is consulted only when the element itself has no
        // icon or logo.
        String icon = element.optString("icon");
        if (TextUtils.isEmpty(icon)) {
            icon = element.optString("logo");
        }
        JSONObject navigate = element.optJSONObject("navigate");
        if (TextUtils.isEmpty(icon) && navigate != null) {
            icon = navigate.optString("icon");
            if (TextUtils.isEmpty(icon)) {
                icon = navigate.optString("logo");
            }
        }
        return icon;
    }

    /**
     * The order is the element title, then the navigate name, then the element name. For example,
     * {"navigate":{"name":"N"},"name":"E"} gives "N", because the navigate is tried before the
     * element's own name.
     */
    static String getElementName(JSONObject element) {
        String name = element.optString("title");
        JSONObject navigate = element.optJSONObject("navigate");
        if (TextUtils.isEmpty(name) && navigate != null) {
            name = navigate.optString("name");
        }
        if (TextUtils.isEmpty(name)) {
            name = element.optString("name");
        }
        return name;
    }
}
