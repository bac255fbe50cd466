/*
 * Fetches three kinds of stock details: an inbound record, an outbound record and traceability
 * entries. Each method wraps its repository call in a lambda and hands it to launchVmRequest along
 * with its own LiveData. The three results therefore reach observers through separate fields as
 * VmState values.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.StockDetailRequest
import com.teldalia.easydealer.product.bean.request.TracesRequest
import com.teldalia.easydealer.product.bean.result.InStockDetailData
import com.teldalia.easydealer.product.bean.result.OutStockDetailData
import com.teldalia.easydealer.product.bean.result.TracesData
import com.teldalia.easydealer.product.repository.ProductRepository

import java.util.ArrayList

/**
 * 库存详情vm
 */
class InventoryDetailViewModel : BaseViewModel<ProductRepository>() {

    //入库记录详情
    val getInStockDetailResult = MutableLiveData<VmState<InStockDetailData>>()
    fun getInStockDetail(stockDetailRequest: StockDetailRequest) {
        launchVmRequest({ repository.getInStockDetail(stockDetailRequest) }, getInStockDetailResult)
    }

    //出库记录详情
    val getOutStockDetailResult = MutableLiveData<VmState<OutStockDetailData>>()
    /**
     * Takes the same StockDetailRequest type as getInStockDetail, but pairs it with the outbound
     * repository call and getOutStockDetailResult instead.
     */
    fun getOutStockDetail(stockDetailRequest: StockDetailRequest) {
        launchVmRequest({ repository.getOutStockDetail(stockDetailRequest) }, getOutStockDetailResult)
    }

    //溯源信息
    val tracesResult = MutableLiveData<VmState<ArrayList<TracesData>>>()
    /**
     * Traces come back as a plain ArrayList of TracesData rather than a PageData, so this call has
     * no paging.
     */
    fun traces(request: TracesRequest){
        launchVmRequest({repository.traces(request)},tracesResult)
    }
}
