/*
 * Requests company information through PersonalRepository and publishes the request state in
 * companyInfoResult, which observers read after calling getCompanyInfo.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.result.CompanyInfoData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class BindTypeSelectorViewModel : BaseViewModel<PersonalRepository>() {

    /**
     * Holds no value until getCompanyInfo is first called, and every later call reports into this
     * same LiveData.
     */
    val companyInfoResult = MutableLiveData<VmState<CompanyInfoData>>()

    fun getCompanyInfo(params: HashMap<String, String>) {
        launchVmRequest({ repository.getCompanyInfo(params) }, companyInfoResult)
    }
}
