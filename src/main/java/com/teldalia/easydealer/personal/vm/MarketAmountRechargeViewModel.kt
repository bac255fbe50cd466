/*
 * Sends the marketing-account recharge requests to PersonalRepository and hands back each outcome
 * as a VmState in a LiveData field. Each public method wraps its repository call in
 * launchVmRequest or launchTRequest and passes along the LiveData meant to receive the outcome.
 * Besides these seven LiveData fields the class keeps no state, so its methods impose no call
 * order on each other.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchTRequest
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.request.ApplyAPPPayRequest
import com.teldalia.easydealer.personal.bean.request.BankPayDetailRequest
import com.teldalia.easydealer.personal.bean.request.GenerateBankPayRequest
import com.teldalia.easydealer.personal.bean.request.MarketAccountRequest
import com.teldalia.easydealer.personal.bean.request.SwitchCodeRequest
import com.teldalia.easydealer.personal.bean.result.ApplyAPPPayData
import com.teldalia.easydealer.personal.bean.result.BankPayDetailData
import com.teldalia.easydealer.personal.bean.result.GenerateBankPayData
import com.teldalia.easydealer.personal.bean.result.IPData
import com.teldalia.easydealer.personal.bean.result.MarketAccountData
import com.teldalia.easydealer.personal.repository.PersonalRepository
import java.util.HashMap

/**
 * A view observes the field that matches the call it made, and each method reports into exactly
 * one of these fields.
 */
class MarketAmountRechargeViewModel : BaseViewModel<PersonalRepository>() {
    val marketAccountResult = MutableLiveData<VmState<MarketAccountData>>()
    val generateBankPayResult = MutableLiveData<VmState<GenerateBankPayData>>()
    /**
     * The switch-code request reports only a Boolean, not a data bean like the other calls.
     */
    val switchCodeResult = MutableLiveData<VmState<Boolean>>()
    val bankPayDetailResult = MutableLiveData<VmState<BankPayDetailData>>()
    val applyAPPPayResult = MutableLiveData<VmState<ApplyAPPPayData>>()
    /**
     * getIP2YlPayResult and getIP2WeCharPayResult share the IPData type but are kept apart, so an
     * observer waiting on one payment path does not react to the other path's IP lookup.
     */
    val getIP2YlPayResult = MutableLiveData<VmState<IPData>>()
    val getIP2WeCharPayResult = MutableLiveData<VmState<IPData>>()

    fun marketAccount(request: MarketAccountRequest) {
        launchVmRequest({ repository.marketAccount(request) }, marketAccountResult)
    }

    fun applyMarketingAPPPay(request: ApplyAPPPayRequest) {
        launchVmRequest({ repository.applyMarketingAPPPay(request) }, applyAPPPayResult)
    }

    fun generateBankPay(bankPayDetail: GenerateBankPayRequest) {
        launchVmRequest({ repository.generateBankPay(bankPayDetail) }, generateBankPayResult)
    }

    fun switchCode(request: SwitchCodeRequest) {
        launchVmRequest({ repository.switchCode(request) }, switchCodeResult)
    }

    fun bankPayDetail(bankPayDetail: BankPayDetailRequest) {
        launchVmRequest({ repository.bankPayDetail(bankPayDetail) }, bankPayDetailResult)
    }

    /**
     * Makes the same repository.getIp call as getIP2WeCharPay with the caller's map. It goes
     * through launchTRequest rather than launchVmRequest and reports into getIP2YlPayResult.
     */
    fun getIP2YlPay(params: HashMap<String, String>) {
        launchTRequest({
            repository.getIp(params)
        }, getIP2YlPayResult)
    }

    fun getIP2WeCharPay(params: HashMap<String, String>) {
        launchTRequest({
            repository.getIp(params)
        }, getIP2WeCharPayResult)
    }
}
