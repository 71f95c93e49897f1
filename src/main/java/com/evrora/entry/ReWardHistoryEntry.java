/*
 * Holds a single reward record: an Id, a Kingcoinno string, a type, a currency, a double Amount
 * and a Createtime long. LoadTime is the database key, which ReWardHistoryEntryDao sets after an
 * insert.
 */
package com.evrora.entry;

/**
 * 奖励历史明细，这里是单次的奖励记录
 */
public class ReWardHistoryEntry {
    /**
     * Boxed so that null can mark an entity not yet stored; the DAO writes the row id here after
     * an insert.
     */
    private Long LoadTime;
    private int Id;
    private String Kingcoinno;
    private String Type;
    private String Currency;
    private double Amount;
    private long Createtime;

    /**
     * The parameter order is the column order that ReWardHistoryEntryDao.readEntity passes in, so
     * the arguments must not be reordered independently.
     */
    public ReWardHistoryEntry(Long LoadTime, int Id, String Kingcoinno, String Type, String Currency, double Amount, long Createtime) {
        this.LoadTime = LoadTime;
        this.Id = Id;
        this.Kingcoinno = Kingcoinno;
        this.Type = Type;
        this.Currency = Currency;
        this.Amount = Amount;
        this.Createtime = Createtime;
    }

    public ReWardHistoryEntry() {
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
