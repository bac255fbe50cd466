/*
 * Starts password-recovery requests on LoginRepository: one call asks for a verification code and
 * the other submits the reset. Each method passes its repository call and its own LiveData to
 * launchVmRequest, so a screen observes forgetPassSendCodeResult and forgetPassResult separately.
 * This class does not make a caller request the code before the reset.
 */
package com.teldalia.easydealer.login.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.login.bean.request.ForgetPassRequest
import com.teldalia.easydealer.login.bean.request.ForgetPassSendCodeRequest
import com.teldalia.easydealer.login.bean.result.ForgetPassSendCodeData
import com.teldalia.easydealer.login.repository.LoginRepository

class ForgetPassViewModel : BaseViewModel<LoginRepository>() {

    val forgetPassSendCodeResult = MutableLiveData<VmState<ForgetPassSendCodeData>>()
    fun forgetPassSendCode(request: ForgetPassSendCodeRequest) =
        launchVmRequest({ repository.forgetPassSendCode(request) }, forgetPassSendCodeResult)

    val forgetPassResult = MutableLiveData<VmState<Any>>()
    fun forgetPass(request: ForgetPassRequest) =
        launchVmRequest({ repository.forgetPass(request) }, forgetPassResult)

}
