/*
 * Gives the UI four PersonalRepository requests for account, wallet, payment and IP data. Each
 * public method passes its repository call and one LiveData field to a request helper. That field
 * then carries the call's VmState for observers. Methods and fields pair one to one, and the calls
 * share nothing but the inherited repository, so none depends on another having run first.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchTRequest
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.AccountInfoRequest
import com.teldalia.easydealer.personal.bean.request.ApplyAPPPayRequest
import com.teldalia.easydealer.personal.bean.result.AccountInfoData
import com.teldalia.easydealer.personal.bean.result.ApplyAPPPayData
import com.teldalia.easydealer.personal.bean.result.IPData
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.personal.repository.PersonalRepository

class RechargeViewModel : BaseViewModel<PersonalRepository>() {

    val getMyWalletResult = MutableLiveData<VmState<WalletData>>()

    val accountInfoResult = MutableLiveData<VmState<AccountInfoData>>()

    val applyAPPPayResult = MutableLiveData<VmState<ApplyAPPPayData>>()

    val ipDataResult = MutableLiveData<VmState<IPData>>()


    fun accountInfo(request: AccountInfoRequest) {
        launchVmRequest({ repository.accountInfo(request) }, accountInfoResult)
    }

    fun getMyWallet(params: HashMap<String, String>){
        launchVmRequest({ repository.getMyWallet(params) }, getMyWalletResult)
    }

    fun applyAPPPay(request: ApplyAPPPayRequest) {
        launchVmRequest({ repository.applyAPPPay(request) }, applyAPPPayResult)
    }

    /**
     * This is the only request in this class routed through launchTRequest rather than
     * launchVmRequest; its outcome still lands in ipDataResult.
     */
    fun getIp(params: HashMap<String, String>){
        launchTRequest({ repository.getIp(params) }, ipDataResult)
    }
}
