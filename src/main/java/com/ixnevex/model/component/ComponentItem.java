/*
 * Holds one layout component read from a JSON object, as flat public fields with getters and
 * setters. parse fills every field from a JSONObject and keeps both the object and its text, while
 * setOrginData takes only widget from the text. The item can be sent through a Parcel, where
 * writeToParcel and CREATOR must keep the same field order, and clone gives a shallow copy. Colors
 * are kept with a leading '#'.
 */
package com.ixnevex.model.component;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentItem implements Parcelable, Cloneable {

	/**
	 * Taken from the "widget" key by both setOrginData and parse.
	 */
	public int widget;

	public int source;
	public int element_count;
	public String icon;
	public String title;
	public String color;

	/**
	 * Raw JSON text of the component; setOrginData also pulls widget from it.
	 */
	public String orginData;
	public int width;
	public int height;
	public int title_type;
	public int text_align;
	public int have_big;
	public int big_title;
	public int display;

	public int col;

	public int category;
	public int show_more;
	public int page;
	public int row;

	public String element;
	public int id;
	public String name;// 名称
	public String logo;
	public int style;
	public String sname;
	public int navigate_id;

	public int nid;
	public String url;
	public int type;
	public int tag;

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getElement_count() {
		return element_count;
	}

	public void setElement_count(int element_count) {
		this.element_count = element_count;
	}

	public int getBig_title() {
		return big_title;
	}

	public void setBig_title(int big_title) {
		this.big_title = big_title;
	}

	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public int getHave_big() {
		return have_big;
	}

	public void setHave_big(int have_big) {
		this.have_big = have_big;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public int getNavigate_id() {
		return navigate_id;
	}

	public void setNavigate_id(int navigate_id) {
		this.navigate_id = navigate_id;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getShow_more() {
		return show_more;
	}

	public void setShow_more(int show_more) {
		this.show_more = show_more;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitle_type() {
		return title_type;
	}

	public void setTitle_type(int title_type) {
		this.title_type = title_type;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getColor() {
		// Adds a missing '#' and stores the result, so later reads return the prefixed value
		// unchanged.
		if (!color.contains("#")) {
			color = "#" + color;
		}

		return color;
	}

	public void setColor(String color) {
		// Null or empty falls back to the fixed default; e.g. "ff0000" becomes "#ff0000" while
		// "#ff0000" is kept.
		this.color = TextUtils.isEmpty(color) ? "00000000" : color;
		if (!this.color.contains("#")) {
			this.color = "#" + this.color;
		}
	}

	public int getText_align() {
		return text_align;
	}

	public void setText_align(int text_align) {
		this.text_align = text_align;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public String getOrginData() {
		return orginData;
	}

	public void setOrginData(String orginData) {

		// If the text is not valid JSON the trace is printed, widget keeps its old value and the
		// text is still stored; a missing "widget" key sets widget to 0.
		try {
			JSONObject orginObj = new JSONObject(orginData);

			this.setWidget(orginObj.optInt("widget"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.orginData = orginData;
	}

	public int getWidget() {
		return widget;
	}

	public void setWidget(int widget) {
		this.widget = widget;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parsed form of orginData set by parse; after a parcel round trip it is a new JSONObject
	 * rebuilt from its text.
	 */
	public JSONObject orginDataObject;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads these values back in exactly this order, so a new field must go
		// in at the same position in both.
		dest.writeInt(this.widget);
		// Concatenation turns a null orginData into the text "null", which is what the reader gets
		// back.
		dest.writeString("" + this.orginData);
		dest.writeInt(this.width);
		dest.writeString(this.title);
		dest.writeInt(this.height);
		dest.writeInt(this.title_type);
		dest.writeInt(this.text_align);
		dest.writeString(this.icon);
		dest.writeString(this.color);
		dest.writeInt(this.row);
		dest.writeInt(this.col);

		dest.writeInt(this.page);
		dest.writeInt(this.id);
		dest.writeString(this.element);
		dest.writeString(this.logo);
		dest.writeString(this.name);
		dest.writeInt(this.style);
		dest.writeString(this.sname);
		dest.writeInt(this.category);
		dest.writeInt(this.show_more);
		dest.writeInt(this.navigate_id);
		dest.writeInt(this.nid);
		dest.writeString(this.url);
		dest.writeInt(this.type);
		dest.writeInt(this.tag);
		dest.writeInt(this.big_title);
		dest.writeInt(this.display);
		dest.writeInt(this.have_big);
		dest.writeInt(this.element_count);
		// Written as its JSON text with writeValue, so the reader needs a class loader to restore it.
		dest.writeValue(orginDataObject == null ? null : orginDataObject.toString());

		dest.writeInt(this.source);
	}

	/**
	 * Rebuilds an item from a parcel mostly through the setters, which keeps the color
	 * normalisation of setColor.
	 */
	public static final Parcelable.Creator<ComponentItem> CREATOR = new Parcelable.Creator<ComponentItem>() {

		@Override
		public ComponentItem[] newArray(int size) {
			return new ComponentItem[size];
		}

		@Override
		public ComponentItem createFromParcel(Parcel source) {
			ComponentItem cli = new ComponentItem();
			cli.setWidget(source.readInt());
			// Set directly, not through setOrginData, so the widget value read above is not
			// overwritten by parsing the text.
			cli.orginData = source.readString();
			cli.setWidth(source.readInt());
			cli.setTitle(source.readString());
			cli.setHeight(source.readInt());
			cli.setTitle_type(source.readInt());
			cli.setText_align(source.readInt());
			cli.setIcon(source.readString());
			// setColor normalises again, so the read color always has '#' and a null one becomes
			// the default.
			cli.setColor(source.readString());
			cli.setRow(source.readInt());
			cli.setCol(source.readInt());
			cli.setPage(source.readInt());
			cli.setId(source.readInt());
			cli.setElement(source.readString());
			cli.setLogo(source.readString());
			cli.setName(source.readString());
			cli.setStyle(source.readInt());
			cli.setSname(source.readString());
			cli.setCategory(source.readInt());
			cli.setShow_more(source.readInt());
			cli.setNavigate_id(source.readInt());
			cli.setNid(source.readInt());
			cli.setUrl(source.readString());
			cli.setType(source.readInt());
			cli.setTag(source.readInt());
			cli.setBig_title(source.readInt());
			cli.setDisplay(source.readInt());
			cli.setHave_big(source.readInt());
			cli.setElement_count(source.readInt());

			// A failure is only logged, leaving orginDataObject null before source is read.
			try {
				ClassLoader loader = JSONObject.class.getClassLoader();
				Object json = source.readValue(loader);
				// The value is the JSON text, cast to String and parsed into a new object.
				cli.orginDataObject = json == null ? null : new JSONObject((String) json);
			} catch (Exception e) {

				Log.d("ArticleItem", "read componentItem parcle exception" + e);
			}

			// source comes last because writeToParcel writes it after the JSON value.
			cli.setSource(source.readInt());

			return cli;
		}
	};

	@Override
	public Object clone() {
		// Starts as this, so if super.clone throws the caller gets the same instance; on success
		// the shallow copy shares orginDataObject with the original.
		Object o = this;
		try {
			o = super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Fills every field with opt getters, so a missing key gives 0 or an empty string; e.g. no
	 * "color" key yields "" and setColor stores the default. Returns this for chaining.
	 */
	public ComponentItem parse(JSONObject ordata) {
		// Assigned directly, so the text is not parsed again as setOrginData would.
		this.orginData = "" + ordata;
		this.orginDataObject = ordata;
		Log.i("msg", "组件的data === " + orginData.toString());

		try {
			this.setWidget(ordata.optInt("widget"));
			this.setIcon(ordata.optString("icon"));
			this.setHeight(ordata.optInt("height"));
			this.setWidth(ordata.optInt("width"));

			this.setText_align(ordata.optInt("text_align"));
			this.setRow(ordata.optInt("row"));
			this.setTitle(ordata.optString("title"));
			this.setColor(ordata.optString("color"));
			this.setTitle_type(ordata.optInt("title_type"));
			this.setCol(ordata.optInt("col"));
			this.setCategory(ordata.optInt("category"));
			this.setShow_more(ordata.optInt("show_more"));
			this.setPage(ordata.optInt("page"));
			this.setId(ordata.optInt("id"));
			this.setElement(ordata.optString("element"));
			this.setLogo(ordata.optString("logo"));
			this.setName(ordata.optString("name"));
			this.setStyle(ordata.optInt("style"));
			this.setSname(ordata.optString("sname"));
			this.setNavigate_id(ordata.optInt("navigate_id"));
			this.setNid(ordata.optInt("nid"));
			this.setUrl(ordata.optString("url"));
			this.setType(ordata.optInt("type"));
			this.setTag(ordata.optInt("tag"));
			this.setHave_big(ordata.optInt("have_big"));
			this.setDisplay(ordata.optInt("display"));
			this.setBig_title(ordata.optInt("big_title"));
			this.setElement_count(ordata.optInt("element_count"));
			this.setSource(ordata.optInt("source"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
}
