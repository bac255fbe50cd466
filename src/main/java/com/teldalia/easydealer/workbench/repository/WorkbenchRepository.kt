/*
 * Posts JSON requests that load the workbench menus and submit app menus, suspending until each
 * reply is parsed into a BaseResult. Both methods build the URL through BaseUrl and log it. They
 * then send the Gson-serialised request with a 60-second connect timeout and os, token and
 * requestSign headers. Token and sign are fetched on every call, so each request carries the
 * cached values of that moment.
 */
package com.teldalia.easydealer.workbench.repository

import android.util.Log
import com.google.gson.Gson
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.getRequestSign
import com.teldalia.easydealer.base.core.getSysCacheToken
import com.teldalia.easydealer.workbench.bean.request.AddAppsMenuRequest
import com.teldalia.easydealer.workbench.bean.request.WorkbenchMenusRequest
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class WorkbenchRepository : BaseRepository() {

    // 获取工作台应用菜单列表
    suspend fun getWorkbenchMenus(request: WorkbenchMenusRequest): BaseResult<WorkbenchMenuData> {

        val url = BaseUrl.get("app/v1001/index/applicationMenu")

        Log.e("BaseResult", "doPost url : $url")

        // Gson turns the request into JSON, and addAll merges its fields into the body. The
        // anonymous SimpleParser subclass keeps the generic BaseResult type for parsing, and await
        // suspends until the reply arrives.
        return RxHttp.postJson(url)
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", getSysCacheToken())
                .addHeader("requestSign",getRequestSign())
                .addAll(Gson().toJson(request))
                .toParser(object : SimpleParser<BaseResult<WorkbenchMenuData>>() {}).await()

    }
    // 提交应用
    suspend fun addAppsMenu(request: AddAppsMenuRequest): BaseResult<Any> {

        val url = BaseUrl.get("applets-menu/v1002/addAppsMenu")

        Log.e("BaseResult", "doPost url : $url")

        // Same pipeline as above, but data is typed Any, so no specific result class is built.
        return RxHttp.postJson(url)
                .connectTimeout(60000)
                .addHeader("os", "Android")
                .addHeader("token", getSysCacheToken())
                .addHeader("requestSign",getRequestSign())
                .addAll(Gson().toJson(request))
                .toParser(object : SimpleParser<BaseResult<Any>>() {}).await()

    }


}
