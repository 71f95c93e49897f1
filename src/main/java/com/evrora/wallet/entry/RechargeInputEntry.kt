package com.evrora.wallet.entry

import android.os.Parcel
import android.os.Parcelable

class RechargeInputEntry() : Parcelable {
    var OfficialName = ""//币种全称
    var Symbol = ""//币种缩写
    var Id = 0//币种id

    /**
     * Id is read first because writeToParcel writes it first. Reading in any other order shifts
     * every field.
     */
    constructor(parcel: Parcel) : this() {
        Id = parcel.readInt()
        OfficialName = parcel.readString()
        Symbol = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Id)
        parcel.writeString(OfficialName)
        parcel.writeString(Symbol)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RechargeInputEntry> {
        override fun createFromParcel(parcel: Parcel): RechargeInputEntry {
            return RechargeInputEntry(parcel)
        }

        override fun newArray(size: Int): Array<RechargeInputEntry?> {
            return arrayOfNulls(size)
        }
    }

}
