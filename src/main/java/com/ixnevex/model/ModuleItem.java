package com.ixnevex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a home tab bar or side menu: its label, its icons and the navigate category it
 * opens. An icon is given either as drawable ids or as local paths (bundled drawables named after
 * the file), plus the network URLs loaded over it.
 */
public class ModuleItem implements Parcelable {
    public String name;
    public int imgNormalResId;
    public int imgPressResId;
    public String imgNormalLocalPath;
    public String imgPressLocalPath;
    public String imgNormalUrl;
    public String imgPressUrl;
    /** navigate category, e.g. "1", "mine", "more" */
    public String type;

    /**
     * Drawable-id form: the local paths stay null.
     */
    public ModuleItem(String name, int imgNormalResId, int imgPressResId, String imgNormalUrl,
                      String imgPressUrl, String type) {
        this.name = name;
        this.imgNormalResId = imgNormalResId;
        this.imgPressResId = imgPressResId;
        this.imgNormalUrl = imgNormalUrl;
        this.imgPressUrl = imgPressUrl;
        this.type = type;
    }

    /**
     * Local-path form: the drawable ids stay 0. Callers pick the icon source by which one is set.
     */
    public ModuleItem(String name, String imgNormalLocalPath, String imgPressLocalPath, String imgNormalUrl,
                      String imgPressUrl, String type) {
        this.name = name;
        this.imgNormalLocalPath = imgNormalLocalPath;
        this.imgPressLocalPath = imgPressLocalPath;
        this.imgNormalUrl = imgNormalUrl;
        this.imgPressUrl = imgPressUrl;
        this.type = type;
    }

    /**
     * The read order must match writeToParcel exactly. A new field has to be added at the same
     * position in both methods.
     */
    protected ModuleItem(Parcel in) {
        name = in.readString();
        imgNormalResId = in.readInt();
        imgPressResId = in.readInt();
        imgNormalLocalPath = in.readString();
        imgPressLocalPath = in.readString();
        imgNormalUrl = in.readString();
        imgPressUrl = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(imgNormalResId);
        dest.writeInt(imgPressResId);
        dest.writeString(imgNormalLocalPath);
        dest.writeString(imgPressLocalPath);
        dest.writeString(imgNormalUrl);
        dest.writeString(imgPressUrl);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild items and arrays from a parcel.
     */
    public static final Creator<ModuleItem> CREATOR = new Creator<ModuleItem>() {
        @Override
        public ModuleItem createFromParcel(Parcel in) {
            return new ModuleItem(in);
        }

        @Override
        public ModuleItem[] newArray(int size) {
            return new ModuleItem[size];
        }
    };
}
