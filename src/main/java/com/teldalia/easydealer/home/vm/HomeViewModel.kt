/*
 * Exposes four home-screen loads, each passing its request to the matching HomeRepository method
 * through launchVmRequest and publishing into its own MutableLiveData of VmState. Observers watch
 * the result fields, and each call starts one load. The methods share no state, so they can be
 * called in any order.
 */
package com.teldalia.easydealer.home.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.home.bean.request.FmcgHotRequest
import com.teldalia.easydealer.home.bean.request.HomeIndexRequest
import com.teldalia.easydealer.home.bean.request.InformationRequest
import com.teldalia.easydealer.home.bean.result.ArrearsPromptData
import com.teldalia.easydealer.home.bean.result.FmcgHotData
import com.teldalia.easydealer.home.bean.result.HomeIndexData
import com.teldalia.easydealer.home.bean.result.InformationData
import com.teldalia.easydealer.home.repository.HomeRepository
import java.util.HashMap

class HomeViewModel : BaseViewModel<HomeRepository>() {

    val homeIndexResult = MutableLiveData<VmState<HomeIndexData>>()

    val arrearsPromptResult=MutableLiveData<VmState<ArrearsPromptData>>()

    /**
     * Holds a PageData page of FmcgHotData filled by fmcgHotList; RankingListViewModel keeps a
     * separate field fed by the same repository call.
     */
    val fmcgHotListResult=MutableLiveData<VmState<PageData<FmcgHotData>>>()
  //热销排行榜


    val informationPageListResult=MutableLiveData<VmState<PageData<InformationData>>>()


    /**
     * Takes raw string key/value parameters instead of a typed request bean and passes them to the
     * repository unchanged.
     */
    fun arrearsPrompt(arrearsPromptRequest:HashMap<String,String>) {
        // The repository call is passed as a lambda, so it runs only when launchVmRequest invokes
        // it.
        launchVmRequest(
            { repository.arrearsPrompt(arrearsPromptRequest) },
            arrearsPromptResult
        )
    }

    fun homeIndex(homeIndexRequest: HomeIndexRequest) {
        launchVmRequest(
            {
                repository.homeIndex(homeIndexRequest)
            },
            homeIndexResult
        )
    }


    fun fmcgHotList(fmcgHotRequest: FmcgHotRequest) {
        launchVmRequest(
            {
                repository.fmcgHotList(fmcgHotRequest)
            },
            fmcgHotListResult
        )
    }


    fun information(informationRequest: InformationRequest) {
        launchVmRequest(
            {
                repository.information(informationRequest)
            },
            informationPageListResult
        )
    }


}
