/*
 * Maps each value this Observer receives onto the given BaseActivity, where VmState drives its
 * loading dialog, page layouts and reLogin. Any other value, including one that is not a VmState
 * since T is unbounded, is ignored.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmExtObserver110<T>(private val activity: BaseActivity<*, *>,
                            private  val content: String,
                            private  val onSuccess: (Any?) -> Unit,
                            private  val tips: Boolean?
    ): Observer<T> {

    override fun onChanged(state : T) {
        when (state) {
            is VmState.Loading -> {
                // 显示加载框
                activity.showLoadingDialog(content)
                activity.showLoadingLayout()
            }
            is VmState.Success<*> -> {
                // The data is passed on as Any?, so onSuccess must cast it to the type it expects.
                onSuccess(state.data)
                activity.dismissLoadingDialog()
                activity.showSuccessLayout()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error ->{
                // With tips null or false, every error shows a toast and the error layout, even
                // one carrying this code string.
                if(tips != null && tips && state.error.errorMsg == "100102009"){
                    activity.reLogin()
                }else{
                    showToast(activity,state.error.errorMsg )
                    activity.dismissLoadingDialog()
                    activity.showErrorLayout(state.error.errorMsg)
                }
            }
            else -> {}
        }
    }
}
