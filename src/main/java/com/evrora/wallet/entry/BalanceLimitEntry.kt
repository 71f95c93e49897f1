package com.evrora.wallet.entry

class BalanceLimitEntry {
    var status = false
    var data: Data? = null
    var message = ""

    class Data {
        /**
         * Both bounds default to 0.0 whenever data is present but a bound is not set.
         */
        var Min = 0.0
        var Max = 0.0
    }
}
