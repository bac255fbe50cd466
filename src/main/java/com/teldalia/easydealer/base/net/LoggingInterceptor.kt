/*
 * Times each OkHttp call and logs its URL, whether a token is present, the request body and the
 * response body. It then adds the URL, token and body to the DevelopMode log and reports
 * unsuccessful responses to LogReportManager. The response body is read through a clone of its
 * buffered source, so the caller can still consume it afterwards.
 */
package com.teldalia.easydealer.base.net

import android.util.Log

import com.mirito.component.developmode.config.DevelopMode
import com.mirito.component.developmode.config.model.LogModel
import com.teldalia.easydealer.App
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.elk.LogReportManager
import com.teldalia.elk.log.HttpErrorLog

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

class LoggingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val url = request.url.toString()
        var param = ""

        // The measured time covers everything further down the chain, including the network round
        // trip.
        val startTime = System.currentTimeMillis()
        val response = chain.proceed(request)
        val endTime = System.currentTimeMillis()

        val duration = endTime - startTime

        Log.d(TAG_REQUEST_TIME, "${duration}ms--$url")

        Log.d(TAG_REQUEST, "url=$url")

        // toString() turns a missing header into the text "null". This unmasked value goes only
        // into the DevelopMode entry, not Logcat.
        val token = request.headers["token"].toString()

        // the token itself is kept out of the system log
        Log.d(TAG_REQUEST, "token=${if (request.headers["token"] == null) "null" else "***"}")

        val requestBody = request.body
        if (requestBody != null) {
            val buffer = Buffer()
            // writeTo copies the body into a separate buffer, so the request object itself is
            // untouched.
            requestBody.writeTo(buffer)
            param = buffer.readUtf8()
            Log.d(TAG_REQUEST, "param=$param")
            buffer.flush()
        }

        val responseBody = response.body
        // `!!` throws when the response carries no body.
        val source = responseBody!!.source()
        source.request(Long.MAX_VALUE) //request the entire paramBuffer.
        val buffer = source.buffer

        //clone 一份paramBuffer 解析
        val result = buffer.clone().readUtf8()

        Log.d(TAG_REQUEST, "result=$result")

        reportHttpError(request, response)

        DevelopMode.getInstance().addLog(
            LogModel(
                url,
                "$token--$param",
                result.toString()
            )
        )
        return response
    }

    /**
     * 上报http异常
     */
    fun reportHttpError(request: Request, response: Response) {
        if (!response.isSuccessful) {
            var userName: String = SysCache.getInstance(App.instance).loadLoginUser() ?: ""
            LogReportManager
                .getInstance(App.instance)
                .processLog(HttpErrorLog(userName, request, response))
        }
    }

    companion object {
        var TAG_REQUEST = "request"
        var TAG_REQUEST_TIME = "apitime"
    }
}
