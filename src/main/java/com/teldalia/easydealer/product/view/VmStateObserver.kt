/*
 * Observes view-model state for the product detail screen. Success stores the returned config list
 * as the UI's return types. A token error asks the activity to log in again, and an error shows
 * its message only when tips is true. Loading does nothing.
 */
package com.teldalia.easydealer.product.view

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity
import com.teldalia.easydealer.common.bean.result.AppletsConfigData

/**
 * 监听Vm
 * 成功\失败\401处理
 */
class VmStateObserver<T>(private  val activity: BaseActivity<*, *>?, private val tips: Boolean?, private val ui: ProductDetailActivityUI): Observer<T> {
    override fun onChanged(state: T) {
        when (state) {
            is VmState.Loading -> {
            }
            is VmState.Success<*> -> {
                // The success payload is treated as the config list whose labels
                // ReturnTypeClickListener later lists.
                val data = state.data as ArrayList<AppletsConfigData>
                ui.returnTypes = data
            }
            is VmState.TokenError -> {
                // Token and error states require a non-null activity because of the non-null
                // assertions.
                activity!!.reLogin()
            }
            is VmState.Error -> {
                if (tips == true) {
                    activity!!.showToast( state.error.errorMsg)
                }
            }

        }
    }
}
