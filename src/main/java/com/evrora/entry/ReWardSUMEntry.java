/*
 * Holds one reward record with the same seven fields and types as ReWardHistoryEntry: a boxed
 * LoadTime key, an Id, a Kingcoinno string, a type, a currency, a double Amount and a Createtime
 * long. Each field is set either through the full constructor or through its setter.
 */
package com.evrora.entry;

/**
 * 累计奖励总数
 */
public class ReWardSUMEntry {
    /**
     * Boxed so it can stay null until a row id is assigned.
     */
    private Long LoadTime;
    private int Id;
    private String Kingcoinno;
    private String Type;
    private String Currency;
    private double Amount;
    private long Createtime;

    /**
     * Takes the fields in the same order as ReWardHistoryEntry's constructor, so code that copies
     * one kind of entry into the other can pass the arguments in matching order.
     */
    public ReWardSUMEntry(Long LoadTime, int Id, String Kingcoinno, String Type, String Currency, double Amount, long Createtime) {
        this.LoadTime = LoadTime;
        this.Id = Id;
        this.Kingcoinno = Kingcoinno;
        this.Type = Type;
        this.Currency = Currency;
        this.Amount = Amount;
        this.Createtime = Createtime;
    }

    public ReWardSUMEntry() {
    }

    public Long getLoadTime() {
        return LoadTime;
    }

    public void setLoadTime(Long LoadTime) {
        this.LoadTime = LoadTime;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getKingcoinno() {
        return Kingcoinno;
    }

    public void setKingcoinno(String Kingcoinno) {
        this.Kingcoinno = Kingcoinno;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public long getCreatetime() {
        return Createtime;
    }

    public void setCreatetime(long Createtime) {
        this.Createtime = Createtime;
    }

}
