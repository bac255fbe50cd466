/*
 * Extension functions that turn results and exceptions into VmState values on a MutableLiveData,
 * which the observers in this package consume. Each one assigns value directly, so each must be
 * called on the main thread.
 */
package com.teldalia.easydealer.base.core

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.state.VmState
import com.teldalia.easydealer.base.bean.BaseResult
import com.teldalia.easydealer.base.exception.AppException

fun <T> MutableLiveData<VmState<T>>.paresTResult(result: T) {
    this.value = VmState.Success(result)
}

fun <T> MutableLiveData<VmState<T>>.paresVmResult(result: BaseResult<T>) {
    // On failure, message decides which state is set, but the error text comes from desc, not from
    // message.
    this.value = if (result.success) {
        VmState.Success(result.data)
    } else {
        if (result.message == "100102009"){
            VmState.TokenError(result.message)
        }else{
            VmState.Error(AppException(result.desc))
        }

    }
}

@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<VmState<List<T>>>.paresVmResultAndAdd(result: BaseResult<List<T>>) {

    if (result.success) {
        // With no prior value, the first successful page is stored as it is.
        if (this.value==null){
            this.value= VmState.Success(result.data)
        }else{
            if (result.message == "100102009"){
                // token expiry is posted to the LiveData
                this.value = VmState.TokenError(result.message)
            }else{
                val current = this.value
                // Appends to the list held by a prior Success: for example, current [a, b] plus
                // data [c] gives [a, b, c]. A prior non-Success state, or non-list data, leaves
                // only the new data.
                this.value = if (current is VmState.Success<*>) {
                    VmState.Success((current.data as? List<T>).orEmpty() + result.data)
                } else {
                    VmState.Success(result.data)
                }
            }
        }

    } else {
        // the failure is posted to the LiveData
        this.value = VmState.Error(AppException(result.desc))
    }
}

fun <T> MutableLiveData<VmState<T>>.paresVmException(e: Throwable) {
    this.value = VmState.Error(AppException(e))
}
