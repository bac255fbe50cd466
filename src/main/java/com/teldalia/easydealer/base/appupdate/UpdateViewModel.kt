/*
 * Exposes an app-info request to the UI: appInfo passes repository.appInfo and the shared
 * appInfoResult LiveData to launchVmRequest, and observers read the VmState<UpdateDate> from it.
 */
package com.teldalia.easydealer.base.appupdate

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest

class UpdateViewModel : BaseViewModel<UpdateRepository>() {

    //检查APP信息请求结果
    val appInfoResult = MutableLiveData<VmState<UpdateDate>>()

    //请求APP信息
    fun appInfo(updateRequest: UABaseRequest) {
        launchVmRequest({ repository.appInfo(updateRequest) }, appInfoResult)
    }
}
