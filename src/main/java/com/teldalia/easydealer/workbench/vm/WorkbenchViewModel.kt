/*
 * Exposes the workbench menu load and the add-to-my-apps call as LiveData of VmState. Each request
 * goes through launchVmRequest with the repository from BaseViewModel.
 */
package com.teldalia.easydealer.workbench.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.workbench.bean.request.AddAppsMenuRequest
import com.teldalia.easydealer.workbench.bean.request.WorkbenchMenusRequest
import com.teldalia.easydealer.workbench.bean.result.WorkbenchMenuData
import com.teldalia.easydealer.workbench.repository.WorkbenchRepository

class WorkbenchViewModel : BaseViewModel<WorkbenchRepository>() {

    /**
     * Target for the menu groups requested by getWorkbenchMenus.
     */
    val workbenchMenus = MutableLiveData<VmState<WorkbenchMenuData>>()
    /**
     * Target for addAppsMenu; it is typed as Any, so observers get no typed payload from it.
     */
    val addAppsMenus = MutableLiveData<VmState<Any>>()

    fun getWorkbenchMenus(workbenchMenusRequest: WorkbenchMenusRequest) {
        // The repository call is passed as a lambda together with workbenchMenus, the LiveData
        // that observers watch for this request.
        launchVmRequest({
            repository.getWorkbenchMenus(workbenchMenusRequest)
        }, workbenchMenus)
    }

    fun addAppsMenu(addAppsMenuRequest: AddAppsMenuRequest) {
        // Same pattern as getWorkbenchMenus, reporting through addAppsMenus.
        launchVmRequest({
            repository.addAppsMenu(addAppsMenuRequest)
        }, addAppsMenus)
    }

}
