/*
 * Carries one discover record, an int Id plus banner title, banner URL and URL strings, and can be
 * passed between Android components as a Parcel. LoadTime is a nullable Long that the table
 * mapping stores as the row key, so it is null for a record that has not been inserted yet.
 */
package com.evrora.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoverEntry implements Parcelable {
    private Long LoadTime;
    private int Id;
    private String BannerTitle;
    private String BannerUrl;
    private String Url;
    public DiscoverEntry(Long LoadTime, int Id, String BannerTitle,
            String BannerUrl, String Url) {
        this.LoadTime = LoadTime;
        this.Id = Id;
        this.BannerTitle = BannerTitle;
        this.BannerUrl = BannerUrl;
        this.Url = Url;
    }
    public DiscoverEntry() {
    }
    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor; newArray
     * only allocates a null-filled array of the requested size.
     */
    public static final Creator<DiscoverEntry> CREATOR = new Creator<DiscoverEntry>() {
        @Override
        public DiscoverEntry createFromParcel(Parcel parcel) {
            return new DiscoverEntry(parcel);
        }

        @Override
        public DiscoverEntry[] newArray(int i) {
            return new DiscoverEntry[i];
        }

    };
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected DiscoverEntry(Parcel in) {
        // A 0 marker byte means LoadTime was null and no long follows, so the long read is
        // skipped. For LoadTime 5 the parcel holds byte 1 and then the long 5.
        if (in.readByte() == 0) {
            LoadTime = null;
        } else {
            LoadTime = in.readLong();
        }
        Id = in.readInt();
        BannerTitle = in.readString();
        BannerUrl = in.readString();
        Url = in.readString();
    }
    public Long getLoadTime() {
        return this.LoadTime;
    }
    public void setLoadTime(Long LoadTime) {
        this.LoadTime = LoadTime;
    }
    public int getId() {
        return this.Id;
    }
    public void setId(int Id) {
        this.Id = Id;
    }
    public String getBannerTitle() {
        return this.BannerTitle;
    }
    public void setBannerTitle(String BannerTitle) {
        this.BannerTitle = BannerTitle;
    }
    public String getBannerUrl() {
        return this.BannerUrl;
    }
    public void setBannerUrl(String BannerUrl) {
        this.BannerUrl = BannerUrl;
    }
    public String getUrl() {
        return this.Url;
    }
    public void setUrl(String Url) {
        this.Url = Url;
    }
    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes a presence byte before LoadTime because a Parcel has no null long. The strings
        // need no marker, since writeString and readString carry null themselves.
        if (LoadTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(LoadTime);
        }
        parcel.writeInt(Id);
        parcel.writeString(BannerTitle);
        parcel.writeString(BannerUrl);
        parcel.writeString(Url);
    }
}
