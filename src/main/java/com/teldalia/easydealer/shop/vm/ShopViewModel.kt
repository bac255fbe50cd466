/*
 * Backs the shop screen with four independent requests: wallet, shop index, settle-in list and
 * help reading. Each public method hands launchVmRequest a lambda that calls the matching
 * ShopRepository method, plus its own MutableLiveData. The methods share no state beyond the
 * repository, and the code does not require any order of calls.
 */
package com.teldalia.easydealer.shop.vm

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.BaseViewModel
import com.teldalia.easydealer.base.core.launchVmRequest
import com.teldalia.easydealer.personal.bean.result.WalletData
import com.teldalia.easydealer.shop.bean.request.ShopIndexRequest
import com.teldalia.easydealer.shop.bean.result.AvailableShopListData
import com.teldalia.easydealer.shop.bean.result.ShopIndexData
import com.teldalia.easydealer.shop.repository.ShopRepository

class ShopViewModel : BaseViewModel<ShopRepository>() {
    val shopIndexResult = MutableLiveData<VmState<ShopIndexData>>()
    /**
     * Holds the list of available shops as an ArrayList wrapped in VmState.
     */
    val shopSettleInListResult = MutableLiveData<VmState<ArrayList<AvailableShopListData>>>()
    val readHelpResult = MutableLiveData<VmState<Any>>()
    val getMyWalletResult = MutableLiveData<VmState<WalletData>>()

    /**
     * Parameter maps pass straight through to the repository unchanged; shopIndex alone takes a
     * typed request object.
     */
    fun getMyWallet(params: HashMap<String, String>) {
        launchVmRequest({ repository.getMyWallet(params) }, getMyWalletResult)
    }

    /**
     * The lambda is only built here, not invoked, so launchVmRequest controls when the repository
     * call runs.
     */
    fun shopIndex(request: ShopIndexRequest) {
        launchVmRequest({ repository.shopIndex(request) }, shopIndexResult)
    }

    fun shopSettleInList(request: HashMap<String, String>) {
        launchVmRequest({ repository.shopSettleInList(request) }, shopSettleInListResult)
    }

    fun readHelp(params: HashMap<String, String>) {
        launchVmRequest({ repository.readHelp(params) }, readHelpResult)
    }
}
