/*
 * Provides one shared Retrofit ApiService for the online configuration service. A private holder
 * builds an OkHttpClient with equal timeouts and the header and response interceptors, and the
 * Gson converter is set to ApiType.ONLINE_CONFIG.
 */
package com.brivivio.ratecalculator.api

import com.brivivio.ratecalculator.api.converter.GsonConverterFactory
import com.brivivio.ratecalculator.api.interceptor.HeaderInterceptor
import com.brivivio.ratecalculator.api.interceptor.ResponseInterceptor
import com.brivivio.ratecalculator.enumeration.ApiType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * @描述：Api Retrofit Service
 */
open class Api protected constructor(client: OkHttpClient) {

    /**
     * Built in the constructor, so each Api object has its own service; calls run on the given
     * client and return RxJava2 types.
     */
    val service: ApiService = Retrofit.Builder()
            .baseUrl("http://config.service.example/")
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create().setApiType(ApiType.ONLINE_CONFIG))
            .build().create(ApiService::class.java)

    private object Holder {
        val client = OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(ResponseInterceptor())
                .build()
        val INSTANCE = Api(client)
    }

    companion object {
        private const val TIME_OUT = 20L
        /**
         * Holder is initialized on first access, so every caller shares the single Api built
         * there.
         */
        val instance by lazy { Holder.INSTANCE }
    }

}
