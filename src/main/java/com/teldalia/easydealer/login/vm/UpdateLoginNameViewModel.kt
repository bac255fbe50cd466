/*
 * Runs three LoginRepository calls for changing the login name: fetch company info, send a
 * verification code, and submit the change. Each one goes through launchVmRequest into its own
 * LiveData, so a screen can observe every step on its own. This class leaves the order of the
 * steps to the caller.
 */
package com.teldalia.easydealer.login.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.login.bean.request.ChangeLoginNameRequest
import com.teldalia.easydealer.login.bean.request.SendCodeRequest
import com.teldalia.easydealer.login.repository.LoginRepository
import com.teldalia.easydealer.personal.bean.result.CompanyInfoData
import com.teldalia.easydealer.personal.bean.result.SendCodeData

import java.util.HashMap

class UpdateLoginNameViewModel : BaseViewModel<LoginRepository>() {

    val companyInfoResult = MutableLiveData<VmState<CompanyInfoData>>()
    /**
     * The map goes to the repository unchanged, and this class adds no keys to it.
     */
    fun getCompanyInfo(params: HashMap<String, String>) =
        launchVmRequest({ repository.getCompanyInfo(params) }, companyInfoResult)


    val sendCodeResult = MutableLiveData<VmState<SendCodeData>>()
    fun sendCode(request: SendCodeRequest) =
        launchVmRequest({ repository.sendCode(request) }, sendCodeResult)

    val changeLoginNameResult = MutableLiveData<VmState<Any>>()
    fun changeLoginName(request: ChangeLoginNameRequest) =
        launchVmRequest({ repository.changeLoginName(request) }, changeLoginNameResult)

}
