/*
 * Holds one asset record as a bean that AssetsEntryDao reads and writes, with LoadTime serving as
 * the row key in the `_id` column. A nullable LoadTime marks a record that has not been inserted
 * yet; the DAO fills it with the row id after insert. The class is serializable and offers a
 * field-by-field clone.
 */
package com.evrora.entry;

import java.io.Serializable;

public class AssetsEntry implements Serializable, Cloneable{

    /**
     * Fixed, so serialized forms stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 10L;

    /**
     * Null until the DAO writes the SQLite row id back after an insert.
     */
    private Long LoadTime;//ID
    private int Id;
    private String Currency;
    private double Amount;
    private String Kingcoinno;
    private String Storageaddress;

    //显示列表
    private boolean Showlist = true;
    private String Memo;

    /**
     * Parameter order matches the DAO column order 0 to 7, which readEntity relies on.
     */
    public AssetsEntry(Long LoadTime, int Id, String Currency, double Amount,
            String Kingcoinno, String Storageaddress, boolean Showlist,
            String Memo) {
        this.LoadTime = LoadTime;
        this.Id = Id;
        this.Currency = Currency;
        this.Amount = Amount;
        this.Kingcoinno = Kingcoinno;
        this.Storageaddress = Storageaddress;
        this.Showlist = Showlist;
        this.Memo = Memo;
    }
    /**
     * Leaves LoadTime and the text fields null, Id and Amount at zero, and Showlist true.
     */
    public AssetsEntry() {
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
    public String getCurrency() {
        return this.Currency;
    }
    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }
    public double getAmount() {
        return this.Amount;
    }
    public void setAmount(double Amount) {
        this.Amount = Amount;
    }
    public String getKingcoinno() {
        return this.Kingcoinno;
    }
    public void setKingcoinno(String Kingcoinno) {
        this.Kingcoinno = Kingcoinno;
    }
    public String getStorageaddress() {
        return this.Storageaddress;
    }
    public void setStorageaddress(String Storageaddress) {
        this.Storageaddress = Storageaddress;
    }
    public boolean getShowlist() {
        return this.Showlist;
    }
    public void setShowlist(boolean Showlist) {
        this.Showlist = Showlist;
    }
    public String getMemo() {
        return this.Memo;
    }
    public void setMemo(String Memo) {
        this.Memo = Memo;
    }
    
    @Override
    public AssetsEntry clone() {
        AssetsEntry assetsentry = null;
        try {
            // The catch cannot trigger because the class implements Cloneable, so a non-null copy
            // is returned.
            assetsentry = (AssetsEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return assetsentry;
    }
}
