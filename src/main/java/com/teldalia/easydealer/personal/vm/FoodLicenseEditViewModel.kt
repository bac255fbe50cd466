/*
 * Loads paperwork data and submits a food license change, each through PersonalRepository. Each
 * method passes its repository call and its own LiveData to launchVmRequest, and screens observe
 * that LiveData for the VmState outcome.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.PaperworkChangeRequest
import com.teldalia.easydealer.personal.bean.request.PaperworkRequest
import com.teldalia.easydealer.personal.bean.result.PaperworkData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class FoodLicenseEditViewModel : BaseViewModel<PersonalRepository>() {

    ////办公文档
    val paperworkResult = MutableLiveData<VmState<PaperworkData>>()

    ////食品许可证修改
    val foodLicenseChangeResult = MutableLiveData<VmState<Any>>()

    //办公文档
    fun paperwork(request: PaperworkRequest) {
        launchVmRequest({
            repository.paperwork(request)
        }, paperworkResult)
    }

    //食品许可证修改
    fun foodLicense(request: PaperworkChangeRequest) {
        // The change result goes to a separate LiveData, so saving a change never replaces the
        // loaded paperwork state that observers of paperworkResult hold.
        launchVmRequest({
            repository.paperworkChange(request)
        }, foodLicenseChangeResult)
    }

}
