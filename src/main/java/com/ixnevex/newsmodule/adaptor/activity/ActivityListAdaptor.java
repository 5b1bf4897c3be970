/*
 * Binds ArticleItem rows of a news list into one of three activity layouts, and every row of one
 * adapter uses the same layout. The style comes from the catalog's style code given at
 * construction. getItemViewType maps that code to a view type, and getLayoutResID(int) maps the
 * type to the layout to inflate. setViewData then picks the matching view holder, creates it on
 * first use and caches it in the view's tag, so recycled views skip the lookup.
 */
package com.ixnevex.newsmodule.adaptor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;

public class ActivityListAdaptor
        extends NewsListItemBaseAdaptor<ArticleItem>
        implements InterfaceLayout {

    /**
     * Catalog style code. The catalog constructor overwrites it, with 0 when the catalog is null,
     * so only the empty and context-only constructors keep 1.
     */
    public int defaultStyle = 1;
    /**
     * Any positive value overrides defaultStyle in getItemViewType.
     */
    public int extraStyle = 0;

    public ActivityListAdaptor() {
    }

    public ActivityListAdaptor(Context context) {
        super(context);
    }

    public ActivityListAdaptor(Context context, CatalogItem catalogItem) {
        this(context);
        this.catalogItem = catalogItem;
        // Example: a catalog style of 2 gives view type 2 and the style3 layout. An unknown code
        // such as 5 falls back to the style1 type and layout in getItemViewType.
        this.defaultStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
    }

    @Override
    public int getLayoutResID() {
        // getView does not call this variant; it calls the int overload with the row's view type.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type does not depend on position, so a recycled view already has the right
        // layout and is only rebound.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(mContext).inflate(getLayoutResID(
                            getItemViewType(position)
                    ), null);
        }
        setViewData(getItem(position), convertView);
        return convertView;
    }

    public void setViewData(ArticleItem data, View convertView) {
        // Position 0 is passed because the type is the same for every row. The case labels are
        // DefaultStyle codes, which share the values 0 to 2 with the ItemTypeStyleIndex types
        // being compared.
        switch (getItemViewType(0)) {
            case ActvityListStyle.DefaultStyle.DefaultStyle1:
                // The holder is created on the first bind and stored as the view's tag, so later
                // binds of the same view reuse it.
                ActivityStyle1ViewHolder activityStyle1ViewHolder =
                        (ActivityStyle1ViewHolder) convertView.getTag();
                if (activityStyle1ViewHolder == null) {
                    activityStyle1ViewHolder =
                            new ActivityStyle1ViewHolder(convertView);
                    convertView.setTag(activityStyle1ViewHolder);
                }
                activityStyle1ViewHolder.setData(data);
                break;
            case ActvityListStyle.DefaultStyle.DefaultStyle2:
                ActivityStyle2ViewHolder activityStyle2ViewHolder =
                        (ActivityStyle2ViewHolder) convertView.getTag();
                if (activityStyle2ViewHolder == null) {
                    activityStyle2ViewHolder =
                            new ActivityStyle2ViewHolder(convertView);
                    convertView.setTag(activityStyle2ViewHolder);
                }
                activityStyle2ViewHolder.setData(data);
                break;
            case ActvityListStyle.DefaultStyle.DefaultStyle3:
                ActivityStyle3ViewHolder activityStyle3ViewHolder =
                        (ActivityStyle3ViewHolder) convertView.getTag();
                if (activityStyle3ViewHolder == null) {
                    activityStyle3ViewHolder =
                            new ActivityStyle3ViewHolder(convertView);
                    convertView.setTag(activityStyle3ViewHolder);
                }
                activityStyle3ViewHolder.setData(data);
                break;
        }

    }


    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A positive extraStyle takes precedence over whatever the catalog style is.
        if (this.extraStyle > 0) {
           return ActvityListStyle.ItemTypeStyleIndex.ExtraStyle1;
        }
        switch (defaultStyle) {
            case ActvityListStyle.DefaultStyle.DefaultStyle1:
                return ActvityListStyle.ItemTypeStyleIndex.DefaultStyle1;
            case ActvityListStyle.DefaultStyle.DefaultStyle2:
                return ActvityListStyle.ItemTypeStyleIndex.DefaultStyle2;
            case ActvityListStyle.DefaultStyle.DefaultStyle3:
                return ActvityListStyle.ItemTypeStyleIndex.DefaultStyle3;
            default:
                return ActvityListStyle.ItemTypeStyleIndex.DefaultStyle1;
        }
    }

    /**
     * Any type outside 0 to 2, including ExtraStyle1, falls through to the style1 layout.
     */
    public int getLayoutResID(int itemViewType) {
        switch (itemViewType) {
            case ActvityListStyle.ItemTypeStyleIndex.DefaultStyle1:
                return R.layout.aappfactory_adaptor_activity_list_style1;
            case ActvityListStyle.ItemTypeStyleIndex.DefaultStyle2:
                return R.layout.aappfactory_adaptor_activity_list_style2;
            case ActvityListStyle.ItemTypeStyleIndex.DefaultStyle3:
                return R.layout.aappfactory_adaptor_activity_list_style3;
        }
        return R.layout.aappfactory_adaptor_activity_list_style1;
    }
}
