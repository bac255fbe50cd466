/*
 * Reacts to VmState values from a LiveData observer without touching any dialog or layout: loading
 * is ignored, success passes data to onSuccess, and token errors call reLogin on the BaseActivity.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MvvmExtObserver109<T>(private val onSuccess: (Any?) -> Unit?,
                            private val activity: BaseActivity<*, *>,
                            private val tips: Boolean?) : Observer<T> {

    override fun onChanged(t: T) {
        when (val t = t as VmState<*>) {
            is VmState.Loading -> {
            }
            is VmState.Success<*> -> {
                onSuccess.invoke(t.data)
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // Errors are shown as a toast only when tips is true; a null or false tips drops
                // them silently.
                if (tips!=null&&tips) showToast(activity, t.error.errorMsg)
            }
        }
    }
}
