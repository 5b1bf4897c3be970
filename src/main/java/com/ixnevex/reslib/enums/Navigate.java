/*
 * Describes a navigation entry with its icons, sub-categories and location conditions, and moves
 * it between components by Android Parcel or Java serialization. Navigate and its nested
 * CategoryChildren each write their fields in writeToParcel and read them back in a Parcel
 * constructor. The two sequences must list the same fields in the same order, because Parcel data
 * carries no field names. Navigate nests its CategoryChildren list, and both nest LBSItem values
 * through their CREATOR objects.
 */
package com.ixnevex.reslib.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.reslib.model.LBSItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Name: 导航类
 */
public class Navigate implements Parcelable, Serializable {
    protected String category;//分类标识
    protected List<CategoryChildren> categoryChildren;//子分类列表
    /**
     * Starts as an empty list; the Parcel constructor replaces it with the list that was written.
     */
    protected ArrayList<String> icon = new ArrayList();//图标
    protected String id;//唯一标识
    protected String name;//全称
    protected String sname;//简称
    protected int style;//栏目类型
    protected LBSItem lbsItem;//地理位置条件
    protected ArrayList<LBSItem> lbsItemList;//地理位置条件列表
    /**
     * -1 lies outside the 0 to 2 codes listed here, so it differs from every listed restriction
     * type.
     */
    protected int lbs_ide = -1;//地理位置条件限制类型 {0:'不限', 1:'有', 2:'无'}

    public Navigate() {
    }


    /**
     * Reads in exactly the order writeToParcel writes: category, children, icons, id, name, sname,
     * style, lbsItem, lbsItemList, lbs_ide. A new field must be added at the same position in
     * both.
     */
    public Navigate(Parcel in) {
        category = in.readString();
        categoryChildren = in.createTypedArrayList(CategoryChildren.CREATOR);
        icon = in.createStringArrayList();
        id = in.readString();
        name = in.readString();
        sname = in.readString();
        style = in.readInt();
        // readParcelable needs a class loader that can find LBSItem, so the one that loaded
        // LBSItem is passed rather than relying on a default loader.
        lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
        lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
        lbs_ide = in.readInt();
    }

    public LBSItem getLbsItem() {
        return lbsItem;
    }

    public ArrayList<LBSItem> getLbsItemList() {
        return lbsItemList;
    }

    public int getLbs_ide() {
        return lbs_ide;
    }

    public void setLbsItem(LBSItem lbsItem) {
        this.lbsItem = lbsItem;
    }

    public void setLbsItemList(ArrayList<LBSItem> lbsItemList) {
        this.lbsItemList = lbsItemList;
    }

    public void setLbs_ide(int lbs_ide) {
        this.lbs_ide = lbs_ide;
    }

    /**
     * Parcel uses this to rebuild Navigate instances and arrays, for example when one is read back
     * from an Intent extra or a Bundle.
     */
    public static final Creator<Navigate> CREATOR = new Creator<Navigate>() {
        @Override
        public Navigate createFromParcel(Parcel in) {
            return new Navigate(in);
        }

        @Override
        public Navigate[] newArray(int size) {
            return new Navigate[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        // writeTypedList writes the list size, then each CategoryChildren through its own
        // writeToParcel. createTypedArrayList in the constructor reads them back with
        // CategoryChildren.CREATOR.
        dest.writeTypedList(categoryChildren);
        dest.writeStringList(icon);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(sname);
        dest.writeInt(style);
        dest.writeParcelable(lbsItem, flags);
        dest.writeTypedList(lbsItemList);
        dest.writeInt(lbs_ide);
    }

    /**
     * Sub-category entry with the same location fields as its parent but no icons or short name.
     * It keeps its own parcel layout.
     */
    public static class CategoryChildren implements Serializable, Parcelable {
        protected String category;//所属分类标识
        protected String id;//唯一标识
        protected String name;//名称
        protected int style;//栏目类型
        protected LBSItem lbsItem;//地理位置条件
        protected ArrayList<LBSItem> lbsItemList;//地理位置条件列表
        protected int lbs_ide = -1;//地理位置条件限制类型 {0:'不限', 1:'有', 2:'无'}


        public CategoryChildren() {
        }

        /**
         * The order here differs from Navigate's: style is read last, after lbs_ide, to match
         * writeToParcel below. Moving either line alone would shift every later read.
         */
        protected CategoryChildren(Parcel in) {
            category = in.readString();
            id = in.readString();
            name = in.readString();
            lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
            lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
            lbs_ide = in.readInt();
            style = in.readInt();
        }

        public LBSItem getLbsItem() {
            return lbsItem;
        }

        public ArrayList<LBSItem> getLbsItemList() {
            return lbsItemList;
        }

        public int getLbs_ide() {
            return lbs_ide;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getCategory() {
            return category;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStyle() {
            return style;
        }

        public static final Creator<CategoryChildren> CREATOR = new Creator<CategoryChildren>() {
            @Override
            public CategoryChildren createFromParcel(Parcel in) {
                return new CategoryChildren(in);
            }

            @Override
            public CategoryChildren[] newArray(int size) {
                return new CategoryChildren[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(category);
            dest.writeString(id);
            dest.writeString(name);
            // flags are passed on so LBSItem sees the same write flags as this object.
            dest.writeParcelable(lbsItem, flags);
            dest.writeTypedList(lbsItemList);
            dest.writeInt(lbs_ide);
            dest.writeInt(style);
        }
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryChildren(List<CategoryChildren> categoryChildren) {
        this.categoryChildren = categoryChildren;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }


    public void setStyle(int style) {
        this.style = style;
    }

    public List<CategoryChildren> getCategoryChildren() {
        return categoryChildren;
    }

    public ArrayList<String> getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSname() {
        return sname;
    }

    public int getStyle() {
        return style;
    }
}
