/*
 * Drives an activity's full-screen loading, success and error layouts from a VmState stream.
 * Loading and Error swap the layout only while the activity is not yet in SUCCESS status, so
 * content that has already loaded stays on screen. Success always shows content and then calls
 * onComplete, and TokenError calls reLogin.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.EBaseViewStatus
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.ui.BaseActivity

class MainActivityStateObserver<T>(
    private val activity: BaseActivity<*, *>,
    private val onSuccess: (T?) -> Unit,
    private val onComplete: () -> Unit,
    private val tips:Boolean?,
) : Observer<T> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        when (t) {
            is VmState.Loading -> {
                if (activity.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                    activity.showLoadingLayout()
                }
            }
            is VmState.Success<*> ->{
                onSuccess(t.data as T?)
                activity.showSuccessLayout()
                onComplete()
            }
            is VmState.TokenError ->{
                activity.reLogin()
            }
            is VmState.Error -> {
                if (tips ==true){
                    activity.showToast(t.error.errorMsg)
                }
                if (activity.getBaseViewStatus() != EBaseViewStatus.SUCCESS) {
                    activity.showErrorLayout(t.error.errorMsg)
                    // onComplete runs only when the error layout was shown, so an error after a
                    // success never calls it.
                    onComplete()
                }
            }
        }
    }
}
