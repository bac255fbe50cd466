/*
 * Submits a paperwork request through the personal repository and exposes the outcome as VmState
 * in paperworkResult; the screen calls paperwork and observes that single field.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.PaperworkRequest
import com.teldalia.easydealer.personal.bean.result.PaperworkData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class PaperworkViewModel : BaseViewModel<PersonalRepository>() {
    val paperworkResult = MutableLiveData<VmState<PaperworkData>>()

    /**
     * The request goes to the repository unchanged, with no checks made here first.
     */
    fun paperwork(request: PaperworkRequest) {
        launchVmRequest({
            repository.paperwork(request)
        }, paperworkResult)
    }

}
