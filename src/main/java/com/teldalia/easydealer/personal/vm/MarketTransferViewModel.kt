/*
 * Exposes three repository calls, each paired with its own MutableLiveData of VmState. Each method
 * passes launchVmRequest a lambda that calls PersonalRepository, plus the matching LiveData, so
 * callers observe the result field rather than getting a return value. The three calls share no
 * state beyond the repository, and the code imposes no order between them.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.MarketAccountRequest
import com.teldalia.easydealer.personal.bean.request.MarketTransferRequest
import com.teldalia.easydealer.personal.bean.request.VerifyPaymentPasswordRequest
import com.teldalia.easydealer.personal.bean.result.MarketAccountData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class MarketTransferViewModel : BaseViewModel<PersonalRepository>() {
    /**
     * Typed with MarketAccountData, while the transfer and password results carry Any.
     */
    val marketAccountResult = MutableLiveData<VmState<MarketAccountData>>()
    fun marketAccount(request: MarketAccountRequest) { launchVmRequest({ repository.marketAccount(request) }, marketAccountResult) }
    
    val marketTransferResult = MutableLiveData<VmState<Any>>()
    fun marketTransfer(request: MarketTransferRequest) { launchVmRequest({ repository.marketTransfer(request) }, marketTransferResult) }
    
    val verifyPaymentPasswordResult = MutableLiveData<VmState<Any>>()
    fun verifyPaymentPassword(request: VerifyPaymentPasswordRequest) { launchVmRequest({ repository.verifyPaymentPassword(request) }, verifyPaymentPasswordResult) }
    
}
