/*
 * Holds a result flag, a message, a countdown and the verification-code length.
 */
package com.evrora.wallet.entry

class ForgotPayPsdEntry {
    var expiretime = 0L//倒计时
    var message = ""
    var result = false//是否成功
    var safecodelen = 0//验证码的位数
}
