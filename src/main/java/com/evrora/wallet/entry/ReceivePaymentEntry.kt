package com.evrora.wallet.entry

/**
 * These strings match the paymentmethod and Paymentmethod values. WECHAT and ALIPAY both map to
 * the WechatAndAlipay shape.
 */
class ReceivePaymentEntry {
    companion object {
        const val NATIONALBANK = "NationalBank"
        const val PAYPAL = "Paypal"
        const val WECHAT = "Wechat"
        const val ALIPAY = "Alipay"
        const val WESTERNUNION = "WesternUnion"

    }

    /**
     * The subclasses share these fields. Each one re-declares Serializable, which the base type
     * already provides.
     */
    open class BaseEntry : java.io.Serializable {
        var AccountName = ""//"账户名称",
        var Id = 0
        var Kingcoinno = ""//编号
        var Symbol = ""//币种
        var Paymentmethod = ""//支付方式
        var Ptype = ""//账户类型
        var Logourl = ""//图片
    }

    class WechatAndAlipay : BaseEntry(), java.io.Serializable {
        var AccountNumber = ""//收款账号
        var QrcodeUrl = ""//二维码图片路径地址
    }

    class NationalBank : BaseEntry(), java.io.Serializable {
        var BankName = ""//收款银行名称
        var BankBranchName = ""//收款支行名称
        var BankAccountNumber = ""//银行账号
        var ConfirmAccountNumber = ""//确认银行账号
    }

    class Paypal : BaseEntry(), java.io.Serializable {
        var AccountNumber = ""//收款账号
    }

    class WesternUnion : BaseEntry(), java.io.Serializable {
        var CollectionAddress = ""//收款地址
    }
}
