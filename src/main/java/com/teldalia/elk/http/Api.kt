package com.teldalia.elk.http

import com.google.gson.Gson
import com.teldalia.elk.CollectApiUrls
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit service of the log collection (the calls give absolute URLs); bodies are JSON by Gson.
 */
object Api {
    private val gson = Gson()

    private val service: IElkService by lazy {
        Retrofit.Builder()
            .baseUrl(CollectApiUrls.LOGCOLLECTURL_ONLINE)
            .client(OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(object : Converter.Factory() {
                override fun requestBodyConverter(type: Type, p: Array<out Annotation>, m: Array<out Annotation>, r: Retrofit) =
                    Converter<Any, RequestBody> { gson.toJson(it, type).toRequestBody("application/json; charset=UTF-8".toMediaType()) }

                override fun responseBodyConverter(type: Type, a: Array<out Annotation>, r: Retrofit) =
                    Converter<ResponseBody, Any> { body -> body.use { gson.fromJson<Any>(it.charStream(), type) } }
            })
            .build().create(IElkService::class.java)
    }

    fun newRequestService(): IElkService = service
}
