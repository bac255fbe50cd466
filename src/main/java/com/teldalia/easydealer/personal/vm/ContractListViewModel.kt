/*
 * Lists contracts, requests a sign authorisation and downloads files through PersonalRepository,
 * and each call writes its request state into its own LiveData. The list and sign calls go through
 * launchVmRequest, while download goes through launchTRequest.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchTRequest
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.RecordListRequest
import com.teldalia.easydealer.personal.bean.request.SignAuthRequest
import com.teldalia.easydealer.personal.bean.result.ContractData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class ContractListViewModel : BaseViewModel<PersonalRepository>() {

    val contractListResult = MutableLiveData<VmState<List<ContractData>>>()
    val downloadResult = MutableLiveData<VmState<String>>()               //单个文件下载路径
    /**
     * Receives the state of getSignAuth, with a String payload.
     */
    val signAuthResult = MutableLiveData<VmState<String>>()



    fun contractList(request: RecordListRequest) {
        launchVmRequest({ repository.contractList(request) }, contractListResult)
    }

    fun getSignAuth(request: SignAuthRequest) {
        launchVmRequest({ repository.getSignAuth(request) }, signAuthResult)
    }

    /**
     * url and path pass straight to repository.download, and the resulting String state lands in
     * downloadResult.
     */
    fun download(url: String, path: String) {
        launchTRequest({ repository.download(url, path) }, this.downloadResult)
    }
}
