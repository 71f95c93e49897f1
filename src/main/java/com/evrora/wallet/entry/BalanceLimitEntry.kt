/*
 * Gson-mapped response with a status flag, a message, and optional Data holding Min and Max
 * values.
 */
package com.evrora.wallet.entry

import com.google.gson.annotations.SerializedName

class BalanceLimitEntry {
    var status = false
    var data: Data? = null
    var message = ""

    class Data {
        @SerializedName("Min") var min = 0.0
        @SerializedName("Max") var max = 0.0
    }
}
