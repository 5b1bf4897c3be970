/*
 * Renders photo-group news rows, choosing for each item among a CMS custom style, one of the
 * catalog's extra styles, or the base style. setNewsTypeViewHolderData reuses or creates the
 * PhotoImageNewsViewHolder kept as the row's tag, then setViewHolderData picks the branch: a
 * positive catalog style goes to setExtraStyle, otherwise a nonzero CMS custom type, otherwise
 * setBaseStyle. Each sub-layout starts as a ViewStub and is inflated on first use, after which a
 * holder init method builds and caches its child holder. Under catalog style 3,
 * notifyDataSetChanged and notifyDataSetInvalidated first stamp every item's extendField with a
 * type cycling every four rows, which setExtraStyle reads while binding.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class GroupPhotoNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor
{

    public GroupPhotoNewsListItemStyleAdaptor()
    {
        super();
    }

    public GroupPhotoNewsListItemStyleAdaptor(Context context)
    {
        super(context);
    }

    public GroupPhotoNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem)
    {
        super(context, catalogItem);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem articleItem, int position)
    {
        // A recycled row already carries its holder as the tag, so the view lookups run only once
        // per row view.
        PhotoImageNewsViewHolder imageNewsholder = (PhotoImageNewsViewHolder) convertView.getTag();
        if (imageNewsholder == null) {
            imageNewsholder = new PhotoImageNewsViewHolder(convertView);
            convertView.setTag(imageNewsholder);
        }
        setViewHolderData(convertView, imageNewsholder, articleItem);
    }

    public void setViewHolderData(View convertView, PhotoImageNewsViewHolder holder, ArticleItem articleItem)
    {
        // The CMS views are hidden first so that a recycled row that last showed a CMS style does
        // not keep it when another branch is chosen.
        holder.cmsFieldStyleHolder.hide();
        // A null catalog counts as style 0, which sends the item to the CMS or base branch.
        int extraStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        if (extraStyle > 0)
            setExtraStyle(holder, articleItem, extraStyle);
        else {
            if (articleItem.getCmsCustomStyle() != null && articleItem.getCmsCustomStyle().getType() != 0) {
                holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem);
            } else {
                setBaseStyle(holder, articleItem, showComment);
            }
        }
    }

    public void setExtraStyle(PhotoImageNewsViewHolder holder, ArticleItem articleItem, int extraStyle)
    {
        holder.extraPhotoGroupStyle.setVisibility(View.VISIBLE);
        // Every extra sub-layout is hidden so that a recycled row shows only the one made visible
        // below; a positive style other than 1, 2 or 3 leaves them all hidden.
        holder.hideExtraStyleAllChildView();
        holder.defaultPhotoGroupStyle.setVisibility(View.GONE);
        // 额外样式1
        if (extraStyle == 1) {
            setPhotoGroupExtraStyle1(holder.extraStyleHolder, articleItem, true);
        }
        // 额外样式2
        else if (extraStyle == 2) {
            setPhotoGroupExtraStyle2(holder.extraStyleHolder, articleItem, true);
        }
        // 混合模式
        else if (extraStyle == 3) {
            // The cast relies on extendField having been set by setExtraStyleExtendField. For
            // example, type 3 draws style 2 with isLeftBigImgMode false, and type 4 draws style 1
            // without its bottom part. A type outside 1 to 4 fills nothing, and a null extendField
            // falls back to the base style.
            if (articleItem.extendField != null) {
                GroupImgItemExtendsType extGroupImgItemExtendsType = ((GroupImgItemExtendsType) articleItem.extendField);
                switch (extGroupImgItemExtendsType.type) {
                    case 1:
                        setPhotoGroupExtraStyle1(holder.extraStyleHolder, articleItem, true);
                        break;
                    case 2:
                        setPhotoGroupExtraStyle2(holder.extraStyleHolder, articleItem, true);
                        break;
                    case 3:
                        setPhotoGroupExtraStyle2(holder.extraStyleHolder, articleItem, false);
                        break;
                    case 4:
                        setPhotoGroupExtraStyle1(holder.extraStyleHolder, articleItem, false);
                        break;
                }
            } else {
                setBaseStyle(holder, articleItem, showComment);
            }
        }
    }

    public void setBaseStyle(PhotoImageNewsViewHolder holder, ArticleItem articleItem, boolean showComment)
    {
        holder.extraPhotoGroupStyle.setVisibility(View.GONE);
        holder.defaultPhotoGroupStyle.setVisibility(View.VISIBLE);
        holder.hideDefaultStyleAllChildView();
        // The server config value "3" selects the title-only multi-image layout, and any other
        // value selects the single-image layout.
        if ("3".equals(getNewsTypeListStyle())) {
            setPhotoGroupBaseStyleOnlyTitle(articleItem, holder);
        } else {
            // inflate() puts the real view in place of the stub, and the field is reassigned to
            // it, so this check fails on later binds and the holder is built only once.
            if (holder.basePhotoGroupSingleImgLayout instanceof ViewStub) {
                holder.basePhotoGroupSingleImgLayout = ((ViewStub) holder.basePhotoGroupSingleImgLayout).inflate();
                holder.initSingleImgLayoutHolder();
            }
            setBaseNewsItemData((ViewGroup) holder.basePhotoGroupSingleImgLayout, holder.defaultSingleImgStyleHolder, articleItem);
        }
    }

    public void setPhotoGroupExtraStyle1(GroupPhotoNewsExtraStyleHolder holder, ArticleItem articleItem, boolean showBottom)
    {
        // On a recycled row the layout is already inflated and was hidden by
        // hideExtraStyleAllChildView, so it only has to be shown again.
        if (holder.extraPhotoGroupStyleLayout1 instanceof ViewStub) {
            // 当前布局未载入，载入布局
            holder.extraPhotoGroupStyleLayout1 = ((ViewStub) holder.extraPhotoGroupStyleLayout1).inflate();
            holder.initExtraStyleLayout1Holder();
        } else
            holder.extraPhotoGroupStyleLayout1.setVisibility(View.VISIBLE);
        holder.extraPhotoGroupStyle1ViewHolderTag.setPhotoGroupExtraStyle(mContext, articleItem, showBottom);
    }

    public void setPhotoGroupExtraStyle2(GroupPhotoNewsExtraStyleHolder holder, ArticleItem articleItem, boolean isLeftBigImgMode)
    {
        if (holder.extraPhotoGroupStyleLayout2 instanceof ViewStub) {
            // 当前布局未载入，载入布局
            holder.extraPhotoGroupStyleLayout2 = ((ViewStub) holder.extraPhotoGroupStyleLayout2).inflate();
            holder.initExtraStyleLayout2Holder();
        } else
            holder.extraPhotoGroupStyleLayout2.setVisibility(View.VISIBLE);
        holder.extraPhotoGroupStyle2ViewHolderTag.setPhotoGroupExtraStyle(mContext, articleItem, isLeftBigImgMode);
    }

    public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem articleItem, PhotoImageNewsViewHolder holder)
    {
        if (holder.basePhotoGroupMutilpleImgLayout instanceof ViewStub) {
            // 当前布局未载入，载入布局
            holder.basePhotoGroupMutilpleImgLayout = ((ViewStub) holder.basePhotoGroupMutilpleImgLayout).inflate();
            holder.initMutipleImgHolder();
        }
        // Visibility is set on both paths because hideDefaultStyleAllChildView has just hidden
        // this layout.
        holder.basePhotoGroupMutilpleImgLayout.setVisibility(View.VISIBLE);
        holder.defaultStyle4MutipleImgModeHolder.setPhotoGroupBaseStyleOnlyTitle(articleItem, mContext, showComment);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, ArticleItem item)
    {
        // A null item leaves the holder's views unchanged.
        if (item != null)
            holder.setBaseNewsItemData(convertView, item, showComment, isLeftImgMode);
    }

    @Override
    public int getLayoutResID()
    {
        return R.layout.aappfactory_itemliststyle_group_photo_collection;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // The types are stamped before super notifies, so the rebinding pass that follows reads
        // up-to-date values.
        setExtraStyleExtendField();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated()
    {
        setExtraStyleExtendField();
        super.notifyDataSetInvalidated();
    }

    protected void setExtraStyleExtendField()
    {
        int extraStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        if (extraStyle == 3) {
            int extraIndex = 0;
            // extraIndex restarts at every multiple of 4, so row i gets TypeReflected[i % 4]: rows
            // 0 to 3 take indices 0 to 3, and row 4 starts again at 0. An item's existing
            // extendField object is reused, and a new one is attached only when it is null.
            for (int i = 0; i < getCount(); i++) {
                ArticleItem item = getItem(i);
                GroupImgItemExtendsType extGroupImgItemExtendsType = (GroupImgItemExtendsType) item.extendField;
                if (extGroupImgItemExtendsType == null) {
                    extGroupImgItemExtendsType = new GroupImgItemExtendsType();
                }
                if (i % 4 == 0) {
                    extraIndex = 0;
                }
                extGroupImgItemExtendsType.type = GroupImgItemExtendsType.TypeReflected[extraIndex];
                item.extendField = extGroupImgItemExtendsType;
                extraIndex++;
            }
        }
    }

    public String getNewsTypeListStyle()
    {
        // The config is read again on every call, so each bind uses the current server setting.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_images();
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem)
    {
        // Only type 10086 uses the base class's layout, and every other type, including 2, uses
        // the photo-group layout.
        switch (articleItem.getType()) {
            case 2:
                return R.layout.aappfactory_itemliststyle_group_photo_collection;
            case 10086:
                return super.getLayoutResID(articleItem);
            default:
                return R.layout.aappfactory_itemliststyle_group_photo_collection;
        }
    }
}
