/*
 * Holds one exchange record: the currency and double amount for each side, fee rate and fee value,
 * user and device strings, a long create time, and a transaction id and status. It can be
 * serialized and cloned. Every field is a primitive or a String, so the field-by-field copy that
 * clone makes shares no mutable state with the original.
 */
package com.evrora.entry;

import java.io.Serializable;

public class ExchangeHistoryEntry implements Serializable, Cloneable {
    /**
     * Fixed version number for Java serialization. Changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID =  12L;
    private int Id;
    //买币种
    private String Buycurrency;
    //买币金额
    private double Buyamount;
    //卖币种
    private String Sellcurrency;
    //卖币金额
    private double Sellamount;
    //交易用户
    private String Kingcoinno;
    //机器ID
    private String Deviceid;
    //交易手续费比例
    private double Feesrate;
    //交易手续费
    private double Feesvalue;
    //时间ID
    private long Createtime;
    //txId
    private String Txid;
    private String Txstatus;
    /**
     * Arguments follow the field order, with Feesrate before Feesvalue. Both are doubles, so
     * swapping them still compiles and silently stores each value in the other field.
     */
    public ExchangeHistoryEntry(int Id, String Buycurrency, double Buyamount,
            String Sellcurrency, double Sellamount, String Kingcoinno,
            String Deviceid, double Feesrate, double Feesvalue, long Createtime,
            String Txid, String Txstatus) {
        this.Id = Id;
        this.Buycurrency = Buycurrency;
        this.Buyamount = Buyamount;
        this.Sellcurrency = Sellcurrency;
        this.Sellamount = Sellamount;
        this.Kingcoinno = Kingcoinno;
        this.Deviceid = Deviceid;
        this.Feesrate = Feesrate;
        this.Feesvalue = Feesvalue;
        this.Createtime = Createtime;
        this.Txid = Txid;
        this.Txstatus = Txstatus;
    }
    /**
     * Leaves all numeric fields at 0 and the strings at null until setters fill them.
     */
    public ExchangeHistoryEntry() {
    }

    /**
     * Returns a field-by-field copy. Because the class implements Cloneable, super.clone does not
     * throw here; the catch would only make the method return null if it did.
     */
    @Override
    public ExchangeHistoryEntry clone() {
        ExchangeHistoryEntry entry = null;
        try {
            entry = (ExchangeHistoryEntry)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return entry;
    }

    public int getId() {
        return this.Id;
    }
    /**
     * These setters store values as given; nothing checks amounts, rates, times or strings.
     */
    public void setId(int Id) {
        this.Id = Id;
    }
    public String getBuycurrency() {
        return this.Buycurrency;
    }
    public void setBuycurrency(String Buycurrency) {
        this.Buycurrency = Buycurrency;
    }
    public double getBuyamount() {
        return this.Buyamount;
    }
    public void setBuyamount(double Buyamount) {
        this.Buyamount = Buyamount;
    }
    public String getSellcurrency() {
        return this.Sellcurrency;
    }
    public void setSellcurrency(String Sellcurrency) {
        this.Sellcurrency = Sellcurrency;
    }
    public double getSellamount() {
        return this.Sellamount;
    }
    public void setSellamount(double Sellamount) {
        this.Sellamount = Sellamount;
    }
    public String getKingcoinno() {
        return this.Kingcoinno;
    }
    public void setKingcoinno(String Kingcoinno) {
        this.Kingcoinno = Kingcoinno;
    }
    public String getDeviceid() {
        return this.Deviceid;
    }
    public void setDeviceid(String Deviceid) {
        this.Deviceid = Deviceid;
    }
    /**
     * Createtime is kept as a plain long; this class applies no unit or conversion to it.
     */
    public long getCreatetime() {
        return this.Createtime;
    }
    public void setCreatetime(long Createtime) {
        this.Createtime = Createtime;
    }

    public double getFeesrate() {
        return this.Feesrate;
    }

    public void setFeesrate(double Feesrate) {
        this.Feesrate = Feesrate;
    }

    public double getFeesvalue() {
        return this.Feesvalue;
    }

    public void setFeesvalue(double Feesvalue) {
        this.Feesvalue = Feesvalue;
    }

    public String getTxid() {
        return this.Txid;
    }

    public void setTxid(String Txid) {
        this.Txid = Txid;
    }

    /**
     * Returns the status string exactly as it was set or deserialized; this class gives its values
     * no meaning.
     */
    public String getTxstatus() {
        return this.Txstatus;
    }

    public void setTxstatus(String Txstatus) {
        this.Txstatus = Txstatus;
    }
    
}
