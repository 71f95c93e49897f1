/*
 * Tells Luban to compress only paths that are non-empty and do not end in .gif, ignoring case.
 */
package com.evrora.activity

import top.zibin.luban.CompressionPredicate

import android.text.TextUtils

internal object NonGifFilter : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        return !TextUtils.isEmpty(path) && !path!!.toLowerCase().endsWith(".gif")
    }
}
