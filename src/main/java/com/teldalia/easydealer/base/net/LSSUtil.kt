package com.teldalia.easydealer.base.net

import okhttp3.OkHttpClient

object LSSUtil {
    /** OkHttp builder with the platform's default certificate and host-name checks. */
    @JvmStatic
    fun getOkHttpClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
    }
}
