/*
 * Turns an OkHttp response into a typed result through the RxHttp converter attached to that
 * response.
 */
package com.teldalia.easydealer.base.net

import java.io.IOException
import java.lang.reflect.Type

import okhttp3.Response
import okhttp3.ResponseBody

import rxhttp.wrapper.OkHttpCompat
import rxhttp.wrapper.callback.IConverter
import rxhttp.wrapper.exception.ExceptionHelper
import rxhttp.wrapper.utils.LogUtil

@Throws(IOException::class)
fun <R> Response.convert(type: Type): R {
    // The body comes from throwIfFatal, which checks the response before any conversion starts.
    val body: ResponseBody = ExceptionHelper.throwIfFatal(this)
    val needDecodeResult: Boolean = OkHttpCompat.needDecodeResult(this)
    LogUtil.log(this, null)
    val converter: IConverter? = OkHttpCompat.getConverter(this)
    // `!!` throws NullPointerException when no converter is attached to the response.
    return converter!!.convert(body, type, needDecodeResult)
}
