package com.ixnevex.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * Identity of one fragment instance. TagID is unique per instance; it travels with intents (for
 * example the LBS city chooser returns it as "tag") so that a result reaches the fragment that
 * asked for it.
 */
public class FragmentTag implements Parcelable {

    public String TagID;

    public FragmentTag() {
        // A random UUID gives each instance its own id. A tag rebuilt from a Parcel keeps its old
        // id.
        TagID = UUID.randomUUID().toString();
    }

    protected FragmentTag(Parcel in) {
        // Reads must mirror writeToParcel field for field.
        TagID = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TagID);
    }

    public static final Parcelable.Creator<FragmentTag> CREATOR = new Parcelable.Creator<FragmentTag>() {
        @Override
        public FragmentTag createFromParcel(Parcel source) {
            return new FragmentTag(source);
        }

        @Override
        public FragmentTag[] newArray(int size) {
            return new FragmentTag[size];
        }
    };
}
