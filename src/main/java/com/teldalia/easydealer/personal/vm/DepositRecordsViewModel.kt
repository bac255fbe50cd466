/*
 * Fetches deposit records page by page: depositRecords passes the repository query for a
 * DepositRecordsRequest to launchVmRequest together with depositRecordsList. That LiveData holds a
 * VmState of DepositPageData of DepositRecordsShowData for the screen to observe.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.DepositPageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.DepositRecordsRequest
import com.teldalia.easydealer.personal.bean.result.DepositRecordsShowData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class DepositRecordsViewModel : BaseViewModel<PersonalRepository>() {

    val depositRecordsList =
        MutableLiveData<VmState<DepositPageData<DepositRecordsShowData>>>()

    fun depositRecords(request: DepositRecordsRequest) {
        launchVmRequest(
            { repository.depositRecords(request) },
            depositRecordsList)
    }
}
