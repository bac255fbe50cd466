/*
 * Drives the payment-password flow: sendCode requests a code with a PayPwdSendCodeRequest and
 * setPayPass submits the new password, and each hands its own LiveData to launchVmRequest. This
 * class enforces no order between the two, so any rule that the code be sent first is left to the
 * caller or the server.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.PayPwdSendCodeRequest
import com.teldalia.easydealer.personal.bean.request.SetPayPassRequest
import com.teldalia.easydealer.personal.bean.result.PayPwdSendCodeData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class PayPasswordViewModel : BaseViewModel<PersonalRepository>() {

    val setPayPassResult = MutableLiveData<VmState<Any>>()
    val payPwdSendCodeDataResult = MutableLiveData<VmState<PayPwdSendCodeData>>()

    fun sendCode(request: PayPwdSendCodeRequest) {
        launchVmRequest({
            repository.sendCode(request)
        }, payPwdSendCodeDataResult)
    }

    fun setPayPass(request: SetPayPassRequest) {
        launchVmRequest({
            repository.setPayPass(request)
        }, setPayPassResult)
    }

}
