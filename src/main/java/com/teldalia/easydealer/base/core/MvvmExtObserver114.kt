/*
 * Links VmState changes to the given BaseActivity: the dialog opens on Loading and closes on
 * Success or Error, Success data goes to onSuccess, and TokenError triggers reLogin.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmExtObserver114<T>(private val activity: BaseActivity<*, *>,
                            private  val content: String,
                            private  val onSuccess: (Any?) -> Unit,
                            private  val tips: Boolean?): Observer<T> {
    override fun onChanged(state : T) {
        when (state) {
            is VmState.Loading -> {
                // 显示加载框
                activity.showLoadingDialog(content)
            }
            is VmState.Success<*> -> {
                // The data is handed over as Any? before the dialog is dismissed.
                onSuccess(state.data)
                activity.dismissLoadingDialog()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error ->{
                // For tips null or false, no toast is shown, yet the loading dialog below is still
                // dismissed.
                if(tips != null && tips){
                    showToast(activity,state.error.errorMsg )
                }
                activity.dismissLoadingDialog()
            }
            else -> {}
        }
    }
}
