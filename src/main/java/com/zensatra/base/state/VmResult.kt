package com.zensatra.base.state

import com.teldalia.easydealer.base.exception.AppException

/** Callbacks for the states of one request; each may be set as a property or through its builder function. */
class VmResult<T> {
    var onAppLoading: () -> Unit = {}
    var onAppSuccess: (data: T) -> Unit = {}
    var onAppError: (e: AppException) -> Unit = {}
    var onAppComplete: () -> Unit = {}

    fun onAppLoading(block: () -> Unit) { onAppLoading = block }
    fun onAppSuccess(block: (data: T) -> Unit) { onAppSuccess = block }
    fun onAppError(block: (e: AppException) -> Unit) { onAppError = block }
    fun onAppComplete(block: () -> Unit) { onAppComplete = block }
}
