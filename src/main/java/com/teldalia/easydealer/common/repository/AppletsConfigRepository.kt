/*
 * Sends an AppletsConfigRequest as a JSON body to the applets configuration endpoint. It suspends
 * until the reply is parsed by AppletsConfigParser into a BaseResult holding a list of
 * AppletsConfigData.
 */
package com.teldalia.easydealer.common.repository

import android.util.Log

import com.google.gson.Gson
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.getRequestSign
import com.teldalia.easydealer.base.core.getSysCacheToken
import com.teldalia.easydealer.common.CommonApis
import com.teldalia.easydealer.common.bean.request.AppletsConfigRequest
import com.teldalia.easydealer.common.bean.result.AppletsConfigData

import java.util.ArrayList

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class AppletsConfigRepository : BaseRepository() {

    suspend fun appletsConfig(request: AppletsConfigRequest): BaseResult<ArrayList<AppletsConfigData>>?{
        Log.e("BaseResult", "doPost url : ${BaseUrl[CommonApis.APPLETS_CONFIG]}")
        // Every call reads the token and request signature afresh, adds them with the os header,
        // and allows 60000 ms to connect. The request is serialized with Gson, and addAll puts its
        // fields into the JSON body.
        return RxHttp.postJson(BaseUrl[CommonApis.APPLETS_CONFIG])
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(AppletsConfigParser())
            .await()
    }
}
