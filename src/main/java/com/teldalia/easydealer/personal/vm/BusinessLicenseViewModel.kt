/*
 * Submits paperwork through PersonalRepository and exposes the request state in paperworkResult.
 * It offers the same paperwork call as BusinessLicenseEditViewModel, without the change or
 * license-reading calls.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.PaperworkRequest
import com.teldalia.easydealer.personal.bean.result.PaperworkData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class BusinessLicenseViewModel:BaseViewModel<PersonalRepository>() {
    val paperworkResult = MutableLiveData<VmState<PaperworkData>>()//提交资料

    /**
     * Every call writes into the same paperworkResult.
     */
    fun paperwork(request: PaperworkRequest) {
        launchVmRequest({ repository.paperwork(request) }, paperworkResult)
    }
}
