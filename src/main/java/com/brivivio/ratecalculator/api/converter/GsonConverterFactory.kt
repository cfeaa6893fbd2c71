/*
 * Converts request and response bodies with Gson by handing every call straight to Retrofit's own
 * Gson converter factory. Instances come only from create, because the constructor is private.
 */
package com.brivivio.ratecalculator.api.converter

import com.brivivio.ratecalculator.enumeration.ApiType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson both ways for the host of one ApiType, handed on to Retrofit's Gson converter
 */
class GsonConverterFactory private constructor() : Converter.Factory() {

    /**
     * Made by create() with no arguments, so JSON mapping follows a default Gson setup shared by
     * all the converters this factory returns.
     */
    private val gsonFactory = retrofit2.converter.gson.GsonConverterFactory.create()
    private var apiType: ApiType? = null

    fun setApiType(type: ApiType): GsonConverterFactory {
        apiType = type
        return this
    }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            gsonFactory.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>,
                                      retrofit: Retrofit): Converter<*, RequestBody>? =
            gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    companion object {
        fun create() = GsonConverterFactory()
    }
}
