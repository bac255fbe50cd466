/*
 * Submits a password change through LoginRepository by passing the call and changePwdResult to
 * launchVmRequest. The LiveData is typed Any, and this class never reads a payload from it.
 */
package com.teldalia.easydealer.login.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.login.bean.request.ChangePwdRequest
import com.teldalia.easydealer.login.repository.LoginRepository

class UpdatePassViewModel : BaseViewModel<LoginRepository>() {

    val changePwdResult = MutableLiveData<VmState<Any>>()
    fun changePwd(request: ChangePwdRequest) =
        launchVmRequest({ repository.changePwd(request) }, changePwdResult)

}
