package com.evrora.wallet.entry

import com.google.gson.annotations.SerializedName

class BillingDetailsEntry {
    var CurrentBalance = 0.0//余额.
    var Kingcoinno = ""//订单编号
    var Lbc_contact_id = 0
    @SerializedName("Symbol") var symbol = ""
    var payment_window_minutes = 0//付款窗口的分钟数
    var WAccountid = 0//提现账户

    @SerializedName("Amount") var amount = 0.0//金额
    var Adid = 0
    var Id = 0//id
    @SerializedName("Createtime") var createtime = 0L//创建时间
    @SerializedName("Paymentmethod") var paymentmethod = ""//支付方式
    @SerializedName("Ttype") var ttype = ""//类型 充值（Recharge）/提现(Withdraw)
    @SerializedName("Txid") var txid = "" //交易id(参考编号 或 第三方交易编号)
    @SerializedName("Txstatus") var txstatus = ""//状态：提交(Submit) 进行中(Inprogress) 撤消(Cancel) 完成(Complete) 作废（Discard）

    class Status {
        companion object {

            /**
             * 提交
             */
            const val SUBMIT = "Submit"

            /**
             * 进行中
             */
            const val INPROGRESS = "Inprogress"

            /**
             * 撤消
             */
            const val CANCEL = "Cancel"

            /**
             * 完成
             */
            const val COMPLETE = "Complete"

            /**
             * 作废
             */
            const val DISCARD = "Discard"
        }
    }

    /**
     * Values that ttype holds. A comparison must match the exact spelling and case shown here.
     */
    class Type {
        companion object {
            const val RECHARGE = "Recharge"
            const val WITHDRAW = "Withdraw"
        }
    }
}
