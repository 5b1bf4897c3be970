/*
 * Adapts a drama catalog's articles either as a list or as a single grid. With catalog style 0,
 * each row is inflated from its item's layout and bound through the base class. Otherwise only row
 * 0 shows, holding a grid of the whole list. In list mode, setViewHolderData picks the extra, CMS
 * or default layout for an article and inflates its ViewStub the first time.
 */
package com.ixnevex.newsmodule.adaptor.drama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

public class DramanewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {


    public DramanewsListItemStyleAdaptor() {
        super();
    }

    public DramanewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public DramanewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Style 0 selects list mode, and any other value selects grid mode.
        if (catalogItem.getCatalogStyle() == 0) {
            if (convertView == null) {
                // A recycled convertView is reused without checking it came from the same layout.
                convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(getItem(position)), null);

            }
            decideViewHolderData(convertView, getItem(position), position);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_drama_griditem, null);

                DramaGridIitemViewHoder gridItemViewHolder = new DramaGridIitemViewHoder(convertView);
                convertView.setTag(gridItemViewHolder);
            }
            //承载数据的GridViewAdaptor
            DramaGridIitemViewHoder gridItemViewHolder = (DramaGridIitemViewHoder) convertView.getTag();
            // Every row gets the grid layout, but only row 0 is visible at full height. The other
            // rows are hidden and kept at 1 px, so the list shows one grid.
            switch (position) {
                case 0:
                    //只有第一个ItemView显示
                    convertView.setVisibility(View.VISIBLE);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
                default:
                    convertView.setVisibility(View.GONE);
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    convertView.setLayoutParams(param);
                    break;
            }
            // Every row binds the full mContentListData, so each one also reschedules the grid's
            // delayed re-layout.
            setGridItemData(gridItemViewHolder);
        }


        return convertView;
    }

    public void setGridItemData(DramaGridIitemViewHoder gridItemViewHolder) {
        gridItemViewHolder.DramaGridIitemViewHoder(mContentListData, mContext, catalogItem);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup parent, ArticleItem articleItem, int position) {
        // The row holder is cached in the parent's tag and built on first use.
        DramaNewsListViewHolder holder = (DramaNewsListViewHolder) parent.getTag();
        if (holder == null) {
            holder = new DramaNewsListViewHolder(parent);
            parent.setTag(holder);
        }
        setViewHolderData(parent, holder, articleItem);
    }

    public void setViewHolderData(View convertView, DramaNewsListViewHolder holder, ArticleItem articleItem) {

        // Hiding the CMS area first clears what a previous bind of this recycled row showed.
        holder.cmsFieldStyleHolder.hide();
        int extraStyle = 0;
        // A null catalogItem counts as style 0, so the extra style is never chosen.
        if (catalogItem != null) {
            extraStyle = catalogItem.getCatalogStyle();
        }
        if (extraStyle > 0) {
            // 展示扩展视频样式
            holder.extraVideoStyle.setVisibility(View.VISIBLE);
            holder.defaultVideoStyle.setVisibility(View.GONE);
            holder.hideExtraStyleAllChildView();

            // A ViewStub can inflate only once. Storing the inflated view in place of the stub
            // makes later binds skip this step.
            if (holder.extraStyleHolder.extraVideoStyleLayout1 instanceof ViewStub) {
                holder.extraStyleHolder.extraVideoStyleLayout1 = ((ViewStub) holder.extraStyleHolder.extraVideoStyleLayout1).inflate();
                holder.extraStyleHolder.initExtraVideoStyle1Holder();
            }
            setExtraStyleNewsItemData((ViewGroup) holder.extraStyleHolder.extraVideoStyleLayout1, holder.extraStyleHolder.extraVideoStyle1Holder, articleItem);
        } else if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
            holder.defaultVideoStyle.setVisibility(View.GONE);
            holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
        } else {
            holder.extraVideoStyle.setVisibility(View.GONE);

            // 延迟加载baseVideoStyleLayout
            if (holder.baseVideoStyleLayout instanceof ViewStub) {
                holder.baseVideoStyleLayout = ((ViewStub) holder.baseVideoStyleLayout).inflate();
                holder.initDefaultStyleHolder();
            }
            holder.defaultVideoStyle.setVisibility(View.VISIBLE);
            holder.hideDefaultStyleAllChildView();
            setBaseNewsItemData((ViewGroup) holder.baseVideoStyleLayout, holder.defaultStyleHolder, articleItem);
            // The label text is always replaced by the same string resource, and the play icon is
            // hidden.
            holder.defaultStyleHolder.newsTypeLabel.setText(convertView.getResources().getString(R.string.outgunned));
            holder.defaultStyleHolder.videoPlayIcon.setVisibility(View.GONE);

        }
    }

    @Override
    public int getLayoutResID() {
        //虚拟视频默认样式
        return R.layout.aappfactory_itemliststyle_video_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem item) {
        // Type 14 and every unlisted type use the video collection layout. Only type 10086 defers
        // to the base class choice.
        int layoutResId = R.layout.aappfactory_itemliststyle_video_collection;
        switch (item.getType()) {
            case 14:
                layoutResId = R.layout.aappfactory_itemliststyle_video_collection;
                break;
            case 10086:
                layoutResId = super.getLayoutResID(item);
                break;
        }

        return layoutResId;
    }
}
