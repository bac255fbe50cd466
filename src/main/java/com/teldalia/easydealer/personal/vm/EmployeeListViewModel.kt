/*
 * Fetches a page of employees and updates one staff member's state. Each repository call goes
 * through launchVmRequest into a dedicated LiveData.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.MyEmployeeRequest
import com.teldalia.easydealer.personal.bean.request.UpdateStaffStateRequest
import com.teldalia.easydealer.personal.bean.result.MyEmployeeData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class EmployeeListViewModel: BaseViewModel<PersonalRepository>() {

    /**
     * Each emission wraps a PageData of employees rather than a bare list.
     */
    val myEmployeeDataList = MutableLiveData<VmState<PageData<MyEmployeeData>>>()
    val updateStaffStateData = MutableLiveData<VmState<Any>>()

    fun myEmployee(myEmployeeRequest: MyEmployeeRequest)=
        launchVmRequest({ repository.myEmployee(myEmployeeRequest) }, myEmployeeDataList)

    /**
     * This does not refresh myEmployeeDataList, so the list only changes when myEmployee is called
     * again.
     */
    fun updateStaffState(updateStaffStateRequest: UpdateStaffStateRequest)=
        launchVmRequest({ repository.updateStaffState(updateStaffStateRequest) }, updateStaffStateData)

}
