/*
 * Models a payee's receiving account for each payment method. BaseEntry holds the fields every
 * method shares, and each subclass adds only that method's own fields. Gson maps these fields from
 * capitalised JSON keys. The companion constants are the method names, and they match the
 * paymentmethod values listed in PayAccountEntry.
 */
package com.evrora.wallet.entry

import com.google.gson.annotations.SerializedName

class ReceivePaymentEntry {
    companion object {
        const val NATIONALBANK = "NationalBank"
        const val PAYPAL = "Paypal"
        const val WECHAT = "Wechat"
        const val ALIPAY = "Alipay"
        const val WESTERNUNION = "WesternUnion"

    }

    /**
     * This class is open so that the four subclasses inherit its fields. Ptype and Logourl have no
     * SerializedName, so their JSON keys are exactly these Kotlin names.
     */
    open class BaseEntry : java.io.Serializable {
        @SerializedName("AccountName") var accountName = ""//"账户名称",
        @SerializedName("Id") var id = 0
        @SerializedName("Kingcoinno") var kingcoinno = ""//编号
        @SerializedName("Symbol") var symbol = ""//币种
        @SerializedName("Paymentmethod") var paymentmethod = ""//支付方式
        var Ptype = ""//账户类型
        var Logourl = ""//图片
    }

    /**
     * Wechat and Alipay share this one class because both need only an account number and a QR
     * code image path.
     */
    class WechatAndAlipay : BaseEntry(), java.io.Serializable {
        @SerializedName("AccountNumber") var accountNumber = ""//收款账号
        @SerializedName("QrcodeUrl") var qrcodeUrl = ""//二维码图片路径地址
    }

    class NationalBank : BaseEntry(), java.io.Serializable {
        @SerializedName("BankName") var bankName = ""//收款银行名称
        @SerializedName("BankBranchName") var bankBranchName = ""//收款支行名称
        @SerializedName("BankAccountNumber") var bankAccountNumber = ""//银行账号
        @SerializedName("ConfirmAccountNumber") var confirmAccountNumber = ""//确认银行账号
    }

    class Paypal : BaseEntry(), java.io.Serializable {
        @SerializedName("AccountNumber") var accountNumber = ""//收款账号
    }

    class WesternUnion : BaseEntry(), java.io.Serializable {
        @SerializedName("CollectionAddress") var collectionAddress = ""//收款地址
    }
}
