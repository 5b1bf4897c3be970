package com.ixnevex.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One click statistic: which article (article_id, type) was opened from which catalog (category =
 * catalog type, nid = catalog id), and when (timestamp, in seconds). Travels in the "data" extra of
 * the statistic broadcast, so it is Parcelable.
 */
public class StatisticItem implements Parcelable {

    public String article_id;
    /**
     * category and nid are Integer rather than int, so a missing value stays null through the
     * parcel.
     */
    public Integer category;
    public Integer nid;
    public long timestamp;
    public int type;

    public StatisticItem() {
    }

    protected StatisticItem(Parcel in) {
        article_id = in.readString();
        // readValue and writeValue carry null, which readInt cannot. The order must match
        // writeToParcel exactly, or fields shift.
        category = (Integer) in.readValue(Integer.class.getClassLoader());
        nid = (Integer) in.readValue(Integer.class.getClassLoader());
        timestamp = in.readLong();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(article_id);
        dest.writeValue(category);
        dest.writeValue(nid);
        dest.writeLong(timestamp);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<StatisticItem> CREATOR = new Parcelable.Creator<StatisticItem>() {
        @Override
        public StatisticItem createFromParcel(Parcel source) {
            return new StatisticItem(source);
        }

        @Override
        public StatisticItem[] newArray(int size) {
            return new StatisticItem[size];
        }
    };
}
