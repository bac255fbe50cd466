/*
 * Offers the screen two independent requests: getIp hands its repository call to launchTRequest
 * and depositPay hands its call to launchVmRequest. Each request passes its own LiveData holding a
 * VmState of the result, ipDataResult or depositPayDataResult, for the screen to observe.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchTRequest
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.DepositPayRequest
import com.teldalia.easydealer.personal.bean.result.DepositPayData
import com.teldalia.easydealer.personal.bean.result.IPData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class DepositRechargeViewModel1 : BaseViewModel<PersonalRepository>() {
    val ipDataResult = MutableLiveData<VmState<IPData>>()
    val depositPayDataResult = MutableLiveData<VmState<DepositPayData>>()


    fun getIp(params: HashMap<String,String>){
        launchTRequest({ repository.getIp(params)}, ipDataResult)
    }


    fun depositPay(request: DepositPayRequest) {
        launchVmRequest({ repository.depositPay(request)}, depositPayDataResult)
    }
}
