/*
 * Backs a wallet view with two independent requests. Each request is routed through
 * launchVmRequest to its own LiveData, so the wallet load and the unBingAccount action report
 * their states separately and observers can react to one without the other.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.UnBingAccountRequest
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class WalletViewModel : BaseViewModel<PersonalRepository>() {

    val getMyWalletResult = MutableLiveData<VmState<WalletData>>()

    /**
     * Typed Any, so observers get no specific payload type from this action, only its state.
     */
    val unBingAccountResult = MutableLiveData<VmState<Any>>()

    fun getMyWallet(params: HashMap<String,String>){
        launchVmRequest({ repository.getMyWallet(params)},getMyWalletResult)
    }

    fun unBingAccount(request: UnBingAccountRequest){
        launchVmRequest({ repository.unBingAccount(request)},unBingAccountResult)
    }

}
