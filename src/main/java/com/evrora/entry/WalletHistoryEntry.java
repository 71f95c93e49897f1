/*
 * Holds one wallet history record and can be serialized or copied with clone. Txstatus is meant to
 * hold one of the two STATE_ constants. Unlike the DAO-backed entries, LoadTime here is a
 * primitive long, so it is never null and starts at 0.
 */
package com.evrora.entry;

import java.io.Serializable;

public class WalletHistoryEntry implements Serializable, Cloneable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 11L;
    private long LoadTime;

    private int Id; // ID

    private long Createtime;// 时间戳
    private String Ttype;// 交易类型
    private String Currency;// 货币简称
    private String Kingcoinno;
    private String Blockchainaddress;
    private double Value;// 数量
    private double Feesvalue;// 手续费
    private double Feesrate;// 手续费率
    private double Amount;// 总金额
    private String Txstatus;// 交易状态:Complete : 交易完成 Notpassed:未成功
    private String Txid;// txid
    private boolean Freezing;//是否冻结
    private String Fromaddress;

    /**
     * These strings match the Txstatus values documented above, so a comparison against the field
     * should use them rather than new literals.
     */
    public static final String STATE_COMPLATE = "Complete";
    public static final String STATE_NOTPASSED = "Notpassed";

    /**
     * The parameter order differs from the field order and puts several doubles close together
     * (value, amount, then feesrate, feesvalue). Swapping any two of them still compiles, so
     * callers must follow this order exactly.
     */
    public WalletHistoryEntry(int id, String ttype, String currency,
            double value, double amount, String kingcoinno, String blockchainaddress,
            double feesrate, double feesvalue, long createtime,long loadTime,boolean freezing,String txid,String txstatus,String fromaddress) {
        Id = id;
        Ttype = ttype;
        Currency = currency;
        Value = value;
        Amount = amount;
        Kingcoinno = kingcoinno;
        Blockchainaddress=blockchainaddress;
        Feesrate = feesrate;
        Feesvalue = feesvalue;
        Createtime = createtime;
        LoadTime=loadTime;
        Freezing=freezing;
        Txid=txid;
        Txstatus=txstatus;
        Fromaddress=fromaddress;
    }

    public WalletHistoryEntry() {
    }
    @Override
    public WalletHistoryEntry clone() {
        WalletHistoryEntry o = null;
        try {
            o = (WalletHistoryEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public double getAmount() {
        return this.Amount;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public String getBlockchainaddress() {
        return this.Blockchainaddress;
    }

    public void setBlockchainaddress(String Blockchainaddress) {
        this.Blockchainaddress = Blockchainaddress;
    }

    public long getCreatetime() {
        return this.Createtime;
    }

    public void setCreatetime(long Createtime) {
        this.Createtime = Createtime;
    }

    public String getCurrency() {
        return this.Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getKingcoinno() {
        return this.Kingcoinno;
    }

    public void setKingcoinno(String Kingcoinno) {
        this.Kingcoinno = Kingcoinno;
    }

    public String getTtype() {
        return this.Ttype;
    }

    public void setTtype(String Ttype) {
        this.Ttype = Ttype;
    }

    public long getLoadTime() {
        return this.LoadTime;
    }

    public void setLoadTime(long LoadTime) {
        this.LoadTime = LoadTime;
    }

    public double getFeesrate() {
        return this.Feesrate;
    }

    public void setFeesrate(double Feesrate) {
        this.Feesrate = Feesrate;
    }

    public double getValue() {
        return this.Value;
    }

    public void setValue(double Value) {
        this.Value = Value;
    }

    public boolean getFreezing() {
        return this.Freezing;
    }

    public void setFreezing(boolean Freezing) {
        this.Freezing = Freezing;
    }

    public double getFeesvalue() {
        return this.Feesvalue;
    }

    public void setFeesvalue(double Feesvalue) {
        this.Feesvalue = Feesvalue;
    }

    public int getId() {
        return this.Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTxid() {
        return this.Txid;
    }

    public void setTxid(String Txid) {
        this.Txid = Txid;
    }

    public String getTxstatus() {
        return this.Txstatus;
    }

    public void setTxstatus(String Txstatus) {
        this.Txstatus = Txstatus;
    }

    public String getFromaddress() {
        return this.Fromaddress;
    }

    public void setFromaddress(String Fromaddress) {
        this.Fromaddress = Fromaddress;
    }

}
