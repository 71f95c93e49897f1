/*
 * Holds one currency balance as a greenDAO entity that can also be passed in a Parcel;
 * BalanceEntryDao maps its three fields to table columns.
 */
package com.evrora.wallet.entry;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One balance of the account: its currency symbol and the amount as the server sends it (text).
 * LoadTime is the key and the time it was stored; saveBalances spaces the rows 5 ms apart.
 */
@Entity
public class BalanceEntry implements Parcelable {
    /**
     * Maps to the _id primary key; an entity saved with this still null gets a row id from SQLite,
     * which the DAO copies back.
     */
    @Id(autoincrement = true)
    private Long LoadTime;
    private String Symbol;
    private String Amount;

    public BalanceEntry(Long LoadTime, String Symbol, String Amount) {
        this.LoadTime = LoadTime;
        this.Symbol = Symbol;
        this.Amount = Amount;
    }

    public BalanceEntry() {
    }

    /**
     * Reads in the same order that writeToParcel writes: a flag byte, the long only when the flag
     * is 1, then symbol and amount.
     */
    protected BalanceEntry(Parcel in) {
        LoadTime = in.readByte() == 0 ? null : in.readLong();
        Symbol = in.readString();
        Amount = in.readString();
    }

    public Long getLoadTime() {
        return this.LoadTime;
    }

    public void setLoadTime(Long LoadTime) {
        this.LoadTime = LoadTime;
    }

    public String getSymbol() {
        return this.Symbol;
    }

    public void setSymbol(String Symbol) {
        this.Symbol = Symbol;
    }

    public String getAmount() {
        return this.Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no nullable long, so a 0 or 1 flag byte tells the reader whether a long
        // follows.
        if (LoadTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(LoadTime);
        }
        dest.writeString(Symbol);
        dest.writeString(Amount);
    }

    /**
     * Required by Parcelable; it rebuilds entries through the protected Parcel constructor.
     */
    public static final Creator<BalanceEntry> CREATOR = new Creator<BalanceEntry>() {
        @Override
        public BalanceEntry createFromParcel(Parcel in) {
            return new BalanceEntry(in);
        }

        @Override
        public BalanceEntry[] newArray(int size) {
            return new BalanceEntry[size];
        }
    };
}
