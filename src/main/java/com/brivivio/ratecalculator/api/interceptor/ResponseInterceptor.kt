/*
 * Passes each request on through the chain and returns the resulting response.
 */
package com.brivivio.ratecalculator.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class ResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain?): Response {
        val request = chain?.request()
        val response = chain?.proceed(request!!) as Response
        request?.url()?.toString()
        return response
    }
}
