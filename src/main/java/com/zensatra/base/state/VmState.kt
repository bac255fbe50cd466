/*
 * Models a result as one of four sealed states; out variance lets the Nothing-typed ones serve as
 * any VmState<T>.
 */
package com.zensatra.base.state

import com.teldalia.easydealer.base.exception.AppException

sealed class VmState<out T> {
    object Loading :VmState<Nothing>()

    data class Success<T>(val data:T) :VmState<T>()

    data class TokenError(val code:String ) :VmState<Nothing>()

    data class Error(val error: AppException) :VmState<Nothing>()
}
