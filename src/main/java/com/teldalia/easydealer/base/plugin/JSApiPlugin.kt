/*
 * Bridges JS calls from H5 pages to native handlers. The init block registers handlers keyed by
 * apiFlag, and onPrepare subscribes the filter to those keys. handleEvent matches the event action
 * case-insensitively and sends the handler's JSON back through the bridge context. registerPlugin
 * announces the same flags to MPNebula at page scope.
 */
package com.teldalia.easydealer.base.plugin

import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.h5container.api.H5BridgeContext
import com.alipay.mobile.h5container.api.H5Event
import com.alipay.mobile.h5container.api.H5EventFilter
import com.alipay.mobile.h5container.api.H5SimplePlugin
import com.mpaas.nebula.adapter.api.MPNebula
import com.teldalia.easydealer.base.plugin.api.NativeRouter
import com.teldalia.easydealer.base.plugin.api.NativeUserInfo

import java.util.HashMap

class JSApiPlugin : H5SimplePlugin() {
    /**
     * register writes by key, so a later handler with the same flag replaces an earlier one.
     */
    var apis: HashMap<String, Tiny2NativeApi> = hashMapOf()

    init {
        register(NativeUserInfo())
        register(NativeRouter())
    }

    override fun onPrepare(filter: H5EventFilter?) {
        super.onPrepare(filter)
        apis.forEach {
            Log.e("pptest", "onPrepare addAction : ${it.key}")
            filter?.addAction(it.key)
        }
    }

    override fun handleEvent(event: H5Event?, context: H5BridgeContext?): Boolean {
        Log.e("pptest", "handleEvent action : ${event?.action}")
        apis.forEach {
            // Case is ignored, and a null action never matches any key.
            if (it.key.equals(event?.action, true)) {
                context?.sendBridgeResult(
                    it.value.returnToJs(event?.param ?: JSONObject())
                )
            }
        }

        // Returns true only when some registered flag matched, which tells the container the event
        // was handled.
        return apis.keys.any { it.equals(event?.action, true) }
    }

    private fun register(vararg tiny2NativeApis: Tiny2NativeApi) {
        for (api in tiny2NativeApis) {
            apis[api.apiFlag()] = api
        }
    }

    private fun getApisFlags(): Array<String> {
        return apis.keys.toTypedArray()
    }

    fun registerPlugin() {
        MPNebula.registerH5Plugin(
            JSApiPlugin::class.java.name,
            "",
            "page",
            getApisFlags()
        )
    }

    object Tiny {
        const val GET_USER_INFO = "getNativeUserInfo"
    }
}
