/*
 * A catalog entry bean that travels between Android components as a Parcelable. It can also be
 * copied with clone. writeToParcel and CREATOR must handle the fields in exactly the same order,
 * because a Parcel carries no field names. A value read in the wrong position shifts every field
 * after it.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.reslib.model.LBSItem;

import java.util.ArrayList;

public class CatalogItem implements Parcelable,Cloneable {
	private String catid; // 栏目ID
	private int catalogStyle;
	private String iconurl; // 栏目ICON
	private String catname; // 栏目名称
	private String description; // 栏目描述
	private String parentId; // 父ID
	private String childids; // 子栏目ID
	private boolean havechildren; // 是否有子
	private String catalog_type;// 类型
	protected String catalogCode;
	
	protected String logo;
	protected LBSItem lbsItem;
	protected ArrayList<LBSItem> lbsItemList;
	/**
	 * 标识
	 */
	protected int lbs_ide;
	
	
	
	public int getLbs_ide() {
		return lbs_ide;
	}

	public void setLbs_ide(int lbs_ide) {
		this.lbs_ide = lbs_ide;
	}

	public ArrayList<LBSItem> getLbsItemList() {
		return lbsItemList;
	}

	public void setLbsItemList(ArrayList<LBSItem> lbsItemList) {
		this.lbsItemList = lbsItemList;
	}

	public LBSItem getLbsItem() {
		return lbsItem;
	}

	public void setLbsItem(LBSItem lbsItem) {
		this.lbsItem = lbsItem;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCatalogCode() {
		return catalogCode;
	}

	public void setCatalogCode(String catalogCode) {
		this.catalogCode = catalogCode;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String cataid) {
		this.catid = cataid;
	}

	public int getCatalogStyle() {
		return catalogStyle;
	}

	public void setCatalogStyle(int catalogStyle) {
		this.catalogStyle = catalogStyle;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String cataname) {
		this.catname = cataname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getChildids() {
		return childids;
	}

	public void setChildids(String childids) {
		this.childids = childids;
	}

	public boolean isHavechildren() {
		return havechildren;
	}

	public void setHavechildren(boolean havechildren) {
		this.havechildren = havechildren;
	}

	public String getCatalog_type() {
		return catalog_type;
	}

	public void setCatalog_type(String catalog_type) {
		this.catalog_type = catalog_type;
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(catid);
		dest.writeInt(catalogStyle);
		dest.writeString(iconurl);
		dest.writeString(catname);
		dest.writeString(description);
		dest.writeString(parentId);
		dest.writeString(childids);
		// The boolean is written with writeValue, which stores a type tag before the value. The
		// reader must therefore use readValue and cast the result to Boolean rather than reading
		// an int.
		dest.writeValue(havechildren);
		dest.writeString(catalog_type);
		dest.writeString(catalogCode);
		dest.writeString(logo);
		// A null lbsItem is written as a null marker, and readParcelable gives back null for it.
		dest.writeParcelable(lbsItem, flags);
		dest.writeTypedList(lbsItemList);
		dest.writeInt(lbs_ide);
		

	}

	
	/**
	 * Rebuilds an item through its setters in the same sequence writeToParcel used.
	 */
	public static final Parcelable.Creator<CatalogItem> CREATOR = new Parcelable.Creator<CatalogItem>() {
		public CatalogItem[] newArray(int size) {
			return new CatalogItem[size];
		}

		public CatalogItem createFromParcel(Parcel in) {

			CatalogItem item = new CatalogItem();
			item.setCatid(in.readString());
			item.setCatalogStyle(in.readInt());
			item.setIconurl(in.readString());
			item.setCatname(in.readString());
			item.setDescription(in.readString());
			item.setParentId(in.readString());
			item.setChildids(in.readString());
			// The Boolean is unboxed when it is passed to the primitive setter.
			item.setHavechildren((Boolean) in.readValue(getClass()
					.getClassLoader()));
			item.setCatalog_type(in.readString());
			item.setCatalogCode(in.readString());
			item.setLogo(in.readString());
			LBSItem lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
			item.setLbsItem(lbsItem);
			// A fresh list is always filled here, so a null lbsItemList on the sending side
			// arrives as an empty list.
			ArrayList<LBSItem> lbsItemList=new ArrayList<LBSItem>();
			in.readTypedList(lbsItemList, LBSItem.CREATOR);
			item.setLbsItemList(lbsItemList);
			item.setLbs_ide(in.readInt());
			return item;
		}
	};
	/**
	 * super.clone makes a shallow copy, so the clone shares the same lbsItem and lbsItemList
	 * objects as the original. Changing the list through either one affects both.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		Object object=this;
		try {
			object = super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
}
