/*
 * Holds one ad listing as a mutable, serializable bean. It carries location, currency, minimum and
 * maximum amounts, trade count and type, the poster's name and feedback score, payment provider,
 * price, a payment time window, an ad id, a free-text message and a next flag. The accessors only
 * store and return values; none of them validates, converts or derives anything, so callers must
 * parse amounts and prices themselves.
 */
package com.evrora.entry.otc;

import java.io.Serializable;

/**
 * LBC广告
 **/
public class BuyAdEntry implements Serializable {
    /**
     * Fixed version stamp for Java serialization. Changing it makes instances serialized under the
     * old value fail to deserialize. Every field is a String or a primitive, so default
     * serialization covers the whole object.
     */
    private static final long serialVersionUID = 13L;

    /**
     * Payment method labels held as exact string constants, which interface fields make public,
     * static and final. Code that compares against them must match case and spelling exactly; for
     * example, BANK is all capitals while the others are mixed case.
     */
    public interface PAY_STYLE {
        String WECHAT = "WeChat";
        String ALIPAY = "Alipay";
        String PAYPAL = "Paypal";
        String BANK = "BANK";
        String SWIF = "International Wire (SWIFT)";
    }

    private String city;
    private String countrycode;
    /**
     * Amount limits, trade count and price are kept as text, so comparing two ads by these values
     * requires parsing first. Null means the value was never set.
     */
    private String min_amount;
    private boolean is_local_office;
    private String currency;
    private String max_amount;
    private String trade_count;
    private String trade_type;
    private String username;
    /**
     * Primitive fields such as this score, ad_id and payment_window_minutes default to 0, and
     * is_local_office and next default to false. An unset value therefore cannot be told apart
     * from a real zero or false.
     */
    private int feedback_score;
    private String public_view;
    private String location_string;
    private String online_provider;
    private String temp_price;

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    private boolean next;

    private String msg;

    public int getPayment_window_minutes() {
        return payment_window_minutes;
    }

    public void setPayment_window_minutes(int payment_window_minutes) {
        this.payment_window_minutes = payment_window_minutes;
    }

    private int payment_window_minutes;

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    private int ad_id;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public boolean isIs_local_office() {
        return is_local_office;
    }

    public void setIs_local_office(boolean is_local_office) {
        this.is_local_office = is_local_office;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMax_amount() {
        return max_amount;
    }

    public void setMax_amount(String max_amount) {
        this.max_amount = max_amount;
    }

    public String getTrade_count() {
        return trade_count;
    }

    public void setTrade_count(String trade_count) {
        this.trade_count = trade_count;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getFeedback_score() {
        return feedback_score;
    }

    public void setFeedback_score(int feedback_score) {
        this.feedback_score = feedback_score;
    }

    public String getPublic_view() {
        return public_view;
    }

    public void setPublic_view(String public_view) {
        this.public_view = public_view;
    }

    public String getLocation_string() {
        return location_string;
    }

    public void setLocation_string(String location_string) {
        this.location_string = location_string;
    }

    public String getOnline_provider() {
        return online_provider;
    }

    public void setOnline_provider(String online_provider) {
        this.online_provider = online_provider;
    }

    public String getTemp_price() {
        return temp_price;
    }

    public void setTemp_price(String temp_price) {
        this.temp_price = temp_price;
    }
}
