/*
 * Sends message-list and mark-as-read requests as JSON POSTs and suspends until the reply is
 * parsed into a BaseResult. Both methods follow the same order: log the resolved URL, build the
 * POST, attach the os, token and requestSign headers, serialize the request object with Gson as
 * the body, then parse and await. The token and signature come from shared base-core values read
 * at each call, not from the request objects.
 */
package com.teldalia.easydealer.message.repository

import android.util.Log
import com.google.gson.Gson
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.requestSign
import com.teldalia.easydealer.base.core.sysCacheToken
import com.teldalia.easydealer.message.bean.request.MessageListRequest
import com.teldalia.easydealer.message.bean.request.ReadMessageRequest
import com.teldalia.easydealer.message.bean.result.MessageData
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class MessageRepository : BaseRepository(){

    /**
     * msmApi:applets-message
     * version:v1002
     */
    suspend fun getMessageList(request: MessageListRequest): BaseResult<List<MessageData>> {
        // Logs at error level on every call, so the URL appears in release logs too.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-message/v1002/messageList"))
        // The connect timeout is 1000 * 60 = 60000 ms, that is 60 seconds.
        return RxHttp.postJson(BaseUrl.get("applets-message/v1002/messageList"))
            .connectTimeout(1000 * 60)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toParser<BaseResult<List<MessageData>>>(object :
                SimpleParser<BaseResult<List<MessageData>>>() {}).await()
    }

    /**
     * msmApi:applets-message
     * version:v1002
     */
    suspend fun readMessage(request: ReadMessageRequest): BaseResult<Any> {
        // Same header and body sequence as getMessageList; only the path and result type differ.
        Log.e("BaseResult", "doPost url : " + BaseUrl.get("applets-message/v1002/read"))
        // The payload is typed as Any, so only the BaseResult envelope is statically typed for
        // this call.
        return RxHttp.postJson(BaseUrl.get("applets-message/v1002/read"))
            .connectTimeout(1000 * 60)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
            .toParser<BaseResult<Any>>(object :
                SimpleParser<BaseResult<Any>>() {}).await()
    }

}
