/*
 * Backs a wallet lookup for a screen: getMyWallet passes the caller's parameters to the repository
 * and publishes the outcome as a VmState in getMyWalletResult, which the view observes.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.repository.PersonalRepository
import java.util.HashMap

class AboutViewModel : BaseViewModel<PersonalRepository>() {
    val getMyWalletResult = MutableLiveData<VmState<WalletData>>()
    fun getMyWallet(params: HashMap<String, String>) {
        launchVmRequest({ repository.getMyWallet(params) }, getMyWalletResult)
    }
}
