/*
 * Exposes two repository requests for changing the bound mobile number: sending a verification
 * code and submitting the new binding. Each method passes a repository call and its own LiveData
 * to launchVmRequest, so views observe sendCodeResult and changeBindMobileResult for outcomes
 * instead of return values.
 */
package com.teldalia.easydealer.login.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.login.bean.request.ChangeBindMobileRequest
import com.teldalia.easydealer.login.bean.request.SendCodeRequest
import com.teldalia.easydealer.login.repository.LoginRepository
import com.teldalia.easydealer.personal.bean.result.SendCodeData

/**
 * 修改绑定手机
 *
 */
class UpdatePhoneViewModel : BaseViewModel<LoginRepository>() {

    /**
     * 发送验证码通用
     */
    val sendCodeResult = MutableLiveData<VmState<SendCodeData>>()


    /**
     * 修改绑定手机号接口返回
     */
    val changeBindMobileResult = MutableLiveData<VmState<Any>>()


    //验证码接口
    fun sendCode(request: SendCodeRequest) {
        // The lambda is not run here; launchVmRequest invokes it.
        launchVmRequest({
            repository.sendCode(request)
        },sendCodeResult)

    }


    //修改绑定手机
    fun changeBindMobile(request:ChangeBindMobileRequest) {
        launchVmRequest({
            repository.changeBindMobile(request)
        },changeBindMobileResult)

    }


}
