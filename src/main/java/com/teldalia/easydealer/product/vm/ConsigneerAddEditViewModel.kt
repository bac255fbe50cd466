/*
 * Exposes two consignee write operations to the UI. Each method passes a ProductRepository call
 * and its own LiveData to launchVmRequest, so observers of addConsigneerResult and
 * updateDealerconSigneerResult each receive only the state of their own request. The same
 * ConsigneerRequest type is used for both adding and updating.
 */
package com.teldalia.easydealer.product.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.product.bean.request.ConsigneerRequest
import com.teldalia.easydealer.product.repository.ProductRepository

class ConsigneerAddEditViewModel: BaseViewModel<ProductRepository>() {

    val updateDealerconSigneerResult: MutableLiveData<VmState<Any>> = MutableLiveData()
    val addConsigneerResult: MutableLiveData<VmState<Any>> = MutableLiveData()

    fun addConsigneer(request: ConsigneerRequest) {
        launchVmRequest({
            repository.addConsigneer(request)
        }, addConsigneerResult)
    }

    fun updateDealerconSigneer(request: ConsigneerRequest) {
        launchVmRequest({
            repository.updateDealerconSigneer(request)
        }, updateDealerconSigneerResult)
    }
}
