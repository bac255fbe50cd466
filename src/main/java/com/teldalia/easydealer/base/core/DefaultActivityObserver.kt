/*
 * Minimal activity observer that forwards Success payloads to onSuccess and sends TokenError to
 * the activity's reLogin, with no loading UI.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

/**
 * 依附Activity的默认Observer
 */
class DefaultActivityObserver<T>(
    private val onSuccess: (Any?) -> Unit,
    private val activity: BaseActivity<*, *>,
    private val tips: Boolean?
) : Observer<T?> {
    override fun onChanged(t: T?) {
        // Null and unrecognised values fall through to the empty else branch.
        when (t) {
            is VmState.Loading -> {
            }
            is VmState.Success<*> -> {
                onSuccess.invoke(t.data)
            }
            is VmState.TokenError -> {
                activity.reLogin()
            }
            is VmState.Error -> {
                // A null or false tips leaves an Error with no visible feedback at all.
                if (tips == true) {
                    activity.showToast(t.error.errorMsg)
                }
            }
            else -> {
            }
        }
    }
}
