/*
 * Provides the news list adaptor for the essence block. It handles group-photo rows itself and
 * leaves every other row type to NewsListItemStyleAdaptor. For group-photo rows it keeps a per-row
 * ViewHolder on the row view's tag. That ViewHolder pairs a group-photo adaptor fixed to style 3
 * with a photo holder whose multi-image part is cached on its own layout tag. Both are then
 * rebound for each index.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.groupimage.GroupPhotoNewsDefaultStyle4MutipleImgModeHolder;
import com.ixnevex.newsmodule.adaptor.groupimage.GroupPhotoNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.groupimage.PhotoImageNewsViewHolder;
import com.ixnevex.reslib.util.ViewHolder;

/**
 * 限定文件列表的样式
 */
public class CatalogEssenceNewsListAdaptor extends NewsListItemStyleAdaptor {

    public CatalogEssenceNewsListAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    public CatalogEssenceNewsListAdaptor() {
        super();
    }

    public CatalogEssenceNewsListAdaptor(Context context) {
        super(context);
    }

    @Override
    public void setViewHolderData(View convertView, int index, int tag) {
        // Tag 2 marks a multi-image row and goes to setGroupImgNewsHolderData so the essence style
        // applies. Every other tag uses the inherited handling.
        switch (tag) {
            case 2:// 多图片的时候的展示方式
                setGroupImgNewsHolderData(convertView, index, tag);// 这里单独处理风格
                break;
            default:
                super.setViewHolderData(convertView, index, tag);
                break;
        }
    }

    /**
     * 限定组图新闻在精华中单独展示
     */
    @Override
    public void setGroupImgNewsHolderData(View convertView, int index, int tag) {
        // A row view without a tag gets its adaptor and holder once, and recycled rows read them
        // back from the tag.
        if (convertView.getTag() == null) {
            ViewHolder<CatalogEssencePhotoNewsAdaptor, CatalogEssenceGroupNewsHolder> viewHolder = new ViewHolder<CatalogEssenceNewsListAdaptor.CatalogEssencePhotoNewsAdaptor, CatalogEssenceNewsListAdaptor.CatalogEssenceGroupNewsHolder>();
            CatalogEssencePhotoNewsAdaptor photoNewsAdaptor = new CatalogEssencePhotoNewsAdaptor(mContext, catalogItem);
            CatalogEssenceGroupNewsHolder bGroupNewsHolder = new CatalogEssenceGroupNewsHolder(convertView);
            viewHolder.setAdaptor(photoNewsAdaptor);
            viewHolder.setHolder(bGroupNewsHolder);
            convertView.setTag(viewHolder);
        }
        ViewHolder<CatalogEssencePhotoNewsAdaptor, CatalogEssenceGroupNewsHolder> viewHolder = (ViewHolder<CatalogEssencePhotoNewsAdaptor, CatalogEssenceGroupNewsHolder>) convertView
                .getTag();
        CatalogEssenceGroupNewsHolder photoImageNewsViewHolder = viewHolder
                .getHolder();
        CatalogEssencePhotoNewsAdaptor photoNewsAdaptor = viewHolder
                .getAdaptor();
        // catalogItem and the style are refreshed on every bind, because the outer adaptor's
        // catalogItem may change after the cached adaptor was built.
        photoNewsAdaptor.catalogItem = catalogItem;
        photoNewsAdaptor.setNewsListStyle();
        // Binds the item at index through the cached adaptor and holder.
        photoNewsAdaptor.setViewHolderData(convertView, photoImageNewsViewHolder,
                getItem(index));
    }

    /**
     * 限定文件列表的样式
     */
    class CatalogEssencePhotoNewsAdaptor extends GroupPhotoNewsListItemStyleAdaptor {
        public CatalogEssencePhotoNewsAdaptor(Context context,
                                              CatalogItem catalogItem) {
            super(context, catalogItem);
        }

        public CatalogEssencePhotoNewsAdaptor() {
            super();
        }

        public CatalogEssencePhotoNewsAdaptor(Context context) {
            super(context);
        }

        @Override
        public String getNewsTypeListStyle() {
            // Every group-photo row in this list uses style 3.
            return "3";// 固定使用样式3
        }
    }

    /**
     * A group-photo holder whose multi-image part is a MutipleImgHolder.
     */
    class CatalogEssenceGroupNewsHolder extends PhotoImageNewsViewHolder {
        public CatalogEssenceGroupNewsHolder(View view) {
            super(view);
        }

        @Override
        public void initMutipleImgHolder() {
            // The multi-image holder is built once per layout and stored on its tag. Later calls
            // read it back, so rebinding never rebuilds it.
            if (this.basePhotoGroupMutilpleImgLayout.getTag() == null) {
                defaultStyle4MutipleImgModeHolder = new MutipleImgHolder(basePhotoGroupMutilpleImgLayout);
                this.basePhotoGroupMutilpleImgLayout.setTag(defaultStyle4MutipleImgModeHolder);
            }
            defaultStyle4MutipleImgModeHolder = (MutipleImgHolder) this.basePhotoGroupMutilpleImgLayout.getTag();
        }

    }

    /**
     * Passes setPhotoGroupBaseStyleOnlyTitle unchanged to the base class.
     */
    class MutipleImgHolder extends GroupPhotoNewsDefaultStyle4MutipleImgModeHolder {
        public MutipleImgHolder(View view) {
            super(view);
        }

        @Override
        public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem item,
                                                    Context mContext, boolean isOfflineNews) {
            super.setPhotoGroupBaseStyleOnlyTitle(item, mContext, isOfflineNews);
        }
    }

}
