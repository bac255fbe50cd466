/*
 * Loads a paged marketing record list, the marketing account and an arrears prompt through
 * PersonalRepository. Each method passes its request to launchVmRequest together with the VmState
 * LiveData meant to receive the outcome. These three fields are the class's only state.
 */
package com.teldalia.easydealer.personal.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.home.bean.result.ArrearsPromptData
import com.teldalia.easydealer.personal.bean.request.MarketAccountRequest
import com.teldalia.easydealer.personal.bean.request.MarketAmountRecordRequest
import com.teldalia.easydealer.personal.bean.result.MarketAccountData
import com.teldalia.easydealer.personal.bean.result.MarketingRecordData
import com.teldalia.easydealer.personal.repository.PersonalRepository
import java.util.HashMap

class MarketAmountViewModel : BaseViewModel<PersonalRepository>() {
    /**
     * Records arrive wrapped in PageData rather than as a bare list.
     */
    val marketingRecordListResult = MutableLiveData<VmState<PageData<MarketingRecordData>>>()
    val marketAccountResult = MutableLiveData<VmState<MarketAccountData>>()
    val arrearsPromptResult = MutableLiveData<VmState<ArrearsPromptData>>()

    fun marketingRecordList(request: MarketAmountRecordRequest) {
        launchVmRequest({ repository.marketingRecordList(request) }, marketingRecordListResult)
    }

    /**
     * Uses the same repository call as MarketAmountRechargeViewModel.marketAccount, but each view
     * model has its own marketAccountResult.
     */
    fun marketAccount(request: MarketAccountRequest) {
        launchVmRequest({ repository.marketAccount(request) }, marketAccountResult)
    }

    /**
     * Unlike the other calls, this one takes a raw String map instead of a typed request bean.
     */
    fun arrearsPrompt(arrearsPromptRequest: HashMap<String, String>) {
        launchVmRequest({ repository.arrearsPrompt(arrearsPromptRequest) }, arrearsPromptResult)
    }

}
