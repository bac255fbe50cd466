/*
 * Turns the network library's success and failure callbacks into `NetCallback` results for
 * `OldNetImpl`. A success passes the response string through unchanged. A failure is mapped by
 * exception type to a user-facing message. That message is sent as both the message and the data
 * of a FAIL result.
 */
package com.aries.mobi.aani.api.net

import com.yanzhenjie.nohttp.error.NetworkError
import com.yanzhenjie.nohttp.error.TimeoutError
import com.yanzhenjie.nohttp.error.URLError
import com.yanzhenjie.nohttp.error.UnKnownHostError
import com.mirito.network.AbstractResponse
import com.mirito.network.error.ResultError

class OldNetImplRequestResponse internal constructor(private val impl: OldNetImpl, private val callback: NetCallback<String>) : AbstractResponse<String>() {

    override fun onSuccess(result: String) {
        callback.callback(NetCallback.Result<String>(NetCallback.Result.SUCCESS, "success", result))
    }

    override fun onFailed(exception: Exception) {
        // The base class handling runs before the caller's callback is notified.
        super.onFailed(exception)
        var msg: String? = null
        if (exception is NetworkError) {
            msg = "网络不可用，请检查网络"
        } else if (exception is TimeoutError) {
            msg = "连接服务器超时"
        } else if (exception is UnKnownHostError) {
            msg = "无法解析服务器"
        } else if (exception is URLError) {
            msg = "Url格式错误啦"
        } else if (exception is ResultError) {
            // Only the text after the last "@" in the error message is shown; a message without
            // "@" gives an empty string.
            msg = impl.getMsg(exception.message)
        } else {
            msg = "网络异常"
        }
        callback.callback(NetCallback.Result<String>(NetCallback.Result.FAIL, msg, msg))
    }
}
