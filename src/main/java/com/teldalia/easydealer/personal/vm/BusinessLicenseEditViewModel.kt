/*
 * Submits business-license paperwork, submits changes to it and reads license information through
 * PersonalRepository. Each public method pairs one repository call with one result field via
 * launchVmRequest, so observers watch the field that matches the call they trigger. No shown call
 * depends on another having run first, and repeated calls reuse the same LiveData.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.PaperworkChangeRequest
import com.teldalia.easydealer.personal.bean.request.PaperworkRequest
import com.teldalia.easydealer.personal.bean.request.ReadBusinessLicenseInfoRequest
import com.teldalia.easydealer.personal.bean.result.AuthorizationData
import com.teldalia.easydealer.personal.bean.result.PaperworkData
import com.teldalia.easydealer.personal.bean.result.ReadBusinessLicenseInfoData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class BusinessLicenseEditViewModel : BaseViewModel<PersonalRepository>() {

    val paperworkResult = MutableLiveData<VmState<PaperworkData>>()//提交资料
    val authorizationResult = MutableLiveData<VmState<AuthorizationData>>()//获取授权签约URL
    val uploadResult = MutableLiveData<VmState<String>>() //上传附件
    val readBusinessLicenseInfoResult = MutableLiveData<VmState<ReadBusinessLicenseInfoData>>()   //获取营业执照信息
    /**
     * Typed as Any, so observers can react only to the state of the change request, not to a typed
     * payload.
     */
    val paperworkChangeResult = MutableLiveData<VmState<Any>>()//修改提交资料

    fun paperwork(request: PaperworkRequest) {
        launchVmRequest({ repository.paperwork(request) }, paperworkResult)
    }

    /**
     * Takes a PaperworkChangeRequest and reports to paperworkChangeResult, which keeps change
     * outcomes apart from first submissions in paperworkResult.
     */
    fun paperworkChange(request: PaperworkChangeRequest) {
        launchVmRequest({ repository.paperworkChange(request) }, paperworkChangeResult)
    }
    fun readBusinessLicenseInfo(request: ReadBusinessLicenseInfoRequest) {
        launchVmRequest({ repository.readBusinessLicenseInfo(request) }, readBusinessLicenseInfoResult)
    }

}
