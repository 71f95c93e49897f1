/*
 * Carries one payout account (account number, id, logo URL and method) between Android components
 * by writing its four strings to a Parcel and reading them back.
 */
package com.evrora.wallet.entry

import android.os.Parcel
import android.os.Parcelable

class PayAccountEntry() : Parcelable {
    var account_number = ""//收款账号
    var id = ""//选择的提现方式对应id
    var logourl = ""//图片
    var paymentmethod = ""//国内银行(NationalBank) paypal(Paypal) 微信（Wechat） 支付宝（Alipay） 西联汇款(WesternUnion)

    /**
     * Reads the four strings in the same order that writeToParcel writes them. Any new field must
     * go at the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        account_number = parcel.readString()
        id = parcel.readString()
        logourl = parcel.readString()
        paymentmethod = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account_number)
        parcel.writeString(id)
        parcel.writeString(logourl)
        parcel.writeString(paymentmethod)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR to rebuild instances. newArray returns a
     * null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<PayAccountEntry> {
        override fun createFromParcel(parcel: Parcel): PayAccountEntry {
            return PayAccountEntry(parcel)
        }

        override fun newArray(size: Int): Array<PayAccountEntry?> {
            return arrayOfNulls(size)
        }
    }
}
