/*
 * Searches applications and publishes the matching workbench menu items, typed as MenuItemData
 * from the workbench module, as VmState on a LiveData that screens observe.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.SearchApplicationRequest
import com.teldalia.easydealer.personal.repository.PersonalRepository
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData

class HomeSearchViewModel : BaseViewModel<PersonalRepository>() {
    ////应用列表搜索
    val searchApplicationsResult = MutableLiveData<VmState<List<WorkbenchMenuData.MenuItemData>>>()

    //应用搜索
    fun searchApplications(searchApplicationRequest: SearchApplicationRequest) {
        // Every search posts to the same LiveData, which keeps only its latest value, so each
        // result replaces the previous list.
        launchVmRequest({
            repository.searchApplications(searchApplicationRequest)
        }, searchApplicationsResult)
    }
}
