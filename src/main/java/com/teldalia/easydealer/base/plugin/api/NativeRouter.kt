/*
 * Opens a native screen at the script side's request. returnToJs turns the fastjson request into a
 * string and reads it with Gson into RouterData. It then matches pageCode against the RouterType
 * numbers. For 1 it starts ContractListActivity with the extra "from" set to true, and for 2 it
 * starts DepositActivity, both from the application instance. Any other code starts nothing, and
 * the method returns an empty JSONObject in every case.
 */
package com.teldalia.easydealer.base.plugin.api

import android.annotation.SuppressLint
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.teldalia.easydealer.App
import com.teldalia.easydealer.base.plugin.Tiny2NativeApi
import com.teldalia.easydealer.personal.view.ContractListActivity
import com.teldalia.easydealer.personal.view.DepositActivity
import org.jetbrains.anko.startActivity

class NativeRouter : Tiny2NativeApi {

    companion object {
        const val NATIVE_ROUTER = "nativeRoute"
    }

    @SuppressLint("LogNotTimber")
    override fun returnToJs(request: JSONObject): JSONObject {
        Log.e("pptest", "returnToJs invoke  NativeRouter : ${request.toString()}")
        val gson = Gson()
        // RouterData gives every field a default, so a field missing from the request keeps its
        // default. A request without pageCode reads as 0, which matches no RouterType.
        val routerData = gson.fromJson<RouterData>(request.toString())
        when (routerData.pageCode) {
            RouterType.合同.type -> {
                App.instance.startActivity<ContractListActivity>("from" to true)
            }

            RouterType.保证金充值.type -> {
                App.instance.startActivity<DepositActivity>()
            }
        }

        return JSONObject()
    }

    override fun apiFlag(): String {
        return NATIVE_ROUTER
    }

    data class RouterData(
            var funcName: String = "",
            var pageCode: Int = 0)

    /**
     * type is the number compared with pageCode. value is not read here.
     */
    enum class RouterType(var type: Int, var value: String) {
        合同(1, "合同"),
        保证金充值(2, "保证金充值")

    }
}
