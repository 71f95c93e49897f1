package com.evrora.wallet.entry

class UploadPayQrcodeEntry  {
    var status = false
    /**
     * Empty until an upload sets it. This is the same kind of path as WechatAndAlipay.QrcodeUrl.
     */
    var QrcodeUrl = ""
    var message = ""
}
