/*
 * Holds one Retrofit service for log collection, built lazily on first use with 30-second connect
 * and read timeouts.
 */
package com.teldalia.elk.http

import com.teldalia.elk.CollectApiUrls
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit service of the log collection (the calls give absolute URLs); bodies are JSON by Gson.
 */
object Api {
    private val service: IElkService by lazy {
        Retrofit.Builder()
            .baseUrl(CollectApiUrls.LOGCOLLECTURL_ONLINE)
            .client(OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(IElkService::class.java)
    }

    fun newRequestService(): IElkService = service
}
