/*
 * Carries one tab's index and label through a Parcel, for example inside an Intent or Bundle, and
 * rebuilds it on the other side.
 */
package com.ixnevex.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tab of the programme table: its position and its label (a weekday).
 */
public class SimpleNavigateItem implements Parcelable {
    public int index;
    public String name;

    public SimpleNavigateItem() {
    }

    protected SimpleNavigateItem(Parcel in) {
        // Reads in the same order writeToParcel writes, index then name; changing one order
        // without the other mixes up the values.
        index = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
    }

    /**
     * The static CREATOR is what Android looks up to rebuild the item, or an array of them, from a
     * Parcel.
     */
    public static final Creator<SimpleNavigateItem> CREATOR = new Creator<SimpleNavigateItem>() {
        @Override
        public SimpleNavigateItem createFromParcel(Parcel in) {
            return new SimpleNavigateItem(in);
        }

        @Override
        public SimpleNavigateItem[] newArray(int size) {
            return new SimpleNavigateItem[size];
        }
    };
}
