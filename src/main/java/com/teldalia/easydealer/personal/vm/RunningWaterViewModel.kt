/*
 * Gives one screen three independent PersonalRepository requests. Each method hands its repository
 * call and its own LiveData of VmState to launchVmRequest. Fields and methods pair one to one, and
 * they share only the inherited repository.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.home.bean.result.ArrearsPromptData
import com.teldalia.easydealer.personal.bean.request.AccountRunningWaterRequest
import com.teldalia.easydealer.personal.bean.result.AccountRunningWaterData
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class RunningWaterViewModel: BaseViewModel<PersonalRepository>() {

    /**
     * The payload is wrapped in PageData rather than being a bare AccountRunningWaterData, so
     * observers receive each accountRunningWater response as one PageData of records.
     */
    val accountRunningWaterResult = MutableLiveData<VmState<PageData<AccountRunningWaterData>>>()

    val getMyWalletResult = MutableLiveData<VmState<WalletData>>()

    val arrearsPromptResult = MutableLiveData<VmState<ArrearsPromptData>>()

    fun accountRunningWater(request: AccountRunningWaterRequest) {
        launchVmRequest({ repository.accountRunningWater(request) }, accountRunningWaterResult)
    }

    fun getMyWallet(params: HashMap<String, String>){
        launchVmRequest({ repository.getMyWallet(params) }, getMyWalletResult)
    }

    fun arrearsPrompt(arrearsPromptRequest: HashMap<String, String>){
        launchVmRequest({ repository.arrearsPrompt(arrearsPromptRequest) }, arrearsPromptResult)
    }
}
