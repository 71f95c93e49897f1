/*
 * Turns the payment method codes used for payment account cards into localized display names, and
 * formats second counts as minutes and seconds.
 */
package com.evrora.wallet

import android.content.Context
import com.evrora.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object PaymentMethodNames {


    fun getDisplayName(method:String?, context: Context): String {
        // A null method gives the string "null".
        if (method == null) return method.toString()
        when (method) {
            "WesternUnion" -> return context.getString(R.string.western_union)
            "NationalBank" -> return context.getString(R.string.bank_card_title)
            "Alipay" -> return context.getString(R.string.alipay_text)
            "Wechat" -> return context.getString(R.string.wechat_text)
        }
        // Codes without a mapping are shown exactly as received.
        return method
    }


    /**
     * Formats a duration given in seconds as mm:ss.
     */
    fun formatDuration(duration:Long): String {
        // The UTC zone stops the local offset from shifting the result. For example, 125 gives
        // 02:05. Only minutes within the hour are shown, so 3725 also gives 02:05.
        return SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(duration * 1000))
    }

}
