/*
 * Drives the deposit top-up screen with two requests to the personal repository. Each method hands
 * a repository call to a launch helper, along with the LiveData that receives the resulting
 * VmState. The view observes that LiveData.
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

import java.util.HashMap

class DepositRechargeViewModel:BaseViewModel<PersonalRepository>() {
    //ip
    val ipDataResult = MutableLiveData<VmState<IPData>>()

    //押金充值
    val depositPayDataResult = MutableLiveData<VmState<DepositPayData>>()

    /**
     * This uses launchTRequest instead of launchVmRequest. The params map is passed to the
     * repository unchanged.
     */
    fun getIp(params: HashMap<String, String>) =
        launchTRequest({ repository.getIp(params) }, ipDataResult)

    fun depositPay(request: DepositPayRequest)=
        launchVmRequest({ repository.depositPay(request) }, depositPayDataResult)
}
