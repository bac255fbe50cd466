/*
 * Routes each VmState to the matching callback stored in a VmResult, so callers react through
 * onAppLoading, onAppSuccess, onAppError and onAppComplete rather than through activity or
 * fragment UI.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.Observer
import com.zensatra.base.state.VmResult
import com.zensatra.base.state.VmState

class VmResultObserver<T>(private val result: VmResult<Any?>) : Observer<T?> {
    override fun onChanged(t: T?) {
        when (t) {
            is VmState.Loading -> {
                result.onAppLoading.invoke()
            }
            is VmState.Success<*> -> {
                result.onAppSuccess.invoke(t.data)
                // onAppComplete runs after Success and Error alike, but never for TokenError,
                // which invokes no callback.
                result.onAppComplete.invoke()
            }
            is VmState.TokenError -> {

            }
            is VmState.Error -> {
                result.onAppError.invoke(t.error)
                result.onAppComplete.invoke()
            }
            else -> {

            }
        }
    }
}
