/*
 * Loads warehouse data: getWarehouseWithSaelRegion forwards the caller's params map unchanged to
 * the repository through launchVmRequest. That call is paired with the single
 * warehouseWithSaelRegionResult LiveData, which is where observers read its outcome.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.result.WarehouseData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class ShopManagerWarehouseViewModel : BaseViewModel<PersonalRepository>() {

    val warehouseWithSaelRegionResult = MutableLiveData<VmState<WarehouseData>>()

    fun getWarehouseWithSaelRegion(params: HashMap<String,String>){
        launchVmRequest({ repository.getWarehouseWithSaelRegion(params)},warehouseWithSaelRegionResult)
    }

}
