/*
 * Pairs a wallet load with a withdrawal application. The wallet request is the same repository
 * call as in WalletViewModel but is paired with this class's own getMyWalletResult, so the two
 * view models keep separate state.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.ApplyWithdrawalRequest
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class WithdrawalViewModel : BaseViewModel<PersonalRepository>() {

    val getMyWalletResult = MutableLiveData<VmState<WalletData>>()

    /**
     * Kept apart from getMyWalletResult, so a withdrawal outcome never replaces the loaded wallet
     * state.
     */
    val applyWithdrawalResult = MutableLiveData<VmState<Any>>()

    fun getMyWallet(params: HashMap<String,String>){
        launchVmRequest({ repository.getMyWallet(params)},getMyWalletResult)
    }

    fun applyWithdrawal(request: ApplyWithdrawalRequest){
        launchVmRequest({ repository.applyWithdrawal(request)},applyWithdrawalResult)
    }

}
