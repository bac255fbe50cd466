/*
 * Builds Retrofit HttpService proxies against a fixed base URL, each backed by a new OkHttpClient
 * with 30-second connect, read and write timeouts and a single application interceptor. The
 * no-argument getter uses a logging interceptor that rebuilds the request with its original method
 * and body. getTransService instead wraps each response body in FileResponseBody so a
 * TransCallback sees byte progress as the body is read. Each call builds a fresh client and
 * Retrofit instance, so nothing is cached or shared between services.
 */
package com.aries.mobi.aani.api.net

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class Api {
    companion object {
        const val TAG = "Api"
        const val URL = "http://test"

        /**
         * 公共接口服务类
         * 使用默认拦截器
         * @return HttpService
         */
        fun getNetworkService(): HttpService {
            return getNetworkService(getDefaultInterceptor())
        }

        /**
         * 公共接口服务类
         * 返回体带传输进度回调
         * @return HttpService
         */
        fun <T> getTransService(callback: TransCallback<T>): HttpService {
            return getNetworkService(getTransInterceptor(callback))
        }

        /**
         * 公共接口服务类
         * 返回结果为HttpService
         * @return HttpService
         */
        fun getNetworkService(interceptor: Interceptor): HttpService {
            val retrofit = Retrofit.Builder()
                .baseUrl(URL)
            // Scalars is registered before Moshi, and Retrofit takes the first factory that
            // accepts a type, so String and primitive bodies are treated as plain text and only
            // other types reach Moshi.
            retrofit.addConverterFactory(ScalarsConverterFactory.create())
            retrofit.addConverterFactory(MoshiConverterFactory.create())
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
            retrofit.client(okHttpClient.build())
            return retrofit.build().create(HttpService::class.java)
        }

        private fun getDefaultInterceptor(): Interceptor {
            return object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val orginRequest = chain.request()
                    val orginPath = orginRequest.url.encodedPath
                    Log.d(TAG, "拦截URI[" + orginRequest.method + "]" + orginPath)
                    val builder = orginRequest.newBuilder()
                    //请求方法与请求体
                    builder.method(orginRequest.method, orginRequest.body)
                    val request = builder.build()
                    Log.d(TAG, "完成拦截")
                    return chain.proceed(request)
                }
            }
        }

        private fun <T> getTransInterceptor(callback: TransCallback<T>): Interceptor {
            return object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val response = chain.proceed(chain.request())
                    val builder = response.newBuilder()
                    // Progress is reported only while the caller reads the wrapped body, not here;
                    // the !! throws if the response carries no body.
                    return builder.body(FileResponseBody(response.body!!, callback)).build()
                }
            }
        }
    }
}
