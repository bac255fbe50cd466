/*
 * Loads arrears records through the personal repository and exposes them as a VmState that wraps
 * PaymentPageData of AppletsArrearsData.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PaymentPageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.AppletsArrearsRequest
import com.teldalia.easydealer.personal.bean.result.AppletsArrearsData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class PaymentRecordListViewModel : BaseViewModel<PersonalRepository>() {
    val appletsArrearsList = MutableLiveData<VmState<PaymentPageData<AppletsArrearsData>>>()

    /**
     * The fields of AppletsArrearsRequest decide which records are fetched; this method keeps no
     * paging state of its own, so the caller must move to the next page itself.
     */
    fun appletsArrears(request: AppletsArrearsRequest) {
        launchVmRequest({
            repository.appletsArrears(request)
        }, appletsArrearsList)
    }


}
