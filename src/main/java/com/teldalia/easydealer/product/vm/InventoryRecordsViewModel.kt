/*
 * Backs the stock records screen: paged inbound and outbound lists, withdrawal of an inbound or
 * outbound entry, and warehouse lookups. Every method hands a repository call to launchVmRequest
 * together with one LiveData field, and observers read VmState values from those fields. The two
 * withdrawal results are typed Any, so they expose no typed payload. Both warehouse lists come
 * from one repository call, but the request decides which of two fields receives the result.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.CancelInStockRequest
import com.teldalia.easydealer.product.bean.request.CancelOutStockRequest
import com.teldalia.easydealer.product.bean.request.StockListRequest
import com.teldalia.easydealer.product.bean.request.StockWareHouseRequest
import com.teldalia.easydealer.product.bean.result.StockListData
import com.teldalia.easydealer.product.bean.result.StockWareHouseData
import com.teldalia.easydealer.product.bean.ui.ProductInventoryItemUIData
import com.teldalia.easydealer.product.repository.ProductRepository

import java.util.ArrayList

/**
 * 库存记录vm
 */
class InventoryRecordsViewModel : BaseViewModel<ProductRepository>() {

    //所在仓获取
    val selftStockWareHouseResult = MutableLiveData<VmState<ArrayList<StockWareHouseData>>>()
    //托管仓获取
    val hostingStockWareHouseResult = MutableLiveData<VmState<ArrayList<StockWareHouseData>>>()
    //入库列表
    val inStockListResult = MutableLiveData<VmState<PageData<StockListData>>>()
    //出库列表
    val outStockListResult = MutableLiveData<VmState<PageData<StockListData>>>()
    //撤回入库
    val cancelInStockResult = MutableLiveData<VmState<Any>>()
    //撤回出库
    val cancelOutStockResult = MutableLiveData<VmState<Any>>()

    /**
     * Inbound and outbound lists share the StockListRequest type; only the repository method and
     * the target field differ.
     */
    fun inStockList(stockListRequest: StockListRequest) {
        launchVmRequest({ repository.inStockList(stockListRequest) }, inStockListResult)
    }

    fun outStockList(stockListRequest: StockListRequest) {
        launchVmRequest({ repository.outStockList(stockListRequest) }, outStockListResult)
    }

    fun cancelInStock(request: CancelInStockRequest){
        launchVmRequest({repository.cancelInStock(request)},cancelInStockResult)
    }

    fun cancelOutStock(request: CancelOutStockRequest){
        launchVmRequest({repository.cancelOutStock(request)},cancelOutStockResult)
    }

    /**
     * Routes by request.warehouseType: a value equal to WarehouseType.SELFT.value goes to
     * selftStockWareHouseResult. Any other value, including one matching no known type, goes to
     * hostingStockWareHouseResult.
     */
    fun stockWareHouseList(request: StockWareHouseRequest){
        launchVmRequest({repository.stockWareHouseList(request)},
                when(request.warehouseType){
                    ProductInventoryItemUIData.WarehouseType.SELFT.value -> selftStockWareHouseResult
                    else -> hostingStockWareHouseResult
                }
        )
    }
}
