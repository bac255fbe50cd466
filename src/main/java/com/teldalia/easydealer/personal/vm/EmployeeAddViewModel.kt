/*
 * Submits a new staff record and a password initialisation, each through launchVmRequest into its
 * own LiveData.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.AddStaffInfoRequest
import com.teldalia.easydealer.personal.bean.request.InitPassRequest
import com.teldalia.easydealer.personal.repository.PersonalRepository

class EmployeeAddViewModel:BaseViewModel<PersonalRepository>() {
    /**
     * The payload is typed as Any, so observers cannot rely on a specific result body. The same
     * holds for initPassResult.
     */
    val addStaffInfoResult = MutableLiveData<VmState<Any>>()
    val initPassResult = MutableLiveData<VmState<Any>>()


    fun addStaffInfo(request: AddStaffInfoRequest)=
        launchVmRequest({ repository.addStaffInfo(request) }, addStaffInfoResult)

    /**
     * This is independent of addStaffInfo, and nothing here orders the two calls.
     */
    fun initPass(request: InitPassRequest)=
        launchVmRequest({ repository.initPass(request) }, initPassResult)
}
