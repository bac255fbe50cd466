/*
 * Forwards a user's leave-a-message request to ShopRepository, giving launchVmRequest the deferred
 * repository call together with userLeaveaMessageResult as its LiveData.
 */
package com.teldalia.easydealer.shop.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.shop.bean.request.UserLeaveaMessageRequest
import com.teldalia.easydealer.shop.repository.ShopRepository

class ComingSoonViewModel : BaseViewModel<ShopRepository>() {

    /**
     * Typed as Any, so observers learn only the request's state, with no structured payload.
     */
    val userLeaveaMessageResult = MutableLiveData<VmState<Any>>()

    fun userLeaveaMessage(request: UserLeaveaMessageRequest) {
        launchVmRequest({ repository.userLeaveaMessage(request) }, userLeaveaMessageResult)
    }

}
