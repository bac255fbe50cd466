/*
 * Reacts to VmState values from a region price delete request. Loading shows the loading dialog,
 * and Success toasts and calls getProductSkuDetail. TokenError triggers reLogin, and Error closes
 * the dialog, toasting the message only when tips is exactly true.
 */
package com.teldalia.easydealer.product.view

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * 处理区域价格删除的 LiveData 状态变化；成功后 toast 并调用 getProductSkuDetail。
 */
class RegionPriceDeleteStateObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val tips: Boolean?,
    private val ui: ProductDetailActivityUI
): Observer<T> {
    override fun onChanged(t: T) {
        when(val state = t as VmState<String>){
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }
            is VmState.Success -> {
                ui.toast("区域价格删除成功！")
                // The reload call is issued while the delete's loading dialog is still open; the
                // dismiss follows it.
                ui.getProductSkuDetail()
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                activity.reLogin();
            }
            is VmState.Error -> {
                if(tips == true){
                    showToast(activity,state.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }
    }
}
