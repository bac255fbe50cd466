/*
 * Sends the home screen's network requests and suspends until each reply is parsed into a
 * BaseResult. Every method builds an RxHttp call on a path resolved by BaseUrl.get and attaches
 * the same os, token and requestSign headers. Each call then awaits an anonymous SimpleParser
 * typed to its result. The POST calls serialize their request object with Gson. No state is kept
 * between calls, so they may run in any order.
 */
package com.teldalia.easydealer.home.repository

import android.util.Log
import com.google.gson.Gson
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.getRequestSign
import com.teldalia.easydealer.base.core.getSysCacheToken
import com.teldalia.easydealer.home.bean.request.FmcgHotRequest
import com.teldalia.easydealer.home.bean.request.HomeIndexRequest
import com.teldalia.easydealer.home.bean.request.IndexAppsMenuRequest
import com.teldalia.easydealer.home.bean.request.InformationRequest
import com.teldalia.easydealer.home.bean.result.ArrearsPromptData
import com.teldalia.easydealer.home.bean.result.FmcgHotData
import com.teldalia.easydealer.home.bean.result.HomeIndexData
import com.teldalia.easydealer.home.bean.result.InformationData
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class HomeRepository : BaseRepository(){

    /**
     * Posts the menu request as a JSON body. Nothing here catches errors, so any network or parse
     * error thrown by await passes to the caller.
     */
    suspend fun indexAppsMenu(request: IndexAppsMenuRequest) :BaseResult<WorkbenchMenuData>{
        Log.e("BaseResult","doPost url : "+BaseUrl.get("app/v1001/index/applicationMenu"))
        // connectTimeout 60000 bounds connection setup only. The token and requestSign are fetched
        // fresh for each request, so a token cached after login is used by the next call. Gson
        // turns the request object into JSON whose fields RxHttp merges into the body.
        return RxHttp.postJson(BaseUrl.get("app/v1001/index/applicationMenu"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<WorkbenchMenuData>>() {})
            .await()
    }

    /**
     * Unlike the others this is a GET: the map entries are added as query parameters, not JSON.
     * The result type BaseResult<ArrearsPromptData> is inferred from the parser, and no URL is
     * logged here.
     */
    suspend fun arrearsPrompt(request:HashMap<String,String>) =
        RxHttp.get(BaseUrl.get("applets-center/v1002/arrearsPrompt"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(request)
            .toParser(object : SimpleParser<BaseResult<ArrearsPromptData>>() {})
            .await()

    /**
     * Same POST pattern as indexAppsMenu. The anonymous SimpleParser subclass keeps the full
     * generic type, so Gson can build HomeIndexData inside BaseResult.
     */
    suspend fun homeIndex(request:HomeIndexRequest) :BaseResult<HomeIndexData>{
        Log.e("BaseResult","doPost url : "+BaseUrl.get("app/v1001/index/homeIndexMenu"))
        return RxHttp.postJson(BaseUrl.get("app/v1001/index/homeIndexMenu"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<HomeIndexData>>() {})
            .await()
    }

    /**
     * Returns one page of results wrapped in PageData. Which page is returned depends only on what
     * FmcgHotRequest carries into the JSON body.
     */
    suspend fun fmcgHotList(request: FmcgHotRequest) :BaseResult<PageData<FmcgHotData>>{
        Log.e("BaseResult","doPost url : "+BaseUrl.get("app/v1001/index/fmcgHotList"))
        return RxHttp.postJson(BaseUrl.get("app/v1001/index/fmcgHotList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<PageData<FmcgHotData>>>() {})
            .await()
    }

    /**
     * Same paged POST as fmcgHotList, but on a path without the app/v1001 prefix, resolved through
     * the same BaseUrl.get base.
     */
    suspend fun information(request: InformationRequest) :BaseResult<PageData<InformationData>>{
        Log.e("BaseResult","doPost url : "+BaseUrl.get("informationApi/informationPageList"))
        return RxHttp.postJson(BaseUrl.get("informationApi/informationPageList"))
            .connectTimeout(60000)
            .addHeader("os","Android")
            .addHeader("token",getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<PageData<InformationData>>>() {})
            .await()
    }
}
