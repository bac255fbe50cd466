/*
 * Observes VmState for an activity without any loading UI: Loading changes nothing on screen,
 * Success passes the payload to onSuccess, TokenError asks the activity to reLogin, and Error
 * shows a toast only when tips is true.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * 依附Activity的默认Observer，成功或失败后回调onComplete
 */
class DefaultActivityCompleteObserver<T>(
    private val onSuccess: (Any?) -> Unit,
    private val onComplete: () -> Unit,
    private val activity: BaseActivity<*, *>,
    private val tips: Boolean?
) : Observer<T?> {
    override fun onChanged(t: T?) {
        when (t) {
            is VmState.Loading -> {
            }
            is VmState.Success<*> -> {
                onSuccess.invoke(t.data)
                onComplete.invoke()
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                if (tips == true) {
                    activity.showToast(t.error.errorMsg)
                }
                // onComplete follows both Success and Error, giving callers one end signal per
                // finished request, but it is not called after TokenError.
                onComplete.invoke()
            }
            else -> {
            }
        }
    }
}
