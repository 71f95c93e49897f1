/*
 * Describes a currency by full name, symbol and id. Gson parses it from capitalised JSON keys, and
 * it travels between Android components as a Parcelable.
 */
package com.evrora.wallet.entry

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

class RechargeInputEntry() : Parcelable {
    @SerializedName("OfficialName") var officialName = ""//币种全称
    @SerializedName("Symbol") var symbol = ""//币种缩写
    @SerializedName("Id") var id = 0//币种id

    /**
     * id is read first because writeToParcel writes it first. Reading in any other order shifts
     * every field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        officialName = parcel.readString()
        symbol = parcel.readString()
    }

    /**
     * Writes id as an Int before the two strings. Any new field must be written here and read in
     * the Parcel constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(officialName)
        parcel.writeString(symbol)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RechargeInputEntry> {
        override fun createFromParcel(parcel: Parcel): RechargeInputEntry {
            return RechargeInputEntry(parcel)
        }

        /**
         * Returns an array of nulls of the given size for the framework to fill.
         */
        override fun newArray(size: Int): Array<RechargeInputEntry?> {
            return arrayOfNulls(size)
        }
    }

}
