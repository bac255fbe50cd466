/*
 * Builds an INFO-level "Http Error" BusinessInfo of type HTTPWARNING from an OkHttp request and
 * its response. It records the time, user id, method, URL, every header, the request body as UTF-8
 * text and the response status code, and it does this again on every read of content.
 */
package com.teldalia.elk.log

import com.teldalia.elk.TypeEnum
import com.teldalia.elk.YLog
import com.teldalia.elk.bean.BusinessInfo
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class HttpErrorLog(
    var uId: String,
    var request: Request,
    var httpResponse: Response
) : YLog<BusinessInfo> {

    override val content: BusinessInfo get() {
        val businessInfo = BusinessInfo("Http Error", "INFO")
        businessInfo.addItem(
            "happen time" to SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Date())
        )
        businessInfo.addItem("mUid" to uId)
        businessInfo.addItem("method" to request.method)
        businessInfo.addItem("url" to request.url.toString())
        // Each header pair adds its own "headers" item, so that key appears once per header.
        for (head in request.headers) {
            businessInfo.addItem("headers" to "key : ${head.first}, value : ${head.second}")
        }
        val buffer = Buffer()
        // requests without a body (e.g. GET) leave the buffer empty
        request.body?.writeTo(buffer)
        // readUtf8 empties the buffer, so the flush after it has nothing to write.
        businessInfo.addItem("requestBody" to buffer.readUtf8())
        buffer.flush()
        businessInfo.addItem("message" to "http fail! code = ${httpResponse.code}")
        return businessInfo
    }

    override val type: Int get() {
        return TypeEnum.HTTPWARNING.type
    }
}
