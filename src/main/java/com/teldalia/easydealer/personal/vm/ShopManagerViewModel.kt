/*
 * Exposes two shop operations to a screen: each public method passes one PersonalRepository call
 * to launchVmRequest along with the MutableLiveData of VmState that observers watch for that
 * call's outcome.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.UpdateShopInfoRequest
import com.teldalia.easydealer.personal.bean.result.ShopInfoData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class ShopManagerViewModel : BaseViewModel<PersonalRepository>() {

    val updateShopResult = MutableLiveData<VmState<Any>>()

    /**
     * Shared by every shopInfo call; as LiveData it keeps only the most recently set state.
     */
    val shopInfoResult = MutableLiveData<VmState<ShopInfoData>>()

    fun shopInfo(params: HashMap<String,String>){
        launchVmRequest({ repository.shopInfo(params)},shopInfoResult)
    }

    fun updateShop(request: UpdateShopInfoRequest){
        launchVmRequest({ repository.updateShop(request)},updateShopResult)
    }

}
