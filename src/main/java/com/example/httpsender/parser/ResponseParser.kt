/*
 * Turns an OkHttp response into T by deserializing a BaseResult<T> envelope and unwrapping it. It
 * returns data on success and otherwise throws ParseException with the result's message and desc.
 */
package com.example.httpsender.parser

import com.teldalia.easydealer.base.bean.BaseResult

import java.io.IOException
import java.lang.reflect.Type

import okhttp3.Response

import rxhttp.wrapper.entity.ParameterizedTypeImpl
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.AbstractParser
import rxhttp.wrapper.utils.Converter

open class ResponseParser<T> : AbstractParser<T> {
    protected constructor() : super()
    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        // Wraps mType as BaseResult<mType> so Converter reads the envelope rather than T directly.
        val result= Converter.convert<BaseResult<T>, T>(response, ParameterizedTypeImpl[BaseResult::class.java, mType]) as BaseResult<T>?
        var data = result?.data
        /*******************************************************
         * 当泛型类型为String且没有返回数据时，把message的值赋予给data
         * 如果你为T指定了其它类型，下面的判断代码对你的解析不会有任何影响
         ******************************************************/
        if (data == null && mType == String::class.java) {
            data = result?.message as T
        }
        // A null result or a null success field throws NullPointerException here, as does success
        // with null data.
        if (result?.success!!) return data!!
        else throw ParseException(result.message, result.desc, response)
    }
}
