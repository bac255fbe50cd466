/*
 * Fetches company info: getCompanyInfo hands a PersonalRepository call and companyInfoResult to
 * launchVmRequest, and observers read the VmState from that LiveData.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.result.CompanyInfoData
import com.teldalia.easydealer.personal.repository.PersonalRepository
import java.util.HashMap

class PersonalViewModel : BaseViewModel<PersonalRepository>() {


    //获取公户信息
    val companyInfoResult = MutableLiveData<VmState<CompanyInfoData>>()
    fun getCompanyInfo(params: HashMap<String, String>) {
        // The params map is forwarded without checks, so the caller must fill in any keys the
        // request needs.
        launchVmRequest({
            repository.getCompanyInfo(params)
        }, companyInfoResult)
    }

}
