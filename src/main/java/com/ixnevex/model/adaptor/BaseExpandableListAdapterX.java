package com.ixnevex.model.adaptor;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * Expandable list adapter over a list of group keys and a map from each key to its children.
 * Subclasses only build the group and child views.
 *
 * @param <Parent> list of group keys
 * @param <Child>  map from a group key to its children
 * @param <K>      group key
 * @param <E>      child item
 */
public abstract class BaseExpandableListAdapterX<Parent extends List<K>, Child extends Map<K, List<E>>, K, E>
        extends BaseExpandableListAdapter {
    protected Context mContext;
    protected Parent baseExpandableListParents;
    protected Child baseExpandableLisChilds;

    public BaseExpandableListAdapterX() {
    }

    public BaseExpandableListAdapterX(Context context) {
        this.mContext = context;
    }

    /**
     * Both collections are kept by reference, not copied.
     */
    public BaseExpandableListAdapterX(Parent baseExpandableListParents, Child baseExpandableLisChilds, Context context) {
        this.baseExpandableListParents = baseExpandableListParents;
        this.baseExpandableLisChilds = baseExpandableLisChilds;
        this.mContext = context;
    }

    public Parent getBaseExpandableListParents() {
        return baseExpandableListParents;
    }

    /**
     * The list is kept by reference; call notifyDataSetChanged after changing it.
     */
    public void setBaseExpandableListParents(Parent baseExpandableListParents) {
        this.baseExpandableListParents = baseExpandableListParents;
    }

    public Child getBaseExpandableLisChilds() {
        return baseExpandableLisChilds;
    }

    public void setBaseExpandableLisChilds(Child baseExpandableLisChilds) {
        this.baseExpandableLisChilds = baseExpandableLisChilds;
    }

    /**
     * The children of a group, or null when the group has none.
     */
    public List<E> getChildren(int groupPosition) {
        // With no map, every group counts as having no children.
        if (baseExpandableLisChilds == null) {
            return null;
        }
        // Children are looked up by the group key, so groups with equal keys share one list.
        return baseExpandableLisChilds.get(getGroup(groupPosition));
    }

    @Override
    public int getGroupCount() {
        // A null key list counts as zero groups.
        return baseExpandableListParents != null ? baseExpandableListParents.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<E> children = getChildren(groupPosition);
        return children != null ? children.size() : 0;
    }

    @Override
    public K getGroup(int groupPosition) {
        // groupPosition must be below getGroupCount().
        return baseExpandableListParents.get(groupPosition);
    }

    @Override
    public E getChild(int groupPosition, int childPosition) {
        List<E> children = getChildren(groupPosition);
        // A child position past the end gives null instead of throwing.
        return children != null && childPosition < children.size() ? children.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change when the data changes. hasStableIds returns false for
        // this reason.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is unique only within its group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be clicked.
        return true;
    }
}
