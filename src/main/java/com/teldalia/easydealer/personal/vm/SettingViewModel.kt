/*
 * Offers a single wallet lookup: getMyWallet passes its params map to PersonalRepository through
 * launchVmRequest, and getMyWalletResult carries the resulting VmState.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class SettingViewModel : BaseViewModel<PersonalRepository>() {

    val getMyWalletResult = MutableLiveData<VmState<WalletData>>()

    fun getMyWallet(params: HashMap<String, String>) {
        launchVmRequest({ repository.getMyWallet(params) }, getMyWalletResult)
    }
}
