/*
 * Native handler contract: apiFlag names the JS action, and returnToJs builds the JSON reply.
 */
package com.teldalia.easydealer.base.plugin

import com.alibaba.fastjson.JSONObject

interface Tiny2NativeApi {

    fun apiFlag(): String

    fun returnToJs(request: JSONObject): JSONObject

}
