/*
 * Runs two independent repository queries, one for the wallet and one for the assistant list. Each
 * publishes its VmState into its own LiveData, so observers of one never receive the other's
 * result, and the two calls may be made in any order.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.result.AssistantData
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.repository.PersonalRepository
import java.util.HashMap

class AssistantViewModel : BaseViewModel<PersonalRepository>() {
    val getMyWalletResult = MutableLiveData<VmState<WalletData>>()
    /**
     * Holds the whole list from a single request; nothing here merges results from several calls.
     */
    val getAssistantResult = MutableLiveData<VmState<List<AssistantData>>>()
    fun getMyWallet(params: HashMap<String, String>) {
        launchVmRequest({ repository.getMyWallet(params) }, getMyWalletResult)
    }

    fun getAssistant(params: HashMap<String, String>) {
        launchVmRequest({ repository.getAssistant(params) }, getAssistantResult)
    }
}
