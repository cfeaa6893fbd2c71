/*
 * Adds fixed headers to each outgoing OkHttp request: version and market values pass through
 * isHeaderLegal, the user agent comes from HeaderUtil and the token from SignUtil.
 */
package com.brivivio.ratecalculator.api.interceptor

import com.brivivio.ratecalculator.util.HeaderUtil.INSTANCE as HeaderUtil
import com.brivivio.ratecalculator.util.SignUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain?): Response {
        val request = chain?.request()
                ?.newBuilder()
                ?.addHeader("ver", isHeaderLegal("1.1"))
                ?.addHeader("User-Agent", HeaderUtil.getUserAgent())
                ?.addHeader("market", isHeaderLegal("google"))
                ?.addHeader("token", SignUtil.APP_TOKEN)
                ?.build() as Request
        return chain.proceed(request)
    }

    /**
     * Sends an empty header value whenever HeaderUtil rejects the given value.
     */
    private fun isHeaderLegal(value: String): String {
        return if (HeaderUtil.isHeaderLegal(value)) value else ""
    }
}
