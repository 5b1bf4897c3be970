/*
 * Shows a live album as an expandable list whose groups are title strings and whose children are
 * the articles under each title. When groupOpend is set and a group has children, the group row
 * uses a title layout with a divider and a color bar; otherwise it uses an empty title layout.
 * Child rows follow the catalog style: style 1 collapses each group into one grid row listing all
 * its articles, and style 2 uses an extra live layout. Any other style picks a CMS or default
 * layout per article. Each layout chooser is paired with a type method, so recycled views keep a
 * matching layout and holder in their tag.
 */
package com.ixnevex.newsmodule.adaptor.album.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsDefaultStyleHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsExtraStyle2LayoutHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;
import java.util.Map;

public class LiveAlbumNewsListAdaprer
        extends BaseExpandableListAdapterX<List<String>, Map<String, List<ArticleItem>>, String, ArticleItem> {


    /**
     * Read on every bind. Its style decides child counts, child types and layouts, and it is
     * passed to the grid adapter and to click handling.
     */
    public CatalogItem catalogItem;

    /**
     * While this stays at its default of false, every group uses the empty title layout and
     * setParentViewData binds nothing.
     */
    public boolean groupOpend = false;

    public LiveAlbumNewsListAdaprer() {
    }

    public LiveAlbumNewsListAdaprer(Context context) {
        super(context);
    }

    public LiveAlbumNewsListAdaprer(List<String> baseExpandableListParents, Map<String, List<ArticleItem>> baseExpandableLisChilds, Context context) {
        super(baseExpandableListParents, baseExpandableLisChilds, context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // getGroupType tests the same condition as getGroupViewItemResId, so a recycled group
            // view already has the right layout.
            convertView = LayoutInflater.from(mContext).inflate(getGroupViewItemResId(groupPosition), null);
        }
        setParentViewData(groupPosition, convertView);
        return convertView;
    }

    public void setParentViewData(int groupPosition, View convertView) {
        // super.getChildrenCount gives the real article count; the override reports 1 for every
        // group under catalog style 1.
        if (groupOpend && super.getChildrenCount(groupPosition) > 0) {
            LiveAlbumGroupViewHolder liveAlbumGroupViewHolder = null;
            if (convertView.getTag() == null) {
                liveAlbumGroupViewHolder = new LiveAlbumGroupViewHolder(convertView);
                convertView.setTag(liveAlbumGroupViewHolder);
            } else {
                liveAlbumGroupViewHolder = (LiveAlbumGroupViewHolder) convertView.getTag();
            }
            // Example with child counts 3, 0, 2, 4: group 0 hides the divider and group 1 gets the
            // empty layout unbound. Group 2 hides the divider because group 1 is empty, and group
            // 3 shows it.
            if (groupPosition == 0) {
                liveAlbumGroupViewHolder.parentDivider.setVisibility(View.GONE);
            } else if (super.getChildrenCount(groupPosition - 1) == 0) {
                liveAlbumGroupViewHolder.parentDivider.setVisibility(View.GONE);
            } else {
                liveAlbumGroupViewHolder.parentDivider.setVisibility(View.VISIBLE);
            }
            liveAlbumGroupViewHolder.albumGroupTitle.setText(getGroup(groupPosition));
            liveAlbumGroupViewHolder.albumGroupTitle.getPaint().setFakeBoldText(true);
            // The color bar takes the main color from the app server config on each bind.
            liveAlbumGroupViewHolder.guideMarkBG.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout comes from getChildItemViewResId, which agrees with getChildType, so the
            // tag casts below meet the holder type the view was created with.
            convertView = LayoutInflater.from(mContext).inflate(getChildItemViewResId(groupPosition, childPosition), null);
        }
        setChildViewData(groupPosition, childPosition, isLastChild, convertView);
        return convertView;
    }

    public void setChildViewData(int groupPosition, int childPosition, boolean isLastChild, View convertView) {
        // Under style 1 this is only the first article and goes unused, because the grid reads the
        // group's full list instead.
        ArticleItem articleData = getChild(groupPosition, childPosition);
        // Catalog style 1 draws the whole group as one grid row; style 2 uses the extra live
        // layout; any other style uses the per-item CMS or default binding below.
        if (catalogItem != null && (catalogItem.getCatalogStyle() == 1 || catalogItem.getCatalogStyle() == 2)) {
            switch (catalogItem.getCatalogStyle()) {
                case 2:
                    LiveNewsExtraStyle2LayoutHolder liveNewsExtraStyle2LayoutHolder = (LiveNewsExtraStyle2LayoutHolder) convertView.getTag();
                    if (liveNewsExtraStyle2LayoutHolder == null) {
                        liveNewsExtraStyle2LayoutHolder = new LiveNewsExtraStyle2LayoutHolder(convertView);
                        convertView.setTag(liveNewsExtraStyle2LayoutHolder);
                    }
                    liveNewsExtraStyle2LayoutHolder.setExtraLiveStyleItemData(articleData);
                    break;
                case 1:
                    // The whole group list goes to the grid, because getChildrenCount gives style
                    // 1 a single child row per group.
                    List<ArticleItem> contentData = getChildren(groupPosition);
                    GridStyleHolder gridStyleHolder = (GridStyleHolder) convertView.getTag();
                    if (gridStyleHolder == null) {
                        gridStyleHolder = new GridStyleHolder(convertView);
                        convertView.setTag(gridStyleHolder);
                    }
                    gridStyleHolder.setGridAdapter(contentData, catalogItem);
                    // An empty group still gets its one grid row, which is given no padding. A
                    // filled grid gets the side margin and the dime_twenty dimension above and
                    // below.
                    if (contentData.size() == 0) {
                        convertView.setPadding(0, 0, 0, 0);
                    } else {
                        int padding_lr = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
                        int padding_tb = mContext.getResources().getDimensionPixelSize(R.dimen.dime_twenty);
                        convertView.setPadding(padding_lr, padding_tb, padding_lr, padding_tb);
                    }
                    break;
            }
        } else if (articleData != null && articleData.getCmsCustomStyle() != null &&
                articleData.getCmsCustomStyle().getType() != 0) {
            CMSFieldStyleHolder cmsFieldStyleHolder = (CMSFieldStyleHolder) convertView.getTag();
            if (cmsFieldStyleHolder == null) {
                cmsFieldStyleHolder = new CMSFieldStyleHolder(convertView);
                convertView.setTag(cmsFieldStyleHolder);
            }
            cmsFieldStyleHolder.needInflate = false;
            cmsFieldStyleHolder.setCMSFieldStyle(articleData);
        } else {
            LiveNewsDefaultStyleHolder liveNewsDefaultStyleHolder = (LiveNewsDefaultStyleHolder) convertView.getTag();
            if (liveNewsDefaultStyleHolder == null) {
                liveNewsDefaultStyleHolder = new LiveNewsDefaultStyleHolder(convertView);
                convertView.setTag(liveNewsDefaultStyleHolder);
            }
            // Both flags are read from the app server config on each bind. Left image mode is on
            // only when content_list equals "1".
            boolean isShowComment = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isAllowShowComment();
            boolean isLeftImgMode = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list());
            liveNewsDefaultStyleHolder.setBaseNewsItemData((ViewGroup) convertView, articleData, isShowComment, isLeftImgMode);
        }
    }

    @Override
    public int getChildTypeCount() {
        // The child types are 0 default, 1 grid, 2 extra live style 2 and 3 CMS field, and
        // getChildType returns only these.
        return 4;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Style 1 reports one child per group, even for an empty group, because that row is the
        // grid holding all of the group's articles.
        if ( catalogItem != null && catalogItem.getCatalogStyle() == 1) {
            return 1;
        }else{
            return super.getChildrenCount(groupPosition);
        }
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Returns 1 for a group drawn with the title layout and 0 for the empty title layout,
        // matching getGroupViewItemResId.
        return groupOpend && super.getChildrenCount(groupPosition) > 0 ? 1 : 0;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Catalog styles 1 and 2 fix the type for every child. For other styles each article's CMS
        // custom style decides, and a missing style or a type of 0 gives the default type.
        if (catalogItem != null && catalogItem.getCatalogStyle() > 0) {
            if (catalogItem.getCatalogStyle() == 1) {
                return 1;
            } else if (catalogItem.getCatalogStyle() == 2) {
                return 2;
            }
        }
        boolean flag = false;
        ArticleItem articleData = getChild(groupPosition, childPosition);
        flag = articleData != null && articleData.getCmsCustomStyle() != null &&
                articleData.getCmsCustomStyle().getType() != 0;
        return flag ? 3 : 0;
    }

    public int getGroupViewItemResId(int groupPosition) {
        /**
         * 0: 默认视图
         * 1: 分组展开视图
         */
        return groupOpend && super.getChildrenCount(groupPosition) > 0 ? R.layout.aappfactory_album_grouptitle :
                R.layout.aappfactory_album_groupemptytitle;
    }

    public int getChildItemViewResId(int groupPosition, int childPosition) {
        // A positive style other than 1 or 2 falls through to the per-item CMS or default layout,
        // and setChildViewData binds it the same way.
        if (catalogItem != null && catalogItem.getCatalogStyle() > 0) {
            switch (catalogItem.getCatalogStyle()) {
                case 1:
                    return R.layout.aappfactory_livechannellist_headergrid;
                case 2:
                    return R.layout.aappfactory_itemliststyle_extraliveliststyle2;
            }
        }
        boolean flag = false;
        ArticleItem articleData = getChild(groupPosition, childPosition);
        flag = articleData != null && articleData.getCmsCustomStyle() != null &&
                articleData.getCmsCustomStyle().getType() != 0;
        return flag ? R.layout.aappfactory_itemliststyle_cmsfieldstyle_collection : R.layout.aappfactory_itemliststyle_basedefaultstyle;
    }

    /**
     * Holder for the style 1 row. The constructor casts itemView to EmbedGridView, so the root of
     * the headergrid layout must be that grid.
     */
    class GridStyleHolder extends BaseViewHolder implements AdapterView.OnItemClickListener {

        EmbedGridView gridView;

        public LiveNewsListItemStyleAdaptor adaptor;


        public GridStyleHolder(View itemView) {
            super(itemView);
            gridView = (EmbedGridView) itemView;
            // Each grid row view gets its own inner adapter, created once here and kept when the
            // view is recycled.
            adaptor = new LiveNewsListItemStyleAdaptor(LiveAlbumNewsListAdaprer.this.mContext);
            adaptor.setNewsListStyle();
            gridView.setAdapter(adaptor);
            gridView.setOnItemClickListener(this);
        }

        public void setGridAdapter(List<ArticleItem> data, CatalogItem catalogItem) {
            // Swaps in the group's articles and the catalog, then notifies the grid so it redraws
            // with the new list.
            adaptor.catalogItem = catalogItem;
            adaptor.setListContentData(data);
            adaptor.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is within the grid, so the item comes from the inner adapter. A null
            // item is ignored; any other item opens with its own type and the outer adapter's
            // catalog.
            ArticleItem item = adaptor.getItem(position);
            if (item != null) {
                NewsItemClickUtils.OpenItemNewsHandle(LiveAlbumNewsListAdaprer.this.mContext, item.getType(), item,
                        LiveAlbumNewsListAdaprer.this.catalogItem);
            }
        }
    }
}
