/*
 * Holds one order record as a mutable, serializable bean. It carries ids, trade type, seller name
 * and feedback score, amounts, reference code, payment method, fiat currency, account details,
 * status values and a set of long time stamps. The accessors only store and return values; nothing
 * here validates input or keeps related fields consistent with each other.
 */
package com.evrora.entry.otc;

import java.io.Serializable;

/**
 * lbc 订单
 **/
public class LbcContactEntry implements Serializable {
    /**
     * Serialization version stamp, also returned by getSerialVersionUID. Changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 14L;

    public int getPayment_window_minutes() {
        return payment_window_minutes;
    }

    public void setPayment_window_minutes(int payment_window_minutes) {
        this.payment_window_minutes = payment_window_minutes;
    }

    /**
     * payment_window_minutes, contact_id and the feedback score are primitives that default to 0,
     * so an unset value reads the same as a real 0.
     */
    private int payment_window_minutes;
    public int getIntStatus() {
        return intStatus;
    }

    public void setIntStatus(int intStatus) {
        this.intStatus = intStatus;
    }
    /**
     * An int status kept separately from the boolean status field. This class does not relate the
     * two, so callers must set whichever one they later read.
     */
    private int intStatus;


    public double getAmount_btc() {
        return amount_btc;
    }

    public void setAmount_btc(double amount_btc) {
        this.amount_btc = amount_btc;
    }

    /**
     * Held as a double, while amount is a String. The two amounts are independent and can disagree
     * unless the caller sets both.
     */
    private double amount_btc;

    private int contact_id;

    public int getContact_id() {
        return contact_id;
    }

    public void setContact_id(int contact_id) {
        this.contact_id = contact_id;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getSellerusername() {
        return sellerusername;
    }

    public void setSellerusername(String sellerusername) {
        this.sellerusername = sellerusername;
    }

    public int getSellserfeedback_score() {
        return sellserfeedback_score;
    }

    public void setSellserfeedback_score(int sellserfeedback_score) {
        this.sellserfeedback_score = sellserfeedback_score;
    }

    private String trade_type;
    private String sellerusername;
    private int sellserfeedback_score;

    public String getReference_code() {
        return reference_code;
    }

    public void setReference_code(String reference_code) {
        this.reference_code = reference_code;
    }

    private String reference_code;
    private String payment_method;
    private String fiatcurrency;
    private String amount;
    /**
     * Time stamps default to 0 when never set. A 0 in canceled_at, payment_completed_at,
     * released_at or closed_at therefore reads the same as an event that has not happened, and
     * their unit is whatever the caller stored.
     */
    private long created_at;
    private boolean status;
    private String account_info;
    private long canceled_at;
    private long payment_completed_at;
    private long released_at;
    private long closed_at;

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getFiatcurrency() {
        return fiatcurrency;
    }

    public void setFiatcurrency(String fiatcurrency) {
        this.fiatcurrency = fiatcurrency;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getAccount_info() {
        return account_info;
    }

    public void setAccount_info(String account_info) {
        this.account_info = account_info;
    }

    public long getCanceled_at() {
        return canceled_at;
    }

    public void setCanceled_at(long canceled_at) {
        this.canceled_at = canceled_at;
    }

    public long getPayment_completed_at() {
        return payment_completed_at;
    }

    public void setPayment_completed_at(long payment_completed_at) {
        this.payment_completed_at = payment_completed_at;
    }

    public long getReleased_at() {
        return released_at;
    }

    public void setReleased_at(long released_at) {
        this.released_at = released_at;
    }

    public long getClosed_at() {
        return closed_at;
    }

    public void setClosed_at(long closed_at) {
        this.closed_at = closed_at;
    }

    /**
     * Static, so it reads no instance state and always returns the class constant 14.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
