/*
 * Routes each VmState emitted to a LiveData observer into the callbacks of a VmResult;
 * onAppComplete follows success and error, while loading and token errors fire no completion.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer

import com.zensatra.base.state.VmResult
import com.zensatra.base.state.VmState

class MvvmExtObserver1<T>(private val result: VmResult<Any?>) : Observer<T> {

    override fun onChanged(t: T) {
        // The unchecked cast throws ClassCastException for any value that is not a VmState.
        when (val t = t as VmState<*>) {
            is VmState.Loading -> {
                result.onAppLoading.invoke()
            }
            is VmState.Success<*> -> {
                result.onAppSuccess.invoke(t.data)
                result.onAppComplete.invoke()
            }
            // token errors are not reported to the result
            is VmState.TokenError -> {
            }
            is VmState.Error -> {
                result.onAppError.invoke(t.error)
                result.onAppComplete.invoke()
            }
        }
    }
}
