/*
 * Holds one currency's price data: name and short code, buy and sell prices, fee rates with the
 * fee mode, an icon address, the last update time, the one-hour change, a minimum send amount and
 * a slug. Implements Parcelable so instances can be passed between Android components.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in exactly that order. The nullable LoadTime is carried with a one-byte
 * presence marker.
 */
package com.evrora.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * PriceEntry的实体模型 PriceEntry
Id 编号
Name币种名称
Buyprice 买入价格
Sellprice 卖出价格
Feesrate
手续费
Exfeesrate 兑换手续费
Extype
兑换费方式 固定为绝对值或按比例收费
Iconurl 图标地址
*/
public class PriceEntry implements Parcelable {
    /**
     * The two values the Extype field is documented to take.
     */
    public static final String EXTYPE_FIX="fixed";//兑换费方式 固定值
    public static final String EXTYPE_PERCENTAGE="percentage";//兑换费方式 百分比

    /**
     * Nullable, unlike the other numeric fields, which is why parcelling writes a presence byte
     * before it.
     */
    private Long LoadTime;
    private int Id;//编号
    private String Name;//币名称
    private String Currency;//币种简写
    private double Buyprice;//买入价格
    private double Sellprice;//卖出价格
    private double Feesrate;//交易费
    private double Exfeesrate;//兑换手续费
    private String Extype;//兑换费方式 固定为绝对值或按比例收费 "fixed","percentage"
    private String Iconurl;//图标加载地址
    private long Last_updated;// 行情更新时间
    private float Percent_change_1h;// 一小时涨幅
    private double Minsendnum;//发送货币的最小数量限制
    private String Website_slug;

    public PriceEntry(Long LoadTime, int Id, String Name, String Currency,
            double Buyprice, double Sellprice, double Feesrate,
            double Exfeesrate, String Extype, String Iconurl, long Last_updated,
            float Percent_change_1h, double Minsendnum, String Website_slug) {
        this.LoadTime = LoadTime;
        this.Id = Id;
        this.Name = Name;
        this.Currency = Currency;
        this.Buyprice = Buyprice;
        this.Sellprice = Sellprice;
        this.Feesrate = Feesrate;
        this.Exfeesrate = Exfeesrate;
        this.Extype = Extype;
        this.Iconurl = Iconurl;
        this.Last_updated = Last_updated;
        this.Percent_change_1h = Percent_change_1h;
        this.Minsendnum = Minsendnum;
        this.Website_slug = Website_slug;
    }

    /**
     * Leaves every field at its Java default: null for LoadTime and the strings, 0 for the
     * numbers.
     */
    public PriceEntry() {
    }

    protected PriceEntry(Parcel in) {
        // Reads must follow writeToParcel step for step: a marker byte of 0 means LoadTime was
        // null and no long follows, and any other value means a long follows.
        if (in.readByte() == 0) {
            LoadTime = null;
        } else {
            LoadTime = in.readLong();
        }
        // Adding, removing or reordering a read here without the same change in writeToParcel
        // shifts every later value into the wrong field.
        Id = in.readInt();
        Name = in.readString();
        Currency = in.readString();
        Buyprice = in.readDouble();
        Sellprice = in.readDouble();
        Feesrate = in.readDouble();
        Exfeesrate = in.readDouble();
        Extype = in.readString();
        Iconurl = in.readString();
        Last_updated = in.readLong();
        Percent_change_1h = in.readFloat();
        Minsendnum = in.readDouble();
        Website_slug = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: LoadTime 5 writes byte 1 and then long 5, while a null LoadTime writes only
        // byte 0, because unboxing null for writeLong would throw.
        if (LoadTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(LoadTime);
        }
        dest.writeInt(Id);
        // writeString accepts null and readString gives it back as null, so the string fields need
        // no marker.
        dest.writeString(Name);
        dest.writeString(Currency);
        dest.writeDouble(Buyprice);
        dest.writeDouble(Sellprice);
        dest.writeDouble(Feesrate);
        dest.writeDouble(Exfeesrate);
        dest.writeString(Extype);
        dest.writeString(Iconurl);
        dest.writeLong(Last_updated);
        dest.writeFloat(Percent_change_1h);
        dest.writeDouble(Minsendnum);
        dest.writeString(Website_slug);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android requires this static CREATOR field to rebuild PriceEntry objects from a Parcel;
     * newArray supplies typed arrays of the given size.
     */
    public static final Creator<PriceEntry> CREATOR = new Creator<PriceEntry>() {
        @Override
        public PriceEntry createFromParcel(Parcel in) {
            return new PriceEntry(in);
        }

        @Override
        public PriceEntry[] newArray(int size) {
            return new PriceEntry[size];
        }
    };

    public Long getLoadTime() {
        return this.LoadTime;
    }

    public void setLoadTime(Long loadTime) {
        this.LoadTime = loadTime;
    }

    public int getId() {
        return this.Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getCurrency() {
        return this.Currency;
    }

    public void setCurrency(String currency) {
        this.Currency = currency;
    }

    public double getBuyprice() {
        return this.Buyprice;
    }

    public void setBuyprice(double buyprice) {
        this.Buyprice = buyprice;
    }

    public double getSellprice() {
        return this.Sellprice;
    }

    public void setSellprice(double sellprice) {
        this.Sellprice = sellprice;
    }

    public double getFeesrate() {
        return this.Feesrate;
    }

    public void setFeesrate(double feesrate) {
        this.Feesrate = feesrate;
    }

    public String getIconurl() {
        return this.Iconurl;
    }

    public void setIconurl(String iconurl) {
        this.Iconurl = iconurl;
    }

    public double getExfeesrate() {
        return this.Exfeesrate;
    }

    public void setExfeesrate(double exfeesrate) {
        this.Exfeesrate = exfeesrate;
    }

    public String getExtype() {
        return this.Extype;
    }

    public void setExtype(String extype) {
        this.Extype = extype;
    }

    public long getLast_updated() {
        return Last_updated;
    }

    public void setLast_updated(long last_updated) {
        Last_updated = last_updated;
    }

    public float getPercent_change_1h() {
        return Percent_change_1h;
    }

    public void setPercent_change_1h(float percent_change_1h) {
        Percent_change_1h = percent_change_1h;
    }

    public double getMinsendnum() {
        return this.Minsendnum;
    }

    public void setMinsendnum(double minsendnum) {
        this.Minsendnum = minsendnum;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getWebsite_slug() {
        return this.Website_slug;
    }

    public void setWebsite_slug(String website_slug) {
        this.Website_slug = website_slug;
    }

}
