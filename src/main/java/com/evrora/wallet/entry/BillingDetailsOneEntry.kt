/*
 * Groups five Serializable wrappers that share one shape: a message, an accountinfo of one
 * ReceivePaymentEntry type, and a shared Details record. The wrappers differ only in that
 * accountinfo type, so the caller picks the wrapper that matches the payment method it expects
 * before parsing. Being java.io.Serializable works only because every nested type, Details and the
 * ReceivePaymentEntry classes, is Serializable too.
 */
package com.evrora.wallet.entry

import com.google.gson.annotations.SerializedName

class BillingDetailsOneEntry {

    class Base : java.io.Serializable {
        var message = ""
        var accountinfo: ReceivePaymentEntry.BaseEntry? = null
        var details: Details? = null
    }

    class WechatAndAlipay : java.io.Serializable {
        var message = ""
        var accountinfo: ReceivePaymentEntry.WechatAndAlipay? = null
        var details: Details? = null
    }

    class NationalBank : java.io.Serializable {
        var message = ""
        var accountinfo: ReceivePaymentEntry.NationalBank? = null
        var details: Details? = null
    }

    class Paypal : java.io.Serializable {
        var message = ""
        var accountinfo: ReceivePaymentEntry.Paypal? = null
        var details: Details? = null
    }

    class WesternUnion : java.io.Serializable {
        var message = ""
        var accountinfo: ReceivePaymentEntry.WesternUnion? = null
        var details: Details? = null
    }

    /**
     * Fields with SerializedName take a capitalised JSON key. Fields without it, such as Adid,
     * Kingcoinno or payment_window_minutes, use the Kotlin name as written for their key, so
     * renaming one changes what gets parsed.
     */
    class Details : java.io.Serializable {
        var Adid = 0
        @SerializedName("Amount") var amount = 0.0
        @SerializedName("Createtime") var createtime = 0L
        var CurrentBalance = 0//余额.
        var Id = 0
        var Kingcoinno = ""//订单编号
        var Lbc_contact_id = 0
        @SerializedName("Modifytime") var modifytime = 0L
        @SerializedName("Paidtime") var paidtime = 0L//到账时间
        @SerializedName("Paymentmethod") var paymentmethod = ""
        @SerializedName("Symbol") var symbol = ""
        @SerializedName("Txid") var txid = ""//交易id(参考编号 或 第三方交易编号)
        @SerializedName("Ttype") var ttype = ""
        @SerializedName("Txstatus") var txstatus = ""
        var WAccountid = 0
        var payment_window_minutes = 0
    }
}
