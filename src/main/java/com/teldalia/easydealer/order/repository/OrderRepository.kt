/*
 * Wraps order, return and purchase HTTP endpoints as suspend functions, each returning the
 * server's BaseResult envelope typed to its payload. Every method follows one path: log the
 * resolved URL, build a JSON POST through RxHttp with a 60-second connect timeout and the os,
 * token and requestSign headers, copy the Gson-serialized request into the body, then suspend on a
 * typed parser. The token and signature come from the imported base.core values as they stand when
 * each method runs.
 */
package com.teldalia.easydealer.order.repository

import android.util.Log
import com.google.gson.Gson
import com.teldalia.easydealer.base.BaseRepository
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.constant.BaseUrl
import com.teldalia.easydealer.base.core.requestSign
import com.teldalia.easydealer.base.core.sysCacheToken
import com.teldalia.easydealer.order.bean.request.OrderCountRequest
import com.teldalia.easydealer.order.bean.request.OrderDetailRequest
import com.teldalia.easydealer.order.bean.request.OrderListRequest
import com.teldalia.easydealer.order.bean.request.PurchaseListRequest
import com.teldalia.easydealer.order.bean.request.ReturnDetailRequest
import com.teldalia.easydealer.order.bean.request.ReturnListRequest
import com.teldalia.easydealer.order.bean.result.OrderCountData
import com.teldalia.easydealer.order.bean.result.OrderDetailData
import com.teldalia.easydealer.order.bean.result.OrderListData
import com.teldalia.easydealer.order.bean.result.PurchaseListData
import com.teldalia.easydealer.order.bean.result.ReturnDetailData
import com.teldalia.easydealer.order.bean.result.ReturnListData
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * Declares no fields, so each method builds an independent request and the methods can be called
 * in any order.
 */
class OrderRepository : BaseRepository() {
    /**
     * 订单列表查询
     */
    suspend fun orderList(request: OrderListRequest): BaseResult<PageData<OrderListData>> {
        // Logs at error level under the tag BaseResult; BaseUrl.get is called again on the next
        // line to build the request itself.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-order/v1002/orderList")}")
        // 60000 is the connect timeout in milliseconds, 60 s. addAll takes the request as a Gson
        // JSON string and merges its top-level keys into the body, so the request's field names
        // become the JSON keys.
        val addAll = RxHttp.postJson(BaseUrl.get("applets-order/v1002/orderList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
        // The anonymous SimpleParser subclass keeps the full generic type at runtime despite
        // erasure, so nested page items decode as OrderListData; await suspends until parsing ends
        // and rethrows any network or parse failure.
        return addAll
            .toParser(object : SimpleParser<BaseResult<PageData<OrderListData>>>() {})
            .await()
    }

    /**
     * 订单数量
     */
    suspend fun orderCount(request: OrderCountRequest): BaseResult<OrderCountData> {
        // Only the path and payload type differ from orderList: a single OrderCountData rather
        // than a page.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-order/v1002/orderCount")}")
        val addAll = RxHttp.postJson(BaseUrl.get("applets-order/v1002/orderCount"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
        return addAll
            .toParser(object : SimpleParser<BaseResult<OrderCountData>>() {})
            .await()
    }

    /**
     * 退货单列表
     */
    suspend fun returnList(request: ReturnListRequest): BaseResult<PageData<ReturnListData>> {
        // Uses the applets-return prefix rather than applets-order, with the same headers, timeout
        // and body building.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-return/v1002/returnList")}")
        val addAll = RxHttp.postJson(BaseUrl.get("applets-return/v1002/returnList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
        return addAll
            .toParser(object : SimpleParser<BaseResult<PageData<ReturnListData>>>() {})
            .await()

    }

    /**
     * 退货单数量
     */
    suspend fun returnCount(request: OrderCountRequest): BaseResult<OrderCountData> {
        // Takes OrderCountRequest and decodes into OrderCountData just like orderCount, so both
        // count calls share one request and result shape against different services.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-return/v1002/returnCount")}")
        val addAll = RxHttp.postJson(BaseUrl.get("applets-return/v1002/returnCount"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
        return addAll
            .toParser(object : SimpleParser<BaseResult<OrderCountData>>() {})
            .await()
    }

    /**
     * 进货单列表查询
     */
    suspend fun purchaseList(request: PurchaseListRequest): BaseResult<PageData<PurchaseListData>> {
        // The applets-purchase prefix pairs with an orderList path; results decode as a page of
        // PurchaseListData.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-purchase/v1002/orderList")}")
        val addAll = RxHttp.postJson(BaseUrl.get("applets-purchase/v1002/orderList"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
        return addAll
            .toParser(object : SimpleParser<BaseResult<PageData<PurchaseListData>>>() {})
            .await()
    }

    /**
     * 退货详情查询
     */
    suspend fun returnDetail(request: ReturnDetailRequest): BaseResult<ReturnDetailData> {
        // Returns one ReturnDetailData, so the parser type has no PageData wrapper.
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-return/v1002/returnDetail")}")
        val addAll = RxHttp.postJson(BaseUrl.get("applets-return/v1002/returnDetail"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
        return addAll
            .toParser(object : SimpleParser<BaseResult<ReturnDetailData>>() {})
            .await()
    }

    /**
     * 订单详情查询
     */
    suspend fun orderDetail(request: OrderDetailRequest): BaseResult<OrderDetailData> {
        Log.e("BaseResult", "doPost url : ${BaseUrl.get("applets-order/v1002/orderDetail")}")
        val addAll = RxHttp.postJson(BaseUrl.get("applets-order/v1002/orderDetail"))
            .connectTimeout(60000)
            .addHeader("os", "Android")
            .addHeader("token", sysCacheToken)
            .addHeader("requestSign", requestSign)
            .addAll(Gson().toJson(request))
        // await hands back the decoded envelope as is; no method here inspects it, so checking for
        // success is left to the caller.
        return addAll
            .toParser(object : SimpleParser<BaseResult<OrderDetailData>>() {})
            .await()
    }
}
