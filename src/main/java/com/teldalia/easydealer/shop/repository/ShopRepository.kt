/*
 * Wraps five backend calls as suspend functions. Each one builds an RxHttp request with a
 * 60-second connect timeout and os, token and requestSign headers, then awaits parsing into a
 * BaseResult. The two POST calls turn their request object into JSON with Gson and log the
 * resolved URL first. The three GET calls add a string map as parameters. Token and signature are
 * fetched anew on every call rather than stored in the repository.
 */
package com.teldalia.easydealer.shop.repository

import android.util.Log
import com.google.gson.Gson
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.getRequestSign
import com.teldalia.easydealer.base.core.getSysCacheToken
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.shop.bean.request.ShopIndexRequest
import com.teldalia.easydealer.shop.bean.request.UserLeaveaMessageRequest
import com.teldalia.easydealer.shop.bean.result.AvailableShopListData
import com.teldalia.easydealer.shop.bean.result.ShopIndexData
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

class ShopRepository:BaseRepository() {
    suspend fun shopIndex(request: ShopIndexRequest): BaseResult<ShopIndexData> {
        // Logs at error level only to trace the URL; BaseUrl.get is called again to build the
        // request itself.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("app/v1001/index/shopIndexMenu")}")
        // The anonymous SimpleParser subclass keeps the full generic type at runtime, so the
        // nested BaseResult<ShopIndexData> can be parsed.
        return RxHttp.postJson(BaseUrl.get("app/v1001/index/shopIndexMenu"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<ShopIndexData>>() {}).await()
    }
    /**
     * Follows the same steps as shopIndex with a different path, but leaves the result payload
     * untyped as Any.
     */
    suspend fun userLeaveaMessage(request: UserLeaveaMessageRequest): BaseResult<Any> {
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-user/v1002/userLeaveaMessage")}")
        return RxHttp.postJson(BaseUrl.get("applets-user/v1002/userLeaveaMessage"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", getSysCacheToken())
            .addHeader("requestSign", getRequestSign())
            .addAll(Gson().toJson(request))
            .toParser(object : SimpleParser<BaseResult<Any>>() {}).await()
    }
    /**
     * The return type BaseResult<WalletData> is inferred from the parser, since no type is
     * declared.
     */
    suspend fun getMyWallet(params: HashMap<String, String>) = RxHttp.get(BaseUrl.get("applets-center/v1002/myWallet"))
        .connectTimeout(60000)
        .addHeader("os", "Android")
        .addHeader("token", getSysCacheToken())
        .addHeader("requestSign", getRequestSign())
        .addAll(params)
        .toParser(object : SimpleParser<BaseResult<WalletData>>() {})
        .await()
    /**
     * 入驻店铺列表
     */
    suspend fun shopSettleInList(request: HashMap<String, String>) = RxHttp.get(BaseUrl.get("applets-center/v1002/shopSettleInList"))
        .connectTimeout(60000)
        .addHeader("os", "Android")
        .addHeader("token", getSysCacheToken())
        .addHeader("requestSign", getRequestSign())
        .addAll(request)
        .toParser(object : SimpleParser<BaseResult<ArrayList<AvailableShopListData>>>() {})
        .await()
    /**
     * Uses the same GET steps against a path with no version segment, and parses the payload as
     * Any.
     */
    suspend fun readHelp(params: HashMap<String, String>) = RxHttp.get(BaseUrl.get("apiHelp/readHelp"))
        .connectTimeout(60000)
        .addHeader("os", "Android")
        .addHeader("token", getSysCacheToken())
        .addHeader("requestSign", getRequestSign())
        .addAll(params)
        .toParser(object : SimpleParser<BaseResult<Any>>() {})
        .await()

}
