/*
 * Drives the product edit screen from a stream of VmState values. Loading shows the activity's
 * loading dialog. Success toasts a confirmation and finishes the owner of the
 * ProductDetailActivityUI. TokenError calls reLogin, and Error closes the dialog, first toasting
 * the server message when tips is exactly true.
 */
package com.teldalia.easydealer.product.view

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * 处理商品编辑的 LiveData 状态变化：
 * - Loading：显示 loading dialog；Success：toast + 关闭页面；Error：弹 toast 并关闭 loading。
 */
class ProductEditStateObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val tips: Boolean?,
    private val ui: ProductDetailActivityUI
): Observer<T> {
    override fun onChanged(t: T) {
        when (val state = t as VmState<String>){
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }
            is VmState.Success -> {
                ui.toast("商品信息编辑成功！")
                // The page is finished first, and dismissLoadingDialog still runs afterwards on
                // the activity passed in.
                ui.owner.finish()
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
