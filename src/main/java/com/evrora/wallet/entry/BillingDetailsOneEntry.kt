package com.evrora.wallet.entry

class BillingDetailsOneEntry {

    /**
     * Each variant pairs the same Details with the account-info subclass that matches the payment
     * method. Every nested type must also be Serializable, or serializing the outer object fails.
     */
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
     * This type is Serializable because each wrapper above holds it as a field.
     */
    class Details : java.io.Serializable {
        var Adid = 0
        var Amount = 0.0
        var Createtime = 0L
        var CurrentBalance = 0//余额.
        var Id = 0
        var Kingcoinno = ""//订单编号
        var Lbc_contact_id = 0
        var Modifytime = 0L
        var Paidtime = 0L//到账时间
        var Paymentmethod = ""
        var Symbol = ""
        var Txid = ""//交易id(参考编号 或 第三方交易编号)
        var Ttype = ""
        var Txstatus = ""
        var WAccountid = 0
        var payment_window_minutes = 0
    }
}
