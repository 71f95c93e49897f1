/*
 * Holds one point of a price trend: a timestamp, a currency, a price and a trend-type string.
 * LoadTime is the database key; PriceTrendEntryDao fills it in after an insert, and it stays null
 * before that.
 */
package com.evrora.entry;

public class PriceTrendEntry {
    /**
     * Intended values for TrendType; the field is a plain String and its setter does no checking,
     * so other strings are accepted too.
     */
    public static final String TYPE_30_MIN = "30m";
    public static final String TYPE_1_DAY = "1d";
    public static final String TYPE_1_YEAR = "1y";
    public static final String TYPE_ALL = "all";
    private Long LoadTime;
    private long Time;
    private String Currency;
    private double Price;
    private String TrendType;

    /**
     * The parameter order matches the column order that PriceTrendEntryDao.readEntity passes in.
     */
    public PriceTrendEntry(Long LoadTime, long Time, String Currency, double Price, String TrendType) {
        this.LoadTime = LoadTime;
        this.Time = Time;
        this.Currency = Currency;
        this.Price = Price;
        this.TrendType = TrendType;
    }

    public PriceTrendEntry() {
    }

    public Long getLoadTime() {
        return LoadTime;
    }

    public void setLoadTime(Long LoadTime) {
        this.LoadTime = LoadTime;
    }

    public long getTime() {
        return Time;
    }

    public void setTime(long Time) {
        this.Time = Time;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public String getTrendType() {
        return TrendType;
    }

    public void setTrendType(String TrendType) {
        this.TrendType = TrendType;
    }

}
