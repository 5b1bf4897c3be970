// Small replacement for ftp4j (this app's fork: FTPFile is Parcelable): one entry of a remote directory listing.
package it.sauronsoftware.ftp4j;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class FTPFile implements Parcelable {

    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;
    public static final int TYPE_LINK = 2;

    private String name;
    private String link;
    private Date modifiedDate;
    private long size = -1;
    private int type;

    public FTPFile() {
    }

    protected FTPFile(Parcel in) {
        name = in.readString();
        link = in.readString();
        long time = in.readLong();
        modifiedDate = time == -1 ? null : new Date(time);
        size = in.readLong();
        type = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(link);
        dest.writeLong(modifiedDate == null ? -1 : modifiedDate.getTime());
        dest.writeLong(size);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FTPFile> CREATOR = new Creator<FTPFile>() {
        @Override
        public FTPFile createFromParcel(Parcel in) {
            return new FTPFile(in);
        }

        @Override
        public FTPFile[] newArray(int size) {
            return new FTPFile[size];
        }
    };

    @Override
    public String toString() {
        return "FTPFile[name=" + name + ", type=" + type + ", size=" + size + ", modifiedDate=" + modifiedDate + "]";
    }
}
