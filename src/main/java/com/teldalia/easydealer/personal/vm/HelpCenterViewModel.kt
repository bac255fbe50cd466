/*
 * Loads a paged list of help manuals and records that a manual was read, both through
 * PersonalRepository. Each method hands its call to launchVmRequest, and the outcome is published
 * as VmState on one LiveData per action.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.HelpManualRequest
import com.teldalia.easydealer.personal.bean.result.HelpManualData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class HelpCenterViewModel: BaseViewModel<PersonalRepository>() {

    ////帮助手册列表
    val helpManualListResult = MutableLiveData<VmState<PageData<HelpManualData>>>()

    ////阅读帮助手册
    val readHelpResult = MutableLiveData<VmState<Any>>()

    //帮助手册列表
    fun helpManualList(request: HelpManualRequest){
        launchVmRequest({
            repository.helpManualList(request)
        }, helpManualListResult)
    }

    //阅读帮助手册
    fun readHelp(params: HashMap<String, String>){
        // The params map goes to the repository as given, and no keys are checked here; the result
        // is typed Any, so observers get no typed payload.
        launchVmRequest({
            repository.readHelp(params)
        }, readHelpResult)
    }
}
