package com.evrora.wallet.entry

/**
 * Response holding a status flag, a txid string and a message.
 */
class RechargeSubmitEntry {
    var status = false
    var txid = ""
    var message = ""
}
