/*
 * Loads deposit display data and the user's wallet for one screen. Each public method hands a
 * repository call and its own LiveData to launchVmRequest, so each result lands in a separate
 * field that observers watch.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.DepositShowRequest
import com.teldalia.easydealer.personal.bean.result.DepositShowData
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.repository.PersonalRepository

import java.util.HashMap

class DepositViewModel: BaseViewModel<PersonalRepository>(){
    val depositShowDataResult = MutableLiveData<VmState<DepositShowData>>()
    val getMyWalletResult = MutableLiveData<VmState<WalletData>>()


    fun depositShow(request: DepositShowRequest)=
        launchVmRequest({ repository.depositShow(request) }, depositShowDataResult)

    /**
     * Takes a raw string map instead of a request bean, and passes its keys straight to the
     * repository.
     */
    fun getMyWallet(params: HashMap<String, String>)=
        launchVmRequest({ repository.getMyWallet(params) }, getMyWalletResult)
}
