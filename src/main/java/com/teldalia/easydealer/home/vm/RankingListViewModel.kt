/*
 * Loads one page of the hot-selling ranking through HomeRepository's fmcgHotList and posts it,
 * wrapped in VmState, to fmcgHotListResult, the same pairing HomeViewModel uses for its own field.
 */
package com.teldalia.easydealer.home.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.bean.PageData
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.home.bean.request.FmcgHotRequest
import com.teldalia.easydealer.home.bean.result.FmcgHotData
import com.teldalia.easydealer.home.repository.HomeRepository

class RankingListViewModel : BaseViewModel<HomeRepository>() {


    val fmcgHotListResult=MutableLiveData<VmState<PageData<FmcgHotData>>>()
  //热销排行榜


    fun fmcgHotList(fmcgHotRequest: FmcgHotRequest) {
        // The request object reaches the repository unchanged, inside a lambda that
        // launchVmRequest invokes.
        launchVmRequest(
            {
                repository.fmcgHotList(fmcgHotRequest)
            },
            fmcgHotListResult
        )
    }

}
