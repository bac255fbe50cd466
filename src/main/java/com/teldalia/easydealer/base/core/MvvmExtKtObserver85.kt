/*
 * Forwards each VmState to the callbacks of a VmResult, so the caller decides how the screen
 * reacts. onAppComplete follows both success and error, so one handler can end loading in either
 * case.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmResult
import com.zensatra.base.state.VmState

class MvvmExtKtObserver85<T>(private val result: VmResult<Any?>) : Observer<T> {
    override fun onChanged(t: T) {
        // The unchecked cast throws if the emitted value is not a VmState.
        when (val state = t as VmState<*>) {
            is VmState.Loading -> result.onAppLoading()
            is VmState.Success -> {
                result.onAppSuccess(state.data)
                result.onAppComplete()
            }
            is VmState.TokenError -> {
                // token errors are ignored by this observer
            }
            is VmState.Error -> {
                result.onAppError.invoke(state.error)
                result.onAppComplete()
            }
        }
    }
}
