package com.evrora.wallet.entry

import com.google.gson.annotations.SerializedName

class UploadPayQrcodeEntry  {
    var status = false
    /**
     * Empty until an upload sets it. This is the same kind of path as WechatAndAlipay.qrcodeUrl.
     */
    @SerializedName("QrcodeUrl") var qrcodeUrl = ""
    var message = ""
}
