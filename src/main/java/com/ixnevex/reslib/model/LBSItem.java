/*
 * Holds one location record (id, name, city name and id, category, style) that is passed between
 * Android components as a Parcel, converted to and from JSON with fastjson, and stored with
 * xUtils. Two static helpers work as a pair: getLBSCityName picks a place name from a Baidu
 * Address according to a style constant, and matchCityFromList finds the record whose city name
 * equals that name. The city getters and setters turn null or empty values into "", so comparisons
 * on them do not need null checks.
 */
package com.ixnevex.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.Address;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

/**
 * 位置地址定位后对定位信息处理的实体类
 */
public class LBSItem implements Parcelable, Cloneable, Serializable {

    /**
     * 将手机定位信息视为省份
     */
    public static final int TYPE_PROVINCE = 1;
    /**
     * 将手机定位信息视为城市
     */
    public static final int TYPE_CITY = 2;
    /**
     * 将手机定位信息视为区/区域
     */
    public static final int TYPE_DISTRICT = 3;
    //默认使用城市
    public static final int TYPE_DEFAULT = TYPE_CITY;

    /**
     * Marks navigateId as the primary key when xUtils stores this object in its database.
     */
    @Id
    public String navigateId;
    public String name;
    public String city_name;
    public String city_nid;
    public String category;
    public int style;


    public String getNavigateId() {
        return navigateId;
    }

    public void setNavigateId(String navigateId) {
        this.navigateId = navigateId;
    }

    /**
     * 获取地区名称
     *
     * @return
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The value is normalised in place: a null or empty city_name is stored back as "" before it
     * is returned. Because the fields are public, code that reads city_name directly skips this
     * step.
     */
    public String getCity_name() {
        //防止出现空指针
        if (TextUtils.isEmpty(city_name)) {
            city_name = "";
        }
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
        //防止出现空指针
        if (TextUtils.isEmpty(this.city_name)) {
            this.city_name = "";
        }
    }

    /**
     * Follows the same in-place rule as getCity_name, so city_nid read through this getter is
     * never null.
     */
    public String getCity_nid() {
        //防止出现空指针
        if (TextUtils.isEmpty(city_nid)) {
            city_nid = "";
        }
        return city_nid;
    }

    public void setCity_nid(String city_nid) {
        this.city_nid = city_nid;
        //防止出现空指针
        if (TextUtils.isEmpty(this.city_nid)) {
            this.city_nid = "";
        }
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.city_nid);
        dest.writeString(this.city_name);
        dest.writeString(this.category);
        dest.writeInt(this.style);
        dest.writeString(this.name);
        dest.writeString(this.navigateId);
    }

    public static final Parcelable.Creator<LBSItem> CREATOR =
            new Parcelable.Creator<LBSItem>() {

                @Override
                public LBSItem createFromParcel(Parcel source) {
                    // Fields are assigned directly rather than through the setters, so a null city
                    // name survives the round trip. Only the getters map it to "".
                    LBSItem item = new LBSItem();
                    item.city_nid = source.readString();
                    item.city_name = source.readString();
                    item.category = source.readString();
                    item.style = source.readInt();
                    item.name = source.readString();
                    item.navigateId = source.readString();
                    return item;
                }

                @Override
                public LBSItem[] newArray(int size) {
                    return new LBSItem[size];
                }

            };

    /**
     * 解析String数据
     *
     * @param content
     * @return
     */
    public static LBSItem parse(String content) {
        // Any parse failure, such as malformed JSON, is swallowed and leaves rs as null, so
        // callers must check the result.
        LBSItem rs = null;
        try {
            rs = JSONObject.parseObject(content, LBSItem.class);
        } catch (Exception e) {
        }
        return rs;
    }

    /**
     * 根据位置定位的方式返回对应的数据
     *
     * @param address 百度定位返回的实体对象
     * @param style   定位对应的style
     * @return
     */
    public static String getLBSCityName(Address address, int style) {
        String cityName = "";
        // Example: style 3 returns address.district, while an unknown style such as 0 falls back
        // to address.city, the same as TYPE_DEFAULT. Every branch overwrites the initial "".
        switch (style) {
            case TYPE_PROVINCE:
                cityName = address.province;
                break;
            case TYPE_CITY:
                cityName = address.city;
                break;
            case TYPE_DISTRICT:
                cityName = address.district;
                break;
            default:
                cityName = address.city;
        }
        return cityName;
    }

    /**
     * 过滤是否有与城市匹配的数据
     *
     * @param locations
     * @param cityName
     * @return
     */
    public static LBSItem matchCityFromList(List<LBSItem> locations, String cityName) {
        LBSItem item = null;
        // The linear scan returns the first match, ignores any later duplicates, and returns null
        // when the list is empty or nothing matches. getCity_name never returns null, so equals is
        // safe to call, and a null cityName simply never matches.
        for (LBSItem iter : locations) {
            if (iter.getCity_name().equals(cityName)) {
                item = iter;
                break;
            }
        }
        return item;
    }

}
