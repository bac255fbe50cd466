/*
 * Sends GET or POST requests through IRequest and reports their outcome to a NetCallback.
 * `request` checks the url and method, builds the request, and sets the loading flag. It then adds
 * headers, which `getString2Map` parses from JSON text. The request runs with an
 * `OldNetImplRequestResponse` that holds this instance, so that adapter can call `getMsg` on
 * failure.
 */
package com.aries.mobi.aani.api.net

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirito.network.request.IRequest
import retrofit2.Response
import java.util.HashMap

class OldNetImpl : INet {

    /**
     * Returns false when url or method is empty or the method is neither GET nor POST. Headers
     * arrive as a JSON object string.
     */
    override fun request(context: Context //上下文
                         , callback: NetCallback<String> //回调接口
                         , url: String //服务器地址
                         , data: String //参数
                         , headers: String //请求头
                         , method: String //get post
                         , isLoading: Boolean //是否显示加载动画
                         , dataType: String //数据类型
                         , responseType: String //返回类型
    ): Boolean {
        val result: Boolean
        // 验证url
        result = !TextUtils.isEmpty(url)
        // 验证method
        if (!result || TextUtils.isEmpty(method)) {
            return false
        }
        // The method is compared by exact, case-sensitive string equality, so "post" or "get" in
        // lower case falls to the else branch and returns false.
        if (method == HTTP_METHOD_POST) {
            val request = IRequest.post(context, url, data)//post 方式请求
            request.loading(isLoading) //是否显示加载动画
            // An empty or unparsable header string becomes an empty map, so the request still goes
            // out, just without extra headers.
            request.headerParam(getString2Map(headers) as Map<Any, Any>)//添加header参数
            // Passing `this` lets the response adapter turn a ResultError message into display
            // text with `getMsg`.
            request.execute(OldNetImplRequestResponse(this, callback))
        } else if (method == HTTP_METHOD_GET) {
            val request = IRequest.get(context, url, data)//get 方式请求
            request.loading(isLoading) //是否显示加载动画
            request.headerParam(getString2Map(headers) as Map<Any, Any>)//添加header参数
            request.execute(OldNetImplRequestResponse(this, callback))
        } else {
            return false
        }
        // True only means the request was handed to `execute`; success or failure reaches
        // `callback` through `OldNetImplRequestResponse`.
        return true
    }

    override fun uploadFile(context: Context, //上下文
                            callback: NetCallback<String> //回调接口
                            , url: String //服务器地址
                            , filePath: String //文件地址
                            , name: String //文件名
                            , header: String //请求头
                            , isLoading: Boolean //是否显示加载动画
                            , formData: String //formData的参数
    ): Boolean {
        // 暂未实现
        return true
    }

    override fun downloadFile(context: Context, //上下文
                              callback: NetCallback<String> //回调接口
                              , url: String //服务器地址
                              , savePathStr: String //文件地址
                              , header: String //请求头
                              , isLoading: Boolean //是否显示加载动画
    ): Boolean {
        // 暂未实现
        return true
    }

    private fun <T> getResult(response: Response<T>?): NetCallback.Result<T?> {
        return if (response == null) NetCallback.Result<T?>(
            NetCallback.Result.FAIL,
            "请求异常",
            null
        ) else if (!response.isSuccessful()) NetCallback.Result<T?>(NetCallback.Result.FAIL, "请求失败", null) else if (response.body() == null) NetCallback.Result<T?>(
            NetCallback.Result.FAIL,
            "数据异常",
            null
        ) else NetCallback.Result<T?>(NetCallback.Result.SUCCESS, "请求成功", response.body())
    }

    /**
     * Parses a JSON object of string values into a map, for example {"token":"abc"} becomes
     * token=abc. Empty input returns the empty map without parsing.
     */
    private fun getString2Map(str: String?): HashMap<String, String> {
        var params: HashMap<String, String> = HashMap<String, String>()
        if (TextUtils.isEmpty(str)) {
            return params
        }
        try {
            params = Gson().fromJson<HashMap<String, String>>(
                str,
                object : TypeToken<HashMap<String, String>>() {
                }.getType()
            )
        } catch (e: java.lang.Exception) {
            // A parse failure is only printed, and the empty map made at the start is returned.
            e.printStackTrace()
        }
        return params
    }

    private fun verifyParam(vararg params: String): Boolean {
        if (params.size == 0) return false
        for (param in params) {
            if (TextUtils.isEmpty(param)) return false
        }
        return true
    }

    /**
     * Returns the text after the last "@", so "E100@Login expired" gives "Login expired". Null,
     * empty, no "@", or a trailing "@" as in "abc@" all give "".
     */
    fun getMsg(msg: String?): String {
        if (msg == null || msg.length == 0) return ""
        val index = msg.lastIndexOf("@")
        if (index > -1) return msg.substring(index + 1)
        return ""
    }

    /**
     * These constants are what `request` compares the method string against.
     */
    companion object {
        val HTTP_METHOD_GET = "GET"
        val HTTP_METHOD_POST = "POST"
    }
}
