package com.evrora.entry.im

/**
 * 自定义消息的类型
 */
object CustomMsg {
    /******************************************************************* 梦币转账卡片  */
    /**
     * 转账卡片的金额和留款文，示例如 3.00元 留款文： 乘车
     */
   const val TRANSFER_NUMBER_TEXT = "NumberText"
    /**
     * 转账卡片的收款人头像
     */
    const val TRANSFER_HEAD_URL = "HeadUrl"
    /**
     * 转账卡片的收款人姓名
     */
     const val TRANSFER_USERNAME = "UserName"
    /**
     * 转账卡片的转账ID
     */
     const val TRANSFER_ID = "TransferId"

    /******************************************************************* 支付账号卡片  */
    /**
     * 自定义消息的类型Key
     */
    const val CUSTOM_TYPE_KEY = "Type"
    /**
     * 转账卡片的Value
     */
   const val CUSTOM_TYPE_TRANSFER = "Transfer"
    /**
     * 支付账号卡片的Value
     */
    const val CUSTOM_TYPE_PAYMENT_ACCOUNT = "PaymentAccount"
    /**
     * 支付账号卡片的支付戳
     */
    const val PAYMENT_ACCOUNT_NUMBERTEXT = "NumberText"
    /**
     * 支付账号卡片的留言描述
     */
  const val PAYMENT_ACCOUNT_MSG = "Msg"
    /**
     * 支付账号卡片的支付方式的账户昵称
     */
  const val PAYMENT_ACCOUNT_USERNAME = "UserName"
    /**
     * 支付账号卡片的支付方式，WesternUnion表示西联汇款，NationalBank表示银行卡转账，Alipay表示支付宝，Wechat表示微信
     */
    const val PAYMENT_ACCOUNT_PAYMETHOD = "Paymethod"
    /**
     * 支付账号卡片的支付账号的交易编号
     */
    const val PAYMENT_ACCOUNT_TXID = "Txid"
    /**
     * 支付账号卡片的卡片创建时间
     */
    const val PAYMENT_ACCOUNT_CREATTIME = "Createtime"
}
