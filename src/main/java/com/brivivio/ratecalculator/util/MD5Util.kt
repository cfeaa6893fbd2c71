package com.brivivio.ratecalculator.util

import java.security.MessageDigest

object MD5Util {

    /**
     * lower-case hex of the MD5 of the UTF-8 text
     */
    fun encryptMD5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
