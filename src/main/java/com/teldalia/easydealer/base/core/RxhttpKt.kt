/*
 * Suspend String extensions that send HTTP requests through RxHttp and must run inside a
 * coroutine, since each one awaits its response. doPost, doUAPost and doGet treat the receiver as
 * a relative path resolved by BaseUrl; doUrlGet, download and upload use it as a full URL. Each
 * request except upload carries an os header, a token read from SysCache and a requestSign JWT,
 * all built anew per call by the two functions at the end. JSON posts serialize the body with Gson
 * and parse the reply into BaseResult.
 */
package com.teldalia.easydealer.base.core

import android.util.Log
import com.google.gson.Gson
import com.teldalia.easydealer.App
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.bean.UFileUploadRequest
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.utils.JwtAuthUtils
import rxhttp.awaitString
import rxhttp.toClass
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * @description App有鉴权和验签的网络请求
 */
suspend inline fun <reified P : Any, reified D : Any?, reified T : BaseResult<D>> String.doPost(request: P): BaseResult<D> {
    Log.e("BaseResult","doPost url : ${BaseUrl.get(this)}")
    // The anonymous SimpleParser subclass keeps T in its superclass type, so the parser can read
    // the full generic type at runtime; this is why T is reified and the function inline.
    return RxHttp.postJson(BaseUrl.get(this))
            .connectTimeout(60000)//设置 OkHttp 连接超时时间
            .addHeader("os","Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<T>(){})
            .await()
}

/**
 * 等同于doPost，区别只是BaseUrl的不同
 */
suspend inline fun <reified P : Any, reified D : Any?, reified T : BaseResult<D>> String.doUAPost(request: P): BaseResult<D> {
    Log.e("BaseResult","doPost url : ${BaseUrl.getUAApi(this)}")
    // Same request as doPost, except the receiver is resolved through BaseUrl.getUAApi.
    return RxHttp.postJson(BaseUrl.getUAApi(this))
            .connectTimeout(60000)//设置 OkHttp 连接超时时间
            .addHeader("os","Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<T>(){})
            .await()
}

/**
 * @description App有鉴权和验签的网络请求
 */
suspend inline fun <reified D : Any?, reified T : BaseResult<D>> String.doGet(request: HashMap<String, String>): BaseResult<D> {
    // The map entries go into the query string, and the receiver is resolved through BaseUrl.
    return RxHttp.get(BaseUrl.get(this))
            .connectTimeout(60000)//设置 OkHttp 连接超时时间
            .addHeader("os","Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(request)
            .toParser(object : SimpleParser<T>(){})
            .await()
}


/**
 * 必须放在协程内执行
 */
suspend inline fun String.doUrlGet(request: HashMap<String, String>): String {
    // The receiver is not passed through BaseUrl, and the response body is returned unparsed as a
    // String.
    return RxHttp.get(this)
            .connectTimeout(60000)//设置 OkHttp 连接超时时间
            .addHeader("os","Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(request)
            .toClass<String>()
            .await()
}

suspend inline fun String.download(path: String): String{
    // Saves the response body to the file at path.
    return RxHttp.get(this).connectTimeout(60000)
            .addHeader("os","Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .toDownload(path)
            .await()
}

suspend inline fun String.upload(fileUploadRequest: UFileUploadRequest): String {
    // PUT form request whose length, authorization, type and MD5 headers come from the request
    // object; the file goes in the part named "file".
    val param = RxHttp.putForm(this)
            .addHeader("Content-Length", fileUploadRequest.contentLength)
            .addHeader("Authorization", fileUploadRequest.authorization)
            .addHeader("Content-Type", fileUploadRequest.contentType)
            .addHeader("Content-MD5", fileUploadRequest.contentMD5)
            .addHeader("os","Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addHeader("X-Ufile-Storage-Class", fileUploadRequest.storageType)
            .addFile("file", fileUploadRequest.file)
    return param.awaitString()
}

/**
 * The JvmName annotations stop these getters compiling to getSysCacheToken and getRequestSign,
 * which would clash with the functions below on the JVM.
 */
@get:JvmName("sysCacheTokenValue") val sysCacheToken: String get() = getSysCacheToken()
@get:JvmName("requestSignValue") val requestSign: String get() = getRequestSign()

fun getSysCacheToken(): String{
   // The token is read on every call, so a stored change applies to the next request.
   return SysCache.getInstance(App.instance).loadToken()
}

fun getRequestSign(): String{
    // A new JWT is built on every call, so each request gets its own sign.
    return JwtAuthUtils.buildJwt(30)
}
