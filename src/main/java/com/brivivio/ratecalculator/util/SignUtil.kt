package com.brivivio.ratecalculator.util

import com.brivivio.ratecalculator.util.AppUtil.INSTANCE as AppUtil

object SignUtil {

    /**
     * the signature of the last signed request, sent by HeaderInterceptor as the "token" header
     */
    var APP_TOKEN = ""

    /**
     * Signs the parameters sorted by name as "k1=v1&k2=v2".
     */
    fun createToken(map: HashMap<String, String>) {
        APP_TOKEN = AppUtil.getToken(map.toSortedMap().map { "${it.key}=${it.value}" }.joinToString("&"))
    }
}
