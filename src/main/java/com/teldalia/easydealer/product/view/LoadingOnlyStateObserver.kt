/*
 * Maps each VmState emitted by a LiveData onto the activity's loading dialog. Loading shows the
 * dialog with the given text, Success and Error close it, and TokenError calls reLogin.
 */
package com.teldalia.easydealer.product.view

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.core.showToast
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * 仅展示/关闭进度框、吐司，不更新 UI 的观察者。
 */
class LoadingOnlyStateObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val content: String,
    private val tips: Boolean?
): Observer<T> {
    override fun onChanged(t: T) {
        // The incoming value must be a VmState, or this cast throws a ClassCastException.
        when(val state = t as VmState<String>){
            is VmState.Loading -> {
                activity.showLoadingDialog(content)
            }
            is VmState.Success -> {
                // Success only closes the dialog; the payload is not used.
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                activity.reLogin();
            }
            is VmState.Error -> {
                // Only tips == true shows the error toast; false or null stays silent.
                if(tips == true){
                    showToast(activity,state.error.errorMsg)
                }
                activity.dismissLoadingDialog()
            }
        }
    }
}
