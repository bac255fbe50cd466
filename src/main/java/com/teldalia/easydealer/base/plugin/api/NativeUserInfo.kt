/*
 * Hands the cached login data to the script side. If SysCache holds loginData, Gson turns it into
 * a JSON string, which is then parsed into the fastjson JSONObject this method must return.
 * Otherwise it returns an empty JSONObject. apiFlag reports "getNativeUserInfo".
 */
package com.teldalia.easydealer.base.plugin.api

import android.annotation.SuppressLint
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.teldalia.easydealer.App
import com.teldalia.easydealer.base.cache.SysCache
import com.teldalia.easydealer.base.plugin.Tiny2NativeApi

class NativeUserInfo : Tiny2NativeApi {

    @SuppressLint("LogNotTimber")
    override fun returnToJs(request: JSONObject): JSONObject {
        Log.e("pptest", "returnToJs invoke ")
        return if (SysCache.getInstance(App.instance).loginData != null) {
            val gson = Gson()
            val json = JSONObject.parseObject(gson.toJson(SysCache.getInstance(App.instance).loginData))
            json
        } else {
            JSONObject()
        }
    }

    override fun apiFlag(): String {
        return "getNativeUserInfo"
    }
}
