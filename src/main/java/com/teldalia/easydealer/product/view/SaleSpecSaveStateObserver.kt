/*
 * Follows the result of a sales spec save. Loading shows the loading dialog with the given text.
 * Success toasts a confirmation and calls getProductSkuDetail before closing the dialog.
 * TokenError calls reLogin, and Error closes the dialog, toasting the message when tips is true.
 */
package com.teldalia.easydealer.product.view

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * 处理销售规格保存的 LiveData 状态变化，成功后 toast 并调用 getProductSkuDetail。
 */
class SaleSpecSaveStateObserver<T>(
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
                ui.toast("销售规格修改成功！")
                ui.getProductSkuDetail()
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                activity.reLogin();
            }
            is VmState.Error -> {
                // tips is nullable; null counts as false here, so no toast is shown.
                if(tips == true){
                    showToast(activity,state.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }
    }
}
