/*
 * Sends the bottom menu, UA address list and login requests, each as a JSON POST that suspends
 * until the reply is parsed into a BaseResult. Every call adds the same os, token and requestSign
 * headers and serializes its request object with Gson. Nothing is stored between calls, and errors
 * from await propagate to the caller.
 */
package com.teldalia.easydealer.home.repository

import android.util.Log
import com.google.gson.Gson
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.appupdate.UABaseRequest
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.getRequestSign
import com.teldalia.easydealer.base.core.getSysCacheToken
import com.teldalia.easydealer.home.bean.request.BottomIndexMenuRequest
import com.teldalia.easydealer.home.bean.result.BottomIndexMenuData
import com.teldalia.easydealer.login.bean.LoginData
import com.teldalia.easydealer.login.bean.LoginRequest
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 *   首页菜单、UA接口及登录仓库
 **/
class MainRepository : BaseRepository(){

    /**
     * The reply's data is parsed into an ArrayList of BottomIndexMenuData. The anonymous
     * SimpleParser subclass preserves that nested generic type for Gson.
     */
    suspend fun bottomIndexMenu(request: BottomIndexMenuRequest) :BaseResult<ArrayList<BottomIndexMenuData>>{
        Log.e("BaseResult","doPost url : "+BaseUrl.get("app/v1001/index/bottomIndexMenu"))
        return RxHttp.postJson(BaseUrl.get("app/v1001/index/bottomIndexMenu"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<ArrayList<BottomIndexMenuData>>>() {})
            .await()
    }

    /**
     * Resolved through BaseUrl.getUAApi instead of BaseUrl.get, so this call targets a separate
     * base address. The reply is parsed as a list of strings.
     */
    suspend fun uaApis(request:UABaseRequest) :BaseResult<List<String>>{
        Log.e("BaseResult","doPost url : "+BaseUrl.getUAApi("app/apiUrl"))
        return RxHttp.postJson(BaseUrl.getUAApi("app/apiUrl"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<List<String>>>() {})
            .await()
    }

    /**
     * Sends the login request with whatever token is currently cached, plus the same headers as
     * the other calls. The LoginData result is returned as is and is not stored here.
     */
    suspend fun login(loginRequest: LoginRequest): BaseResult<LoginData> {
        Log.e("BaseResult","doPost url : "+BaseUrl.get("applets-user/v1002/login"))
        return  RxHttp.postJson(BaseUrl.get("applets-user/v1002/login"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(loginRequest))
            .toParser(object : SimpleParser<BaseResult<LoginData>>() {})
            .await()
    }
}
