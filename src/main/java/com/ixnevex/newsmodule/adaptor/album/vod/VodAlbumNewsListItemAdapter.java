/*
 * Fills an expandable list whose groups are string titles and whose children are catalog items.
 * getGroupView and getChildView inflate a layout when no view is recycled, then hand the view to
 * setParentViewData or setChildViewData. Those methods bind data through a holder cached in the
 * view's tag. The groupOpend flag decides the group layout, the group type and whether a group is
 * bound at all, so it should be set before the list renders. Catalog style 10011 selects the audio
 * layout and holder, and every other style selects the video ones.
 */
package com.ixnevex.newsmodule.adaptor.album.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;
import java.util.Map;

public class VodAlbumNewsListItemAdapter extends BaseExpandableListAdapterX<List<String>, Map<String, List<CatalogItem>>, String, CatalogItem> {
    /**
     * When false, every group gets the empty title layout and type 0 and no data is bound. When
     * true, only groups with at least one child get the title layout and have data bound.
     */
    public boolean groupOpend = false;

    public VodAlbumNewsListItemAdapter() {
    }

    public VodAlbumNewsListItemAdapter(Context context) {
        super(context);
    }

    public VodAlbumNewsListItemAdapter(List<String> baseExpandableListParents, Map<String, List<CatalogItem>> baseExpandableLisChilds, Context context) {
        super(baseExpandableListParents, baseExpandableLisChilds, context);
    }

    public CatalogItem catalogItem;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The view is inflated without a parent, so the reuse path depends on getGroupType
        // returning a view of the same layout for this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getGroupViewItemResId(groupPosition), null);
        }
        setParentViewData(groupPosition, convertView);
        return convertView;
    }


    public void setParentViewData(int groupPosition, View GroupView) {
        // This test must match getGroupViewItemResId, so the tag holder is only built on a view
        // that really has the title, divider and guide mark views.
        if (groupOpend && getChildrenCount(groupPosition) > 0) {
            VodAlbumGroupViewHolder albumGroupViewHolder;
            if (GroupView.getTag() == null) {
                albumGroupViewHolder = new VodAlbumGroupViewHolder(GroupView);
                GroupView.setTag(albumGroupViewHolder);
            } else {
                albumGroupViewHolder = (VodAlbumGroupViewHolder) GroupView.getTag();
            }


            // The divider is hidden above the first group and above a group whose previous group
            // is empty. For groups [A:3, B:0, C:2], both A and C hide it; for [A:3, B:2], B shows
            // it.
            if (groupPosition == 0) {
                albumGroupViewHolder.parentDivider.setVisibility(View.GONE);
            } else {
                if (super.getChildrenCount(groupPosition - 1) == 0) {
                    albumGroupViewHolder.parentDivider.setVisibility(View.GONE);
                } else {
                    albumGroupViewHolder.parentDivider.setVisibility(View.VISIBLE);
                }
            }
            albumGroupViewHolder.albumGroupTitle.setText(getGroup(groupPosition));
            albumGroupViewHolder.albumGroupTitle.getPaint().setFakeBoldText(true);  //选中粗体
            // The guide mark's colour is read again from the server config on every bind, so a
            // changed main colour shows up on the next redraw.
            albumGroupViewHolder.guideMarkBG.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //第一步：判断convertView是否使用过的，没有，创建并返回，并给创建的convertView创建ViewHolder；有, 直接获取对应的ViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getChildItemViewResId(groupPosition, childPosition), null);
        }
        setChildViewData(groupPosition, childPosition, isLastChild, convertView);
        return convertView;
    }

    public void setChildViewData(int groupPosition, int childPosition, boolean isLastChild, View childView) {
        CatalogItem ctlItem = getChild(groupPosition, childPosition);
        // The style chosen here must match getChildType and getChildItemViewResId, otherwise a
        // recycled view's tag would hold a holder of the other class and the cast would fail.
        switch (ctlItem.getCatalogStyle()) {
            case 10011:
                VodAlbumAudioNewsListHolder albumAudioNewsListHodler;
                if (childView.getTag() == null) {
                    albumAudioNewsListHodler = new VodAlbumAudioNewsListHolder(childView);
                    childView.setTag(albumAudioNewsListHodler);
                } else {
                    albumAudioNewsListHodler = (VodAlbumAudioNewsListHolder) childView.getTag();
                }
                albumAudioNewsListHodler.setViewData(0, isLastChild, ctlItem);
                break;
            default: // 默认按视频处理(包含视频)
                VodAlbumVideoNewsListHolder albumVideoNewsListHodler;
                if (childView.getTag() == null) {
                    albumVideoNewsListHodler = new VodAlbumVideoNewsListHolder(childView);
                    childView.setTag(albumVideoNewsListHodler);
                } else {
                    albumVideoNewsListHodler = (VodAlbumVideoNewsListHolder) childView.getTag();
                }
                albumVideoNewsListHodler.setViewData(0, isLastChild, ctlItem);
                break;
        }
    }

    /**
     * There are two child types, audio (1) and everything else (0), so the list only recycles
     * views inflated from the same child layout.
     */
    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // This uses the same condition as getGroupViewItemResId, so each type always maps to one
        // layout.
        return groupOpend && getChildrenCount(groupPosition) > 0 ? 1 : 0;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        int childType = 0;
        CatalogItem ctlItem = getChild(groupPosition, childPosition);
        switch (ctlItem.getCatalogStyle()) {
            case 10011:
                childType = 1;
                break;
            default:
                childType = 0;
                break;
        }
        return childType;
    }

    public int getChildItemViewResId(int groupPosition, int childPosition) {
        CatalogItem ctlItem = getChild(groupPosition, childPosition);
        int childViewId = 0;
        // Style 10011 gets the audio collection layout and any other style gets the video one, in
        // step with getChildType.
        switch (ctlItem.getCatalogStyle()) {
            case 10011:
                childViewId = R.layout.aappfactory_itemliststyle_album_audiostyle_collection;
                break;
            default:
                childViewId = R.layout.aappfactory_itemliststyle_album_videostyle_collection;
                break;
        }
        return childViewId;
    }

    public int getGroupViewItemResId(int groupPosition) {
        return groupOpend && getChildrenCount(groupPosition) > 0 ? R.layout.aappfactory_album_grouptitle : R.layout.aappfactory_album_groupemptytitle;
    }
}
