package com.evrora.activity

import O00000o.O000000o.O000000o.O00000Oo_2

import android.text.TextUtils

internal object NonGifFilter : O00000Oo_2 {
    override fun O000000o(path: String?): Boolean {
        // Returns false for null or empty paths and for any name ending in ".gif" in any case,
        // such as "a.GIF".
        return !TextUtils.isEmpty(path) && !path!!.toLowerCase().endsWith(".gif")
    }
}
