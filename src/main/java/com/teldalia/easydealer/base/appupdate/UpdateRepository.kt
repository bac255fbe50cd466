/*
 * Fetches update information by posting the serialized device request as JSON to the appInfo
 * endpoint, then suspends until the response is parsed.
 */
package com.teldalia.easydealer.base.appupdate

import android.util.Log
import com.google.gson.Gson
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.requestSign
import com.teldalia.easydealer.base.core.sysCacheToken
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class UpdateRepository : BaseRepository() {

    suspend fun appInfo(request: UABaseRequest): BaseResult<UpdateDate> {
        Log.e("BaseResult", "doPost url : " + BaseUrl.getUAApi("app/appInfo"))
        // Sends the token and request signature as headers, with a connect timeout of 60 * 1000.
        val await = RxHttp.postJson(BaseUrl.getUAApi("app/appInfo"))
            .connectTimeout(60 * 1000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))


        // The anonymous SimpleParser subclass keeps the generic BaseResult<UpdateDate> type
        // available to the parser at runtime.
        return await.toParser(
            object : SimpleParser<BaseResult<UpdateDate>>() {}
        ).await()
    }

}
