/*
 * Loads company information from PersonalRepository and publishes the request state in
 * companyInfoResult, using the same call as BindTypeSelectorViewModel.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.result.CompanyInfoData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class CompanyInfoViewModel :BaseViewModel<PersonalRepository>() {
    val companyInfoResult = MutableLiveData<VmState<CompanyInfoData>>()

    /**
     * params goes to the repository as given, and every call reports into the same
     * companyInfoResult.
     */
    fun getCompanyInfo(params: HashMap<String, String>) {
        launchVmRequest({ repository.getCompanyInfo(params) }, companyInfoResult)
    }
}
