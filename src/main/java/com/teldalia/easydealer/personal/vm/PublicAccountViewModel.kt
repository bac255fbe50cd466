/*
 * Holds a single read-only request: companyAccountInfo asks PersonalRepository for binding details
 * through launchVmRequest, and companyAccountInfoResult carries the VmState that observers
 * receive.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.result.CompanyAccountInfoData
import com.teldalia.easydealer.personal.repository.PersonalRepository
import java.util.HashMap

class PublicAccountViewModel : BaseViewModel<PersonalRepository>() {

    val companyAccountInfoResult = MutableLiveData<VmState<CompanyAccountInfoData>>()

    /**
     * 他行对公户绑定详情
     */
    fun companyAccountInfo(params: HashMap<String, String>) {
        // The params map is passed on as given, and no keys are checked here.
        launchVmRequest({
            repository.companyAccountInfo(params)
        }, companyAccountInfoResult)
    }

}
